package unnamed;

/** A dropped item: the player walks over it to pick it up. */
public final class Projectile extends GameObject {
    private int id;

    public Projectile(int id, int x, int y) {
        this.width = 10;
        this.height = 10;
        this.color = 0xffd700;
        this.launch(id, x, y);
    }

    public void launch(int id, int x, int y) {
        this.id = id;
        this.setPosition(x, y);
        this.active = true;
    }

    public boolean update() {
        GameObject player = GameWorld.player;
        // Walking over it: the player's feet, the lowest 8 px of the body, meet it.
        if (GameUtil.overlaps(this.x - 5, this.y - 10, 10, 10, player.x - player.width / 2, player.y - 8, player.width, 8)) {
            this.active = false;
            MapTiles.take(this.id);
            Messages.show(MapTiles.getText(this.id, (byte) 0));
        }
        return true;
    }
}
