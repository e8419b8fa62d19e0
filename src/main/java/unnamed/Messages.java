package unnamed;

import java.util.Vector;

/** Messages on the screen, each a FloatingText that rises until its frames run out. */
public final class Messages {
    private static Vector texts = new Vector();

    public static void show(String text) {
        show(text, 20);
    }

    /** A new message starts below the ones still showing. */
    public static void show(String text, int frames) {
        texts.addElement(new FloatingText(text, Hud.width / 2, Hud.height / 2 + texts.size() * Hud.lineHeight, 1, 0, frames));
    }

    /** Moves each message one step and drops those whose frames ran out. */
    public static void update() {
        for (int i = texts.size() - 1; i >= 0; --i) {
            if (((FloatingText) texts.elementAt(i)).step()) {
                texts.removeElementAt(i);
            }
        }
    }

    public static void clear() {
        texts.removeAllElements();
    }

    public static boolean isShowing() {
        return !texts.isEmpty();
    }

    public static void draw() {
        for (int i = 0; i < texts.size(); ++i) {
            ((FloatingText) texts.elementAt(i)).draw();
        }
    }
}
