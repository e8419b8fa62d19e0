package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the SMS billing dialog, which is not rebuilt: it sends nothing and always answers
 * unpaid. Only a test sets paid.
 */
public final class Dialog {
    private static final Dialog instance = new Dialog();
    public boolean paid;

    public static Dialog getInstance() {
        return instance;
    }

    public boolean show(MIDlet midlet, int item, int mode, String message, String label) {
        return this.paid;
    }
}
