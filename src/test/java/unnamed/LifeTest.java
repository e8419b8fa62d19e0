/*
 * JUnit tests of the player's death, the soft-key menu and stage changes, all driven through Host.
 * die() leaves the player at 5 hp beside a type 7 enemy and plays on until the player is removed
 * or healed; Dialog's paid flag chooses between the two outcomes tested, an unpaid save and return
 * to the title screen 5, or a revive at 100 hp. The menu test saves from the pause menu and
 * continues from the title; the stage test clears stage 0 and the last stage, 28.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class LifeTest {
    /** Lets enemy 7 strike the player at 5 hp until the billing dialog has answered. */
    private static void die() {
        Host.play(0);
        Player.stats[1] = 5;
        // A gold value to find again after the save is reloaded.
        Player.stats[7] = 77;
        Enemy enemy = Host.enemy(7);
        GameWorld.player.setPosition(enemy.x, enemy.y + 10);
        // The loop ends when the player is removed (unpaid death), when hp rises above 5 (a
        // revive), or after 200 frames.
        for (int i = 0; i < 200 && GameWorld.player != null && Player.stats[1] <= 5; ++i) {
            Host.frames(1);
        }
    }

    @Test
    public void deathUnpaidSavesAndGoesToTheTitle() throws Exception {
        die();
        assertNull(GameWorld.player);
        assertFalse(Menu.open);
        assertEquals(5, Host.screen());
        // Clearing gold first shows that Player.load, returning 0 here, put back the saved 77.
        Player.stats[7] = 0;
        assertEquals(0, Player.load());
        assertEquals(77, Player.stats[7]);
    }

    @Test
    public void deathPaidRevives() {
        // Dialog is a single shared instance, so the flag is reset right after die() to keep other
        // tests on the unpaid answer.
        Dialog.getInstance().paid = true;
        die();
        Dialog.getInstance().paid = false;
        assertTrue(GameWorld.player.active);
        assertFalse(GameWorld.showingDialog);
        assertEquals(100, Player.stats[1]);
    }

    @Test
    public void softKeysOpenPanelsAndTheMenuSavesForContinue() throws Exception {
        Host.play(3);
        Host.frames(30);
        // Selecting soft key 6 and stepping a frame pauses the game in state 0; FIRE resumes it.
        Hud.selected = 6;
        Host.frames(1);
        assertTrue(Menu.paused);
        assertEquals(0, GameMode.state);
        GameMode.key(Canvas.FIRE);
        assertFalse(Menu.open || Menu.paused);

        Player.stats[7] = 50;
        // Key 5 opens the menu in state 15; DOWN then FIRE saves and leaves for screen 5, and a
        // new startGame continues on stage 3 with the saved 50 gold.
        Hud.selected = 5;
        Host.frames(1);
        assertTrue(Menu.open && Menu.paused);
        assertEquals(15, GameMode.state);
        GameMode.key(Canvas.DOWN);
        GameMode.key(Canvas.FIRE);
        assertEquals(5, Host.screen());
        assertNull(GameWorld.player);
        Player.stats[7] = 0;
        Host.startGame();
        assertEquals(3, GameWorld.currentStage);
        assertEquals(50, Player.stats[7]);
    }

    /** Kills every enemy of the stage, then plays until the stage is cleared. */
    private static void clearStage() {
        for (int i = 0; i < GameWorld.monsters.size; ++i) {
            if (GameWorld.monsters.get(i) instanceof Enemy) {
                ((Enemy) GameWorld.monsters.get(i)).checkHit(0, 0, 1000, 1000, 100000);
            }
        }
        Host.frames(20);
    }

    @Test
    public void aClearedStageLeadsToTheNextAndTheLastEndsTheGame() throws Exception {
        Host.play(0);
        GameObject player = GameWorld.player;
        clearStage();
        assertTrue(GameWorld.inTransition);
        Host.frames(40);
        assertEquals(1, GameWorld.currentStage);
        // The same player object moves to stage 1, is placed at x 40 and appears only once in the
        // monster list.
        assertSame(player, GameWorld.player);
        assertEquals(40, player.x);
        int count = 0;
        for (int i = 0; i < GameWorld.monsters.size; ++i) {
            count += GameWorld.monsters.get(i) == player ? 1 : 0;
        }
        assertEquals(1, count);

        // Clearing stage 28 starts no transition but shows a dialog with the player still active;
        // soft key 5 then ends the game at screen 5.
        Host.play(28);
        clearStage();
        assertFalse(GameWorld.inTransition);
        assertTrue(GameWorld.showingDialog && player.active);
        Hud.selected = 5;
        Host.frames(1);
        assertNull(GameWorld.player);
        assertEquals(5, Host.screen());
    }
}
