package unnamed;

/**
 * Anything on the map. x and y are the feet: the body spans x ± width/2 and y - height to y.
 * Animation sets are set + direction: 0 idle, 4 walk, 8 hurt, 12 death, 16 attack; directions
 * 0 up, 1 down, 2 left, 3 right.
 */
public abstract class GameObject {
    protected static final int[] STEP_X = {0, 0, -1, 1};
    protected static final int[] STEP_Y = {-1, 1, 0, 0};
    public byte type;
    public int x;
    public int y;
    public int width;
    public int height;
    public int scale = 1;
    public byte direction = 1;
    public int animSet;
    public int animFrame;
    public int[] animFrameCounts;
    public short[][] sprites;
    public short[][][] frames;
    public boolean active;
    public boolean isMonster;
    protected int speed = 2;
    protected int color = 0xa0703c;
    private int ticks;
    private boolean played;
    // The route: its goal, the side taken along a wall (-1 none), whether the last step was
    // blocked, and the steps still held back by holdSteps.
    private int goalX;
    private int goalY;
    private int side = -1;
    private boolean blocked;
    private int hold;

    /**
     * Type 0 is the player and 7–9 enemies; other monster types give null. Map objects are
     * ItemPickups.
     */
    public static GameObject create(boolean isMonster, byte type, int x, int y) {
        GameObject object = !isMonster ? new ItemPickup(type, x, y) : type == 0 ? new Player(x, y)
                : type >= 7 && type <= 9 ? new Enemy(type, x, y) : null;
        if (object != null) {
            if (isMonster && type > 0) {
                object.color = 0xc03020 + (type - 7) * 0x4000;
            }
            object.isMonster = isMonster;
            object.active = true;
        }
        return object;
    }

    public abstract boolean update();

    /**
     * Starts animation set `set` (a set already running goes on) and faces its direction, except
     * while a hurt set is still playing. Returns the ticks left in the set in force.
     */
    public int setAnimation(int set) {
        if (!this.isHurt() || this.played) {
            if (set != this.animSet) {
                this.animSet = set;
                this.animFrame = 0;
                this.ticks = 0;
                this.played = false;
            }
            this.direction = (byte) (set & 3);
        }
        return (this.frames[this.animSet].length - this.animFrame) * this.animFrameCounts[this.animSet] - this.ticks;
    }

    /** Advances the animation by one tick; true when the set has played through and starts again. */
    public boolean animate() {
        this.played = false;
        if (++this.ticks >= this.animFrameCounts[this.animSet]) {
            this.ticks = 0;
            if (++this.animFrame >= this.frames[this.animSet].length) {
                this.animFrame = 0;
                this.played = true;
            }
        }
        return this.played;
    }

    public boolean isDead() {
        return this.animSet >= 12 && this.animSet < 16;
    }

    public boolean isHurt() {
        return this.animSet >= 8 && this.animSet < 12;
    }

    private byte headingTo(int targetX, int targetY) {
        int dx = targetX - this.x;
        int dy = targetY - this.y;
        if (Math.abs(dx) > Math.abs(dy)) {
            return (byte) (dx < 0 ? 2 : 3);
        }
        return (byte) (dy < 0 ? 0 : 1);
    }

    public void lookAt(int targetX, int targetY) {
        if (targetX != this.x || targetY != this.y) {
            this.direction = this.headingTo(targetX, targetY);
        }
    }

    public void aimAt(GameObject target) {
        if (target != null) {
            this.lookAt(target.x, target.y);
        }
    }

    /** Makes (targetX, targetY) the route's goal; true when the object already heads for it. */
    public boolean canMoveTo(int targetX, int targetY) {
        this.goalX = targetX;
        this.goalY = targetY;
        return this.headingTo(targetX, targetY) == this.direction;
    }

    /**
     * One step in the facing direction. Where a wall stands ahead, the object slides along it to
     * the side of its goal. False when it could not step: held back, or blocked both ways.
     */
    public boolean stepPath() {
        if (this.hold > 0) {
            --this.hold;
            return false;
        }
        if (this.tryStep(this.direction)) {
            this.side = -1;
            return true;
        }
        if (this.side < 0) {
            this.side = this.direction < 2 ? (this.goalX < this.x ? 2 : 3) : (this.goalY < this.y ? 0 : 1);
        }
        if (this.tryStep(this.side)) {
            return true;
        }
        this.blocked = true;
        return false;
    }

    /** One step in direction dir unless a wall stands there. */
    protected boolean tryStep(int dir) {
        int newX = this.x + STEP_X[dir] * this.speed;
        int newY = this.y + STEP_Y[dir] * this.speed;
        // The feet: the width of the body, 8 px deep, tested every 8 px.
        for (int dx = -this.width / 2; ; dx += 8) {
            int px = newX + Math.min(dx, this.width / 2 - 1);
            if (Level.blocks(px, newY - 1) || Level.blocks(px, newY - 8)) {
                return false;
            }
            if (dx >= this.width / 2 - 1) {
                break;
            }
        }
        this.x = newX;
        this.y = newY;
        return true;
    }

    /** After a step the object turns to its goal again, unless it is still sliding along a wall. */
    public void turnToGoal() {
        if (this.side < 0) {
            this.lookAt(this.goalX, this.goalY);
        }
    }

    public boolean isBlocked() {
        return this.blocked;
    }

    /** A blocked route goes on along the wall the other way. */
    public void resetPath() {
        this.blocked = false;
        if (this.side >= 0) {
            this.side ^= 1;
        }
    }

    /** Drops the route: the goal becomes where the object stands. */
    public void giveUp() {
        this.goalX = this.x;
        this.goalY = this.y;
        this.side = -1;
        this.blocked = false;
    }

    public boolean isWithin(int value, int limit) {
        return value <= limit;
    }

    /** Holds the object back for its next `steps` steps. */
    public void holdSteps(int steps) {
        this.hold = steps;
    }

    /** True once the running set has played through, when the object turns to face `target`. */
    public boolean hasPlayedThrough(GameObject target) {
        if (this.played) {
            this.aimAt(target);
        }
        return this.played;
    }

    public boolean isVisible() {
        return this.active && this.x + this.width / 2 >= Level.scrollX && this.x - this.width / 2 <= Level.scrollX + Hud.width
                && this.y >= Level.scrollY && this.y - this.height <= Level.scrollY + Hud.height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** A placeholder: the body as a filled rectangle, and an attack frame's hitbox in front. */
    public void draw() {
        int screenX = this.x - Level.scrollX;
        int screenY = this.y - Level.offsetY;
        Painter.fillRect(screenX - this.width / 2, screenY - this.height, this.width, this.height,
                this.isHurt() ? 0xffffff : this.isDead() ? 0x404040 : this.color);
        if (this.frames != null) {
            short[] frame = this.frames[this.animSet][this.animFrame];
            short[] sprite = this.sprites[frame[0]];
            if (sprite[0] == 14) {
                Painter.fillRect(screenX + frame[1] - sprite[3] / 2, screenY + frame[2] - sprite[4] / 2, sprite[3], sprite[4], 0xff8080);
            }
        }
    }
}
