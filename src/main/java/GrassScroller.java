/*
 * Scrolls two ground tiles, each showing grass or a flower, to the left and sends each one back to
 * the right once it has left the screen. The constructor builds one sprite per image. The two
 * slots in tiles may point to the same sprite. The caller runs scroll, update and paint each
 * frame. Because paint sets a slot's position just before drawing it, a sprite held by both slots
 * still appears at both positions.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GrassScroller {
    private Image grassImage;
    public ScrollSprite grassTile;
    private Image flowerImage;
    public ScrollSprite flowerTile;
    public ScrollSprite[] tiles;
    private int tile1X;
    private int tile2X;
    /**
     * Tiles stand on this line: y = 218 - height puts each tile's bottom edge at y 218.
     */
    private int groundY = 218;
    private int randomIndex;
    
    public GrassScroller() {
        try {
            if (grassImage == null) {
                grassImage = Image.createImage("/scene/l2/sgrass.png");
            }
            if (flowerImage == null) {
                flowerImage = Image.createImage("/scene/l2/flower.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        if (grassTile == null) {
            grassTile = new ScrollSprite(grassImage, grassImage.getWidth(), grassImage.getHeight());
        }
        if (flowerTile == null) {
            flowerTile = new ScrollSprite(flowerImage, flowerImage.getWidth(), flowerImage.getHeight());
        }
        if (tiles == null) {
            tiles = new ScrollSprite[2];
            tiles[0] = grassTile;
            tiles[1] = flowerTile;
        }
        tile1X = 140;
        tile2X = 240;
        grassImage = null;
        flowerImage = null;
    }
    
    public final void scroll(int offset) {
        // Both tiles move 6 px left on every call.
        tile1X -= 6;
        tile2X -= 6;
    }
    
    public final void paint(Graphics g) {
        tiles[0].setPosition(tile1X, groundY - tiles[0].getHeight());
        tiles[0].paint(g);
        
        tiles[1].setPosition(tile2X, groundY - tiles[1].getHeight());
        tiles[1].paint(g);
    }
    
    public final void update() {
        if (tile1X <= -tiles[0].getWidth()) {
            // The remainder of nextInt() by 2 is -1, 0 or 1, so its absolute value picks 0 or 1.
            randomIndex = Math.abs(TextResources.random.nextInt() % 2);
            
            if (randomIndex == 0) {
                tiles[0] = flowerTile;
            } else if (randomIndex == 1) {
                tiles[0] = grassTile;
            }
            tile1X = 240;
        } else if (tile2X <= -tiles[1].getWidth()) {
            randomIndex = Math.abs(TextResources.random.nextInt() % 2);
            
            if (randomIndex == 0) {
                tiles[1] = flowerTile;
            } else if (randomIndex == 1) {
                tiles[1] = grassTile;
            }
            // The second tile restarts 120 px to the right of wherever the first tile is now.
            tile2X = tile1X + 120;
        }
    }
}
