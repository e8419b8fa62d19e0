/*
 * A standing map object that only loops its animation and draws its name from GameData.names[type
 * - 1] above itself. The text style switches from 2 to 4 while Sound.currentKind equals its type.
 */
package unnamed;

public final class ItemPickup extends GameObject {
   private static int[] frameCounts = new int[]{3};

   public ItemPickup(byte objKind, int xPos, int yPos) {
      super.type = objKind;
      super.x = xPos;
      super.y = yPos;
      super.width = 24;
      super.height = 80;
      this.initFrames();
   }

   public final void initFrames() {
      super.animFrameCounts = frameCounts;
      super.sprites = SpriteSheet.sprites;
      super.frames = SpriteSheet.framesOf(super.type);
      super.setAnimation(0);
   }

   /**
    * Ignores the animation result and returns true, so the object stays active.
    */
   public final boolean update() {
      super.animate();
      return true;
   }

   public final void draw() {
      super.draw();
      
      int style=2;
      if(Sound.currentKind==super.type){
	      style=4;
      }
      
      Painter.drawString(GameData.names[super.type - 1], super.x - Level.scrollX, super.y - Level.offsetY - 53 - Hud.lineHeight / 2, style, 0xf5f0f0);
   }
}
