/*
 * JUnit tests of start-up, loading, walking, drawing and messages. The first checks the game
 * inside MicroEmulator's headless host through the hosted MIDlet's own class loader; the others
 * drive Host's MainMidlet directly, render GameWorld into an offscreen Image and read single
 * pixels back with pixel(). They cover the title screen (5), the loading screen (1) with its
 * progress bar, scrolling objects into view, drawing lower objects over higher ones, a draw list
 * longer than its order table, and the frame count that ends a message.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import org.junit.Test;

public class PlayTest {
    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // getRGB returns ARGB; masking off alpha lets results compare with 0xRRGGBB constants.
        return rgb[0] & 0xffffff;
    }

    @Test
    public void startShowsTheTitleInTheHost() throws Exception {
        Host.start();
        MIDlet hosted = Host.hosted;
        // The host loads the game through its own class loader, so its Painter is a separate class
        // from this test's; reflection through that loader reads the host's copy.
        ClassLoader loader = hosted.getClass().getClassLoader();
        // The host runs on its own thread; this waits up to 5 s (50 × 100 ms) for its first paint
        // to set graphics.
        for (int i = 0; i < 50 && loader.loadClass("unnamed.Painter").getField("graphics").get(null) == null; ++i) {
            Thread.sleep(100);
        }
        assertEquals("com.MainMidlet", hosted.getClass().getName());
        assertTrue(Display.getDisplay(hosted).getCurrent() instanceof Canvas);
        java.lang.reflect.Field screen = hosted.getClass().getDeclaredField("screen");
        screen.setAccessible(true);
        assertEquals(5, screen.getInt(hosted));
        assertNotNull(loader.loadClass("unnamed.Painter").getField("graphics").get(null));
    }

    @Test
    public void newGameLoadsStageZeroWithItsProgressBar() throws Exception {
        Host.start();
        Host.midlet.startGame();
        // Halfway through the 30 loading steps the bar is expected green at the left edge and grey
        // at the right.
        assertEquals(1, Host.screen());
        Host.frames(15);
        Image image = Image.createImage(Hud.width, Hud.height);
        Painter.graphics = image.getGraphics();
        GameWorld.render();
        assertEquals(0x40c040, pixel(image, 30, Hud.height / 2));
        assertEquals(0x404040, pixel(image, Hud.width - 30, Hud.height / 2));
        Host.frames(15);
        // Once loading ends, the map data is released, stage 0 is set up with the player at (40,
        // 40), types 7 to 9 are present and a message is showing.
        assertNull(GameWorld.mapData);
        assertEquals(0, GameWorld.currentStage);
        assertTrue(Messages.isShowing());
        assertEquals(40, GameWorld.player.x);
        assertEquals(40, GameWorld.player.y);
        for (int type = 7; type <= 9; ++type) {
            assertNotNull(Host.enemy(type));
        }
        assertTrue(GameWorld.visibleObjects.get(0) instanceof ItemPickup);
    }

    @Test
    public void arrowsWalkTheMapAndScrollObjectsIntoView() {
        Host.startGame();
        Host.frames(20);
        GameObject player = GameWorld.player;
        // keys holds held keys as bits by Canvas code; 10 frames of UP take the player from its
        // start at y 40 to 25.
        GameUtil.keys = 1 << Canvas.UP;
        Host.frames(10);
        assertEquals(25, player.y);
        GameObject far = null;
        for (int i = 0; i < GameWorld.visibleObjects.size; ++i) {
            assertTrue(((GameObject) GameWorld.visibleObjects.get(i)).x < 300);
        }
        GameUtil.keys = 1 << Canvas.RIGHT;
        // After 100 frames of RIGHT the view has scrolled over 100 px and a type 5 object beyond x
        // 300 has entered the visible list.
        Host.frames(100);
        assertTrue(player.x > 200);
        assertTrue(Level.scrollX > 100);
        for (int i = 0; i < GameWorld.visibleObjects.size; ++i) {
            if (((GameObject) GameWorld.visibleObjects.get(i)).x > 300) {
                far = (GameObject) GameWorld.visibleObjects.get(i);
            }
        }
        assertEquals(5, far.type);
    }

    @Test
    public void lowerObjectsAreDrawnOverHigherOnes() {
        Host.startGame();
        Image image = Image.createImage(Hud.width, Hud.height);
        Painter.graphics = image.getGraphics();
        GameObject player = GameWorld.player;
        player.setPosition(168, 45);
        Host.frames(1);
        GameWorld.render();
        // At y 45 the player is lower than the brown object there and its blue wins at screen y
        // 18; at y 35 the object is lower and covers it.
        assertEquals(0x3070ff, pixel(image, 168 - Level.scrollX, 18));
        player.setPosition(168, 35);
        Host.frames(1);
        GameWorld.render();
        assertEquals(0xa0703c, pixel(image, 168 - Level.scrollX, 18));
    }

    @Test
    public void aFrameWithMoreObjectsThanDrawOrderRowsStillDraws() {
        Host.startGame();
        // 300 extra type 5 objects at x 60–159, y 60 push the sorted list past 300, and the one at
        // x 100 must still be drawn.
        for (int i = 0; i < 300; ++i) {
            GameWorld.visibleObjects.add(GameObject.create(false, (byte) 5, 60 + i % 100, 60));
        }
        Image image = Image.createImage(Hud.width, Hud.height);
        Painter.graphics = image.getGraphics();
        Host.frames(1);
        GameWorld.render();
        assertTrue(GameWorld.sortedObjects.size > 300);
        assertEquals(0xa0703c, pixel(image, 100 - Level.scrollX, 40));
    }

    @Test
    public void messagesGoWhenTheirFramesRunOut() {
        Host.startGame();
        Host.frames(30);
        assertFalse(Messages.isShowing());
        // Shown for 5 frames: still up after 4, gone after the fifth.
        Messages.show("获得5金", 5);
        Host.frames(4);
        assertTrue(Messages.isShowing());
        Host.frames(1);
        assertFalse(Messages.isShowing());
    }
}
