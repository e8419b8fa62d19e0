package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** All drawing goes through here, onto the Graphics the canvas hands in while it paints. */
public final class Painter {
    public static Graphics graphics;

    public static Font font() {
        return Font.getDefaultFont();
    }

    /** Centred on x with its top at y; style 3 centres it on y too, style 4 is bold. */
    public static void drawString(String text, int x, int y, int style, int color) {
        graphics.setColor(color);
        graphics.setFont(style == 4 ? Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) : font());
        graphics.drawString(text, x, style == 3 ? y - graphics.getFont().getHeight() / 2 : y, Graphics.HCENTER | Graphics.TOP);
    }

    public static void fillBar(int x, int y, int width, int height, int color) {
        fillRect(x, y, width, height, color);
    }

    public static void fillRect(int x, int y, int width, int height, int color) {
        graphics.setColor(color);
        graphics.fillRect(x, y, width, height);
    }

    /** A loading bar: step of total. */
    public static void drawProgress(int step, int total) {
        fillRect(0, 0, Hud.width, Hud.height, 0);
        fillRect(20, Hud.height / 2 - 4, Hud.width - 40, 8, 0x404040);
        fillRect(20, Hud.height / 2 - 4, (Hud.width - 40) * Math.min(step, total) / total, 8, 0x40c040);
    }
}
