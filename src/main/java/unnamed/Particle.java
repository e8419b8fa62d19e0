package unnamed;

/** A type 9 enemy's shot: it flies along its direction until it hits the player or leaves the view. */
public final class Particle extends GameObject {
    public int level;

    public Particle(byte direction, int x, int y) {
        this.direction = direction;
        this.x = x;
        this.y = y;
        this.width = 6;
        this.height = 6;
        this.color = 0xffe000;
    }

    public void spawn(byte direction, int x, int y, int level) {
        this.direction = direction;
        this.setPosition(x, y);
        this.level = level;
        this.active = true;
    }

    public boolean update() {
        this.x += STEP_X[this.direction] * 6;
        this.y += STEP_Y[this.direction] * 6;
        // A shot flies at chest height: its box reaches the 32 px down to the feet of those in its row.
        if (((Player) GameWorld.player).hit(this.x - 3, this.y - 6, 6, 38, this)) {
            this.active = false;
        }
        return true;
    }
}
