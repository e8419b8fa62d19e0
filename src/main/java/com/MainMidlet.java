/*
 * Runs the game's single canvas. The first startApp puts it on the display and starts its thread,
 * whose frame loop handles at most one queued key, advances the world while in play and not
 * paused, then paints and sleeps. Key events set GameUtil's held and pressed bits at once but
 * leave the key code for the loop, so menu and screen changes happen on the loop's thread. Each
 * paint hands the Graphics and the screen size to Painter and Hud before drawing.
 */
package com;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import unnamed.GameData;
import unnamed.GameMode;
import unnamed.GameUtil;
import unnamed.GameWorld;
import unnamed.Hud;
import unnamed.Level;
import unnamed.Menu;
import unnamed.Painter;
import unnamed.Player;

/** Shows one full-screen canvas: the title (screen 5) or the game (screen 1). */
public final class MainMidlet extends MIDlet {
    public static MainMidlet midlet;
    private int screen = 5;
    private Screen canvas;

    protected void startApp() {
        midlet = this;
        // The canvas and its thread are made only once, so a later startApp after pauseApp does
        // not start a second loop.
        if (this.canvas == null) {
            this.canvas = new Screen();
            Display.getDisplay(this).setCurrent(this.canvas);
            new Thread(this.canvas).start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void switchScreen(int newScreen) {
        this.screen = newScreen;
    }

    /** The title's FIRE: the saved stage and stats when there is a save, else stage 0. */
    public void startGame() {
        GameWorld.setMapData(Level.dataFor(Player.load()));
        this.switchScreen(1);
    }

    /** A key from the canvas, handled on the frame loop: the title, an open panel, or the soft keys in play. */
    private void handleKey(int keyCode, int action) {
        if (this.screen == 5) {
            if (action == Canvas.FIRE) {
                this.startGame();
            }
        } else if (Menu.paused) {
            // Soft keys pass as their raw codes, which GameMode.key tells apart from game actions;
            // other keys pass as their action.
            GameMode.key(keyCode == -6 || keyCode == -7 ? keyCode : action);
        } else if (keyCode == -6 || keyCode == -7) {
            Hud.selected = keyCode == -6 ? 5 : 6;
        }
    }

    private final class Screen extends Canvas implements Runnable {
        private int pendingKey;

        Screen() {
            this.setFullScreenMode(true);
        }

        public void run() {
            while (true) {
                // Only the latest key since the last frame is handled; an earlier press in the
                // same frame is overwritten here, though its bit stays set in GameUtil.
                int key = this.pendingKey;
                this.pendingKey = 0;
                if (key != 0) {
                    MainMidlet.this.handleKey(key, this.actionOf(key));
                }
                if (MainMidlet.this.screen != 5 && !Menu.paused) {
                    GameWorld.update();
                }
                this.repaint();
                // serviceRepaints waits for paint to finish, so the world is not updated
                // mid-paint; with the 66 ms sleep the loop runs at about 15 frames a second at
                // most.
                this.serviceRepaints();
                try {
                    Thread.sleep(66);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private int actionOf(int keyCode) {
            try {
                return this.getGameAction(keyCode);
            } catch (IllegalArgumentException e) {
                return 0;
            }
        }

        /** Key 1 is bit 0, the game actions their own bits. */
        private int bitOf(int keyCode) {
            // Shift binds before &, so a key with no action gives 1 & ~1 = 0 and sets no bit; FIRE
            // (action 8) gives 256.
            return keyCode == Canvas.KEY_NUM1 ? 1 : 1 << this.actionOf(keyCode) & ~1;
        }

        protected void keyPressed(int keyCode) {
            int bit = this.bitOf(keyCode);
            GameUtil.keys |= bit;
            GameUtil.pressed |= bit;
            this.pendingKey = keyCode;
        }

        protected void keyReleased(int keyCode) {
            GameUtil.keys &= ~this.bitOf(keyCode);
        }

        protected void paint(Graphics g) {
            Painter.graphics = g;
            Hud.width = this.getWidth();
            Hud.height = this.getHeight();
            Hud.lineHeight = Painter.font().getHeight();
            if (MainMidlet.this.screen == 5) {
                Painter.fillRect(0, 0, Hud.width, Hud.height, 0);
                Painter.drawString(GameData.buttons[6], Hud.width / 2, Hud.height / 2 - Hud.lineHeight, 4, 0xffff00);
                Painter.drawString(GameData.buttons[7], Hud.width / 2, Hud.height / 2 + 4, 2, 0xc0c0c0);
            } else {
                GameWorld.render();
            }
        }
    }
}
