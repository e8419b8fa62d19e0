/*
 * Holds one text label that moves a fixed step per call in one of eight directions until its
 * lifetime runs out. reset lets a caller reuse an instance instead of allocating, and draw fills a
 * box behind the centred text.
 */
package unnamed;

public final class FloatingText implements GameData {
    /**
     * Index 0 moves up, and each next index turns 45 degrees counterclockwise on a y-down screen,
     * so 2 is left and 4 is down.
     */
    private static final byte[][] DIRECTION_OFFSETS = {{0, -1}, {-1, -1}, {-1, 0}, {-1, 1}, {0, 1}, {1, 1}, {1, 0}, {1, -1}};
    public String text = null;
    public int x;
    public int y;
    public int direction;
    public int speed;
    public int lifetime;
    public boolean visible = true;
    public int color = 13421772;

    public FloatingText(String text, int x, int y, int speed, int direction, int lifetime) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.speed = speed;
        this.direction = direction;
        this.visible = true;
        // Directions above 7 fall back to 0 to stay inside DIRECTION_OFFSETS.
        if (this.direction > 7) {
            this.direction = 0;
        }

        this.lifetime = lifetime;
    }

    public final void reset(String text, int x, int y, int speed, int direction, int lifetime) {
        this.visible = true;
        this.text = text;
        this.x = x;
        this.y = y;
        this.speed = speed;
        this.direction = direction;
        if (this.direction > 7) {
            this.direction = 0;
        }

        this.lifetime = lifetime;
    }

    public final void draw() {
        int textWidth = GameUtil.textWidth(this.text);
        Painter.fillRect(this.x - textWidth / 2, this.y - Hud.lineHeight / 2 - 1, textWidth, Hud.lineHeight, 0);
        GameUtil.drawText(this.text, this.x, this.y, this.color, 3);
    }

    /**
     * Moves speed pixels per axis, so speed 2 at direction 1 shifts by (-2, -2). Returns true and
     * hides the text on the call that brings lifetime to zero or below.
     */
    public final boolean step() {
        this.x += this.speed * DIRECTION_OFFSETS[this.direction][0];
        this.y += this.speed * DIRECTION_OFFSETS[this.direction][1];
        --this.lifetime;
        if (this.lifetime <= 0) {
            this.visible = false;
            return true;
        } else {
            return false;
        }
    }
}
