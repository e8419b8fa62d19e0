/*
 * JUnit tests of what a kill gives: gold, a message and the dying type's sound; the drop an enemy
 * leaves and its pickup; and the stage tune that holds the monsters still. strike() stands the
 * player 28 px below an enemy in its direction-0 set and presses FIRE, so the hitbox 24 px above
 * lands, then plays the given number of frames.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class RewardTest {
    /** Strikes the enemy from below with the player's FIRE, then plays `frames` frames. */
    private static void strike(Enemy enemy, int frames) {
        GameObject player = GameWorld.player;
        player.setPosition(enemy.x, enemy.y + 28);
        player.setAnimation(0);
        GameUtil.pressed = 1 << Canvas.FIRE;
        Host.frames(frames);
    }

    @Test
    public void aKillGivesGoldAndItsDeathSound() {
        Host.startGame();
        Host.frames(20);
        Enemy enemy = Host.enemy(7);
        int gold = Player.stats[7];
        // 10 hp is less than one strike takes, so a single frame kills.
        enemy.hp = 10;
        strike(enemy, 1);
        assertTrue(enemy.isDead());
        // A dead enemy stays active through its death set, which SpriteSheet gives 6 frames, then
        // goes inactive.
        assertTrue(enemy.active);
        assertEquals(gold + 2, Player.stats[7]);
        assertEquals(2, Player.gold);
        assertTrue(Messages.isShowing());
        // playDeath sets currentKind to the dying enemy's type.
        assertEquals(7, Sound.currentKind);
        Host.frames(6);
        assertFalse(enemy.active);
    }

    @Test
    public void dropsAreFreeItemsThatThePlayerPicksUp() {
        Host.startGame();
        Host.frames(20);
        Player.stats[0] = 1000000;
        Enemy enemy = Host.enemy(8);
        enemy.hp = 10;
        strike(enemy, 1);
        Projectile drop = null;
        for (int i = 0; i < GameWorld.sortedObjects.size; ++i) {
            if (GameWorld.sortedObjects.get(i) instanceof Projectile) {
                drop = (Projectile) GameWorld.sortedObjects.get(i);
            }
        }
        // The drop appears at the enemy's x; with the player on its spot, the lowest 8 px of the
        // player meet its box, so the next frame takes its id in MapTiles and shows its text.
        assertEquals(enemy.x, drop.x);
        GameWorld.player.setPosition(drop.x, drop.y);
        Messages.clear();
        Host.frames(1);
        assertFalse(drop.active);
        assertTrue(Messages.isShowing());
        int taken = 0;
        for (int id = 1; id <= 12; ++id) {
            taken += MapTiles.isFree(id) ? 0 : 1;
        }
        assertEquals(1, taken);

        // With every id but one free one taken, pickDropItem may only return that id or -1, and
        // must return it at least once in 100 tries.
        int keep = MapTiles.isFree(2) ? 2 : 1;
        for (int id = 1; id <= 12; ++id) {
            if (id != keep) {
                MapTiles.take(id);
            }
        }
        int kept = 0;
        for (int i = 0; i < 100; ++i) {
            int id = Host.enemy(7).pickDropItem();
            assertTrue(id == -1 || id == keep);
            kept += id == keep ? 1 : 0;
        }
        assertTrue(kept > 0);
    }

    @Test
    public void theStageTuneHoldsTheMonstersUntilItEnds() {
        Host.startGame();
        // A new game is on stage 0, whose tune kind is 1 + 0 % 3 = 1.
        assertEquals(1, Sound.currentKind);
        Enemy enemy = Host.enemy(7);
        int y = enemy.y;
        GameWorld.player.setPosition(enemy.x, enemy.y + 60);
        // While the tune plays the enemy must not move; once it ends, the enemy moves down toward
        // the player 60 px below within 5 frames.
        while (Sound.hasEvent()) {
            assertEquals(y, enemy.y);
            Host.frames(1);
        }
        assertEquals(-1, Sound.currentKind);
        Host.frames(5);
        assertTrue(enemy.y > y);

        // The 16-step tune (4 notes × 4) is expected to end on the 20th frame of loading stage 1,
        // then that stage's own tune, kind 1 + 1 % 3 = 2, starts within 9 frames.
        Sound.play((short) 0);
        GameWorld.setMapData(Level.dataFor(1));
        Host.frames(19);
        assertTrue(Sound.hasEvent());
        Host.frames(1);
        assertFalse(Sound.hasEvent());
        Host.frames(9);
        assertEquals(2, Sound.currentKind);
    }
}
