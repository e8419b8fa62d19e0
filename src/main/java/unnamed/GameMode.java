package unnamed;

import com.MainMidlet;
import javax.microedition.lcdui.Canvas;

/** The panels over the game (state 15 the menu, 0 the status) and the fade between stages. */
public final class GameMode implements GameData {
    private static final int FADE_FRAMES = 10;
    public static int state = -1;
    private static int fade;

    public static void init() {
        state = -1;
        fade = 0;
    }

    /** Opens a panel; the world pauses until it closes. */
    public static void setState(int newState) {
        state = newState;
        Menu.cursor = 0;
        Menu.open = true;
        Menu.paused = true;
        Hud.setMode(-1, 0);
    }

    /** A key while a panel is open: a game action, or the soft keys -6 (choose) and -7 (close). */
    public static void key(int action) {
        if (state != 15 || action == -7) {
            Menu.close();
        } else if (action == Canvas.UP || action == Canvas.DOWN) {
            Menu.cursor ^= 1;
        } else if (action == Canvas.FIRE || action == -6) {
            if (Menu.cursor == 0) {
                Menu.close();
            } else {
                ((Player) GameWorld.player).save();
                Menu.close();
                GameWorld.destroy();
                MainMidlet.midlet.switchScreen(5);
            }
        }
    }

    /** Fades out, then loads the next stage. */
    public static void transition() {
        if (++fade >= FADE_FRAMES) {
            fade = 0;
            GameWorld.setMapData(Level.dataFor(GameWorld.currentStage + 1));
        }
    }

    public static void renderTransition() {
        Painter.fillRect(0, 0, Hud.width, Hud.height, (FADE_FRAMES - fade) * 20 * 0x10101);
    }

    public static void renderGame() {
        if (!Menu.open) {
            return;
        }
        int top = Hud.height / 4;
        int line = Hud.lineHeight + 4;
        Painter.fillRect(16, top, Hud.width - 32, line * 5 + 8, 0x202048);
        if (state == 15) {
            for (int i = 0; i < 2; ++i) {
                Painter.drawString(buttons[4 + i], Hud.width / 2, top + 8 + i * line, i == Menu.cursor ? 4 : 2, i == Menu.cursor ? 0xffff00 : 0xffffff);
            }
        } else {
            String[] rows = {"幸运 " + Player.stats[0], "生命 " + Player.stats[1] + "/" + Player.stats[2], "攻击 " + Player.stats[3],
                    "金 " + Player.stats[7], "本关金 " + Player.gold};
            for (int i = 0; i < rows.length; ++i) {
                Painter.drawString(rows[i], Hud.width / 2, top + 4 + i * line, 2, 0xffffff);
            }
        }
    }
}
