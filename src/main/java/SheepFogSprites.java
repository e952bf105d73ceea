/*
 * Builds a sheep sprite and a fog sprite and parks both at (-200, -200), off screen, until the
 * caller moves them. The sheep sheet is split into two frames across and the fog sheet into four,
 * and each sprite gets its matching frame sequence. The image fields are cleared once the sprites,
 * which keep the images, have been built.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SheepFogSprites {
    public Image sheepImage;
    public Sprite sheepSprite;
    public Image fogImage;
    public Sprite fogSprite;
    public int[] sheepFrames = {0, 1};
    public int[] fogFrames = {0, 1, 2, 3};

    public SheepFogSprites() {
        try {
            if (sheepImage == null) 
                sheepImage = Image.createImage("/boss/sheep.png");

            if (fogImage == null) 
                fogImage = Image.createImage("/boss/fog.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        if (fogSprite == null) 
            fogSprite = new Sprite(fogImage, fogImage.getWidth() / 4, fogImage.getHeight());
        fogSprite.setFrameSequence(fogFrames);
        fogSprite.setPosition(-200, -200);
        
        if (sheepSprite == null) 
            sheepSprite = new Sprite(sheepImage, sheepImage.getWidth() / 2, sheepImage.getHeight());
        sheepSprite.setFrameSequence(sheepFrames);
        sheepSprite.setPosition(-200, -200);
        
        fogImage = null;
        sheepImage = null;
    }
}
