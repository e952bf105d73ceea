/*
 * Draws a row of leaf clusters across the top of the scene that moves left and refills from the
 * right with randomly chosen leaf sprites. The constructor builds one sprite per leaf image and
 * fills seven slots with them. leafX holds one x per slot, and all slots share the y in leafY.
 * scroll shifts every x, update sends back any slot that has left the screen, and paint draws five
 * copies of each slot's sprite around its x.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LeafRow {
    private Image downLeafImage;
    public ScrollSprite downLeafTile;
    private Image upLeafImage;
    public ScrollSprite upLeafTile;
    private Image upLeftLeafImage;
    public ScrollSprite upLeftLeafTile;
    public ScrollSprite[] tiles;
    private int randomIndex;
    /**
     * Indexed like tiles. paint and update use the same i for both arrays, so the two lengths must
     * match.
     */
    private int[] leafX = {0, 53, 106, 159, 238, 317, 370};
    private int leafY = 73;
    private int totalWidth;

    public LeafRow() {
        try {
            if (downLeafImage == null) 
                downLeafImage = Image.createImage("/scene/l2/downleaf.png");

            if (upLeafImage == null) 
                upLeafImage = Image.createImage("/scene/l2/upleaf.png");

            if (upLeftLeafImage == null) 
                upLeftLeafImage = Image.createImage("/scene/l2/uplleaf.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        if (downLeafTile == null) 
            downLeafTile = new ScrollSprite(downLeafImage, downLeafImage.getWidth(), downLeafImage.getHeight());
        if (upLeafTile == null) 
            upLeafTile = new ScrollSprite(upLeafImage, upLeafImage.getWidth(), upLeafImage.getHeight());
        if (upLeftLeafTile == null) 
            upLeftLeafTile = new ScrollSprite(upLeftLeafImage, upLeftLeafImage.getWidth(), upLeftLeafImage.getHeight());
        if (tiles == null) {
            // Slots 0 to 2 start as the down leaf, slots 3 and 4 as the up leaf, and slots 5 and 6
            // as the up-left leaf.
            tiles = new ScrollSprite[7];
            
            for (int i = 0; i < 3; i++) {
                tiles[i] = downLeafTile;
            }
            
            for (int i = 3; i < 5; i++) {
                tiles[i] = upLeafTile;
            }
            
            for (int i = 5; i < 7; i++) {
                tiles[i] = upLeftLeafTile;
            }
        }
        
        downLeafImage = null;
        upLeafImage = null;
        upLeftLeafImage = null;
    }
    
    public final void scroll(int offset) {
        for (int i = 0; i < leafX.length; i++) 
            leafX[i] -= 6;
    }
    
    public final void paint(Graphics g) {
        for (int i = 0; i < tiles.length; i++) {
            // The five draws make one cluster, at offsets (0,0), (-5,-5), (10,-10), (-45,-15) and
            // (60,-20) from the slot's point. Setting the position before each draw lets several
            // slots share one sprite.
            tiles[i].setPosition(leafX[i], leafY);
            tiles[i].paint(g);
            tiles[i].setPosition(leafX[i] - 5, leafY - 5);
            tiles[i].paint(g);
            tiles[i].setPosition(leafX[i] + 10, leafY - 10);
            tiles[i].paint(g);
            tiles[i].setPosition(leafX[i] - 45, leafY - 15);
            tiles[i].paint(g);
            tiles[i].setPosition(leafX[i] + 60, leafY - 20);
            tiles[i].paint(g);
        }
    }
    
    public final void update() {
        for (int i = 0; i < tiles.length; i++) {
            // Every slot that has fully left the screen on the left is recycled in the same call.
            if (leafX[i] <= -tiles[i].getWidth()) {
                // The remainder by 3 lies in -2..2, so its absolute value picks 0, 1 or 2.
                randomIndex = Math.abs(TextResources.random.nextInt() % 3);
                
                if (randomIndex == 0) {
                    tiles[i] = downLeafTile;
                } else if (randomIndex == 1) {
                    tiles[i] = upLeafTile;
                } else if (randomIndex == 2) {
                    tiles[i] = upLeftLeafTile;
                }
                
                totalWidth = 0;
                
                for (int j = 0; j < tiles.length; j++) {
                    totalWidth += tiles[j].getWidth();
                }
                
                // The slot restarts at the sum of all seven slot widths minus its own. With seven
                // 40-px sprites that is 280 - 40 = 240.
                leafX[i] = totalWidth - tiles[i].getWidth();
            }
        }
    }
}
