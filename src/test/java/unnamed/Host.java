package unnamed;

import com.MainMidlet;
import javax.microedition.midlet.MIDlet;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Drives the game as the canvas does, with MicroEmulator's headless host under it. */
final class Host {
    static MainMidlet midlet;
    static MIDlet hosted;

    /** The host runs its own MainMidlet and gives RecordStore its memory store; GameWorld calls ours. */
    static void start() {
        if (midlet == null) {
            Headless.main(new String[] {"com.MainMidlet"});
            hosted = MIDletBridge.getCurrentMIDlet();
            midlet = new MainMidlet();
        }
        MainMidlet.midlet = midlet;
    }

    static void frames(int count) {
        for (int i = 0; i < count; ++i) {
            GameWorld.update();
        }
    }

    /** The title's FIRE, then the 30 loading steps. */
    static void startGame() {
        start();
        midlet.startGame();
        frames(30);
    }

    /** Loads a stage as a stage change does. */
    static void play(int stage) {
        start();
        GameWorld.setMapData(Level.dataFor(stage));
        frames(30);
    }

    static Enemy enemy(int type) {
        for (int i = 0; i < GameWorld.monsters.size; ++i) {
            GameObject monster = (GameObject) GameWorld.monsters.get(i);
            if (monster.type == type && monster instanceof Enemy) {
                return (Enemy) monster;
            }
        }
        return null;
    }

    static int screen() throws Exception {
        java.lang.reflect.Field screen = MainMidlet.class.getDeclaredField("screen");
        screen.setAccessible(true);
        return screen.getInt(midlet);
    }
}
