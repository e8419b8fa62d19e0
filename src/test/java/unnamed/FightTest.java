/*
 * JUnit tests of combat, driven frame by frame through Host: each test starts a game or loads a
 * stage, finds an enemy with Host.enemy, places the player with setPosition and steps
 * GameWorld.update through Host.frames. Four behaviours are checked: type 7 chases the player
 * around a wall without entering a blocked tile, hurts the player and goes home; type 9 fires a
 * shot on every second attack swing; FIRE strikes take enemy hp and a stun holds it still; and the
 * label each boss stage gives its enemies. Game state is static, so each test begins with
 * startGame or play.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class FightTest {
    @Test
    public void enemyChasesAroundAWallStrikesAndGoesHome() {
        Host.startGame();
        // A huge stats[1], the player's hp as these tests use it, keeps the player alive through
        // 200 frames of hits.
        Player.stats[1] = 100000;
        GameObject player = GameWorld.player;
        player.setPosition(232, 166);
        Enemy enemy = Host.enemy(7);
        boolean reached = false;
        boolean hurt = false;
        // Reaching and hurting are sampled every frame because either may happen once and not last
        // until the end.
        for (int i = 0; i < 200; ++i) {
            Host.frames(1);
            // The point just above the enemy's feet must never be in a blocked tile, so chasing
            // around the wall cannot pass through it.
            assertFalse(Level.blocks(enemy.x, enemy.y - 1));
            reached |= Math.abs(enemy.x - player.x) < 15 && Math.abs(enemy.y - player.y) < 15;
            hurt |= player.isHurt();
        }
        assertTrue(reached);
        assertTrue(hurt);
        assertTrue(Player.stats[1] < 100000);
        // Moving the player far away lets the enemy give up, and 200 frames are expected to be
        // enough for it to walk home.
        player.setPosition(40, 40);
        Host.frames(200);
        assertTrue(enemy.isAtHome());
    }

    /** Leaves only the enemies of one type in play. */
    private static void only(int type) {
        for (int i = 0; i < GameWorld.monsters.size; ++i) {
            GameObject monster = (GameObject) GameWorld.monsters.get(i);
            // The player is in the same list and stays active; every other type is switched off,
            // so only the chosen type can act.
            monster.active = monster == GameWorld.player || monster.type == type;
        }
    }

    @Test
    public void typeNineShootsEverySecondAttack() {
        Host.startGame();
        only(9);
        Enemy enemy = Host.enemy(9);
        GameWorld.player.setPosition(enemy.x, enemy.y + 80);
        // One flag per particle slot: a shot is counted when its slot turns active between frames,
        // so a reused slot counts again.
        boolean[] flying = new boolean[GameWorld.particles.size];
        int shots = 0;
        int swings = 0;
        for (int i = 0; i < 80; ++i) {
            Host.frames(1);
            // Type 9's attack sets (16–19) have 7 frames in SpriteSheet, so counting frame 5
            // counts each swing once.
            swings += enemy.animSet >= 16 && enemy.animFrame == 5 ? 1 : 0;
            for (int j = 0; j < flying.length; ++j) {
                GameObject shot = (GameObject) GameWorld.particles.get(j);
                shots += shot.active && !flying[j] ? 1 : 0;
                flying[j] = shot.active;
            }
        }
        assertTrue(shots >= 2);
        // Two swings per shot, give or take one for a swing cut off when the 80 frames run out.
        assertTrue(Math.abs(2 * shots - swings) <= 1);
        // Every counted shot must hit for 3, and nothing else may harm the player.
        assertEquals(100 - 3 * shots, Player.stats[1]);
    }

    @Test
    public void strikesHurtTheEnemyAndStunsHoldIt() {
        Host.startGame();
        only(7);
        Host.frames(20);
        Enemy enemy = Host.enemy(7);
        GameObject player = GameWorld.player;
        // Set 0 has direction 0 (set & 3), whose attack hitbox SpriteSheet puts 24 px above the
        // body, so from 28 px below the swing lands.
        player.setPosition(enemy.x, enemy.y + 28);
        player.setAnimation(0);
        GameUtil.pressed = 1 << Canvas.FIRE;
        Host.frames(1);
        assertEquals(50, enemy.hp);
        assertTrue(enemy.isHurt());
        Host.frames(20);
        assertTrue(Player.stats[1] < 100);

        Player.stats[1] = 100;
        Host.frames(8);
        // After the first strike (hp 50), a press with bit 0 takes 25 more, then the enemy keeps
        // still and harmless for 40 frames, and a further press does no damage.
        GameUtil.pressed = 1;
        Host.frames(1);
        assertEquals(25, enemy.hp);
        int x = enemy.x;
        int y = enemy.y;
        Host.frames(40);
        assertEquals(100, Player.stats[1]);
        assertEquals(x, enemy.x);
        assertEquals(y, enemy.y);
        GameUtil.pressed = 1;
        Host.frames(1);
        assertEquals(25, enemy.hp);
    }

    @Test
    public void bossStagesLabelTheirEnemies() throws Exception {
        java.lang.reflect.Field label = Enemy.class.getDeclaredField("label");
        label.setAccessible(true);
        // Rows {stage, enemy type, index into GameData.names, or -1 for no label}.
        int[][] bosses = {{2, 8, 6}, {4, 7, 7}, {14, 8, 8}, {28, 9, 9}, {0, 8, -1}};
        for (int i = 0; i < bosses.length; ++i) {
            Host.play(bosses[i][0]);
            assertEquals(bosses[i][2] < 0 ? null : GameData.names[bosses[i][2]], label.get(Host.enemy(bosses[i][1])));
        }
    }
}
