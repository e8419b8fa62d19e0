package unnamed;

import javax.microedition.media.Manager;

/**
 * Tones through Manager.playTone, no sound files. The stage's tune is a sound event: while it runs
 * the monsters stand still, and Hud.update counts it down, a note every 4 frames.
 */
public final class Sound {
    private static final int[][] TUNES = {{60, 64, 67, 72}, {62, 65, 69, 74}, {64, 67, 71, 76}};
    /** The kind of what plays: the tune's map object type (1–3), a dying enemy's type, or -1. */
    public static int currentKind = -1;
    private static int[] tune;
    private static int event;

    /** Each stage plays one of three tunes; map objects of its kind are the ones that sound it. */
    public static void play(short stage) {
        currentKind = 1 + stage % 3;
        tune = TUNES[currentKind - 1];
        event = tune.length * 4;
    }

    public static void step() {
        if (event > 0) {
            if (--event % 4 == 3) {
                tone(tune[tune.length - 1 - event / 4], 200);
            }
            if (event == 0) {
                currentKind = -1;
            }
        }
    }

    public static void stop() {
        event = 0;
        currentKind = -1;
    }

    public static void playDeath(byte type) {
        currentKind = type;
        tone(40 + type * 3, 300);
    }

    public static boolean hasEvent() {
        return event > 0;
    }

    private static void tone(int note, int millis) {
        try {
            Manager.playTone(note, millis, 60);
        } catch (Throwable e) {
            // No audio device: the game goes on silent.
        }
    }
}
