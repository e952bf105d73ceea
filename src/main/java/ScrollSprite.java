/*
 * A MIDP Sprite that adds only a public int field, variant.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ScrollSprite extends Sprite {
   public int variant;
   
   public ScrollSprite(Image img, int frameWidth, int frameHeight) {
      super(img, frameWidth, frameHeight);
   }
}
