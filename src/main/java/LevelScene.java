/*
 * Builds and draws a side-scrolling backdrop for one of four levels, chosen once by the level
 * number passed to the constructor. The constructor loads that level's images and wraps them in
 * single-frame Sprites, one-row TiledLayers or plain Image fields, then drops the image fields
 * nothing draws from directly. paint is called once per frame. It clears a 240 x 320 area, moves
 * each layer left at its own speed, wraps pieces that leave the left edge back to the right, and
 * draws them back to front. Movement happens only while static AliceActor flags allow it.
 * unloadScene clears the level's references, and paint must not follow it.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class LevelScene {
    /**
     * Visible width in pixels. Wrap targets are derived from it, and later field initializers read
     * it, so it must stay declared above them or they would see 0.
     */
    private int screenWidth = 240;
    /**
     * Baseline y from which most vertical positions subtract. A 15-px floor tile placed 2 px up
     * sits at y = 220 - 15 - 2 = 203.
     */
    private int groundY = 220;
    /**
     * Level number from the constructor. loadScene, releaseImages, unloadScene and paint each
     * switch on it, and a value outside 1 to 4 matches no case, so nothing is loaded or drawn.
     */
    private int level;
    /**
     * Source for the random sunflower respawn offset in level three.
     */
    private Random random;
    /**
     * Last sunflower respawn offset, which paint keeps in the range 0 to 2.
     */
    private int randomOffset;

    // ===== LEVEL 1 =====
    private TiledLayer[] floorTiles;
    /**
     * Three level-one wall strips that scroll 2 px per frame and are drawn furthest back.
     */
    private TiledLayer[] wallTiles;
    /**
     * Two level-one pillar strips that scroll 3 px per frame. Each wrap increments
     * pillarPassCount.
     */
    private TiledLayer[] pillarTiles;
    /**
     * Two level-one beam strips pinned at y = 83 that scroll at the floor's 6 px per frame.
     */
    private TiledLayer[] beamTiles;

    /**
     * Level-one image fields. releaseImages clears all of them right after loading, because only
     * the Sprites and TiledLayers built from them are drawn.
     */
    private Image floorImage;
    private Image wallImage;
    private Image pillarImage;
    private Image beamImage;
    private Image windowImage;
    private Image statueImage;
    private Image clockImage;
    private Image picture1Image;
    private Image picture2Image;
    private Image picture3Image;
    private Image picture4Image;
    private Image candleImage;
    private Image doorImage;
    private Image shelfImage;

    /**
     * Level-one decor sprites, each a single frame the size of its image. The shelf, pictures and
     * door wrap together as one group, while the statue, candle, window and clock each respawn on
     * their own relative to the shelf or window.
     */
    private Sprite shelfSprite;
    private Sprite windowSprite;
    private Sprite statueSprite;
    private Sprite clockSprite;
    private Sprite picture1Sprite;
    private Sprite picture2Sprite;
    private Sprite picture3Sprite;
    private Sprite picture4Sprite;
    private Sprite candleSprite;
    private Sprite doorSprite;

    private int pillarPassCount; // counts how often the scenery has wrapped around

    // ===== LEVEL 2 =====
    private Image bgImage;
    private Image grassImage;
    private Image stoneFloorImage;
    private Image treeImage;

    /**
     * Three level-two trees that scroll 4 px per frame and reappear at x = 290.
     */
    private Sprite[] treeSprites;

    /**
     * Leaf layer for level two. paint only calls scroll, paint and update on it, and unloadScene
     * clears its tile fields directly before dropping it.
     */
    private LeafRow farLayer;
    /**
     * Grass layer for level two, driven by the same scroll, paint and update calls as the leaf
     * layer.
     */
    private GrassScroller nearLayer;

    /**
     * Three side-by-side copies of one 190 x 125 background tile.
     */
    private TiledLayer[] bgTiles;
    /**
     * Three level-two grass strips scrolling at 6 px per frame.
     */
    private TiledLayer[] grassTiles;

    /**
     * Tile maps for fillTiles, one entry per cell in row-major order. Each length equals columns
     * times rows of the layer it fills: here 1, 3 and 6.
     */
    private int[] bgTileMap = new int[] { 1 };
    private int[] floorTileMap = new int[] { 1, 1, 1 };
    private int[] grassTileMap = new int[] { 1, 1, 1, 1, 1, 1 };

    // ===== LEVEL 3 =====
    private Image bowImage;
    private Image cloudImage;
    private Image fargrassImage;
    private Image floor3Image;
    private Image flowerImage;
    private Image highlImage;
    private Image highmImage;
    private Image highrImage;
    private Image houseImage;
    private Image shortlImage;
    private Image shortmImage;
    private Image shortrImage;
    private Image smallhouseImage;
    private Image sunImage;
    private Image sunflowerImage;

    /**
     * Three level-three clouds drifting at 1 px per frame, the slowest layer of that level.
     */
    private Sprite[] cloudSprites;
    private int hedgeOffsetA = 0; // X offset for short hedge
    /**
     * The high hedge starts one screen width right of the short hedge. It reads screenWidth, which
     * is already 240 because that field is declared above.
     */
    private int hedgeOffsetB = screenWidth; // X offset for high hedge

    /**
     * One entry for each of the 24 columns of a level-three floor strip.
     */
    private int[] floorTileMap3 = new int[] {
            1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1
    };
    /**
     * One entry for each of the 15 columns of a level-four floor strip.
     */
    private int[] floorTileMap4 = new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
    /**
     * The bow moves 2 px per frame and is the anchor for where the small house and the house
     * respawn.
     */
    private Sprite bowSprite;

    /**
     * Five level-three far-grass strips of four 57-px cells, scrolling at 4 px per frame.
     */
    private TiledLayer[] fargrassTiles;
    private int[] fargrassTileMap = new int[] { 1, 1, 1, 1 };

    /**
     * Level-three scenery is laid out in a chain at load time. The small house sits 80 px right of
     * the bow, the house 120 px right of that, and the sun 160 px right of the house.
     */
    private Sprite smallhouseSprite;
    private Sprite houseSprite;
    private Sprite sunSprite;
    private Sprite[] sunflowerSprites;
    private Sprite flowerSprite;

    private int bowLoops; // counts bow resets to alternate small house placement
    private int hedgeCycles; // to alternate high hedge placement

    // ===== LEVEL 4 =====
    private Image castleImage;
    private Image downoneImage;
    private Image downtwoImage;
    private Image downthreeImage;
    private Image downfourImage;
    private Image downfiveImage;
    private Image uponeImage;
    private Image uptwoImage;
    private Image upthreeImage;
    private Image upfourImage;
    private Image ufiveImage;
    private Image floor4Image;
    private Image greenstarImage;
    private Image yellowstarImage;
    private Image redstarImage;
    private Image whitestarImage;
    private Image smallstaroImage;
    private Image smalltImage;
    private Image smallthreeImage;
    private Image moonImage;

    /**
     * Level-four x positions, one per drawn copy. paint lowers each by its layer's speed and
     * resets it to the right once it passes a fixed negative threshold. Names ending in A and B,
     * or X and BX, are two copies of one image with different starting points.
     */
    private int whiteStarAX = 20;
    private int whiteStarBX = screenWidth;
    private int castleAX = 30;
    private int castleBX = 300;
    private int upOneAX = 0;
    private int upOneBX = 100;
    private int upTwoX = 180;
    private int upThreeX = screenWidth;
    private int upFourX = 300;
    private int ufiveX = 0;
    private int moonX = screenWidth;
    /**
     * Left edge of the 15-image level-four floor run drawn with drawImage. It wraps from -330 back
     * to 330.
     */
    private int floorX = 198;
    private int starFieldX = 0;
    private int downOneBX = 300; // second downone strip
    private int downOneX = 0; // first downone strip
    private int downTwoX = 0;
    private int downTwoBX = screenWidth;
    private int downFourX = 50;
    private int downFourBX = screenWidth;
    private int downThreeX = 40;
    private int downThreeBX = screenWidth;
    private int downFiveX = 90;
    private int downFiveBX = 200;

    /**
     * Parallel arrays: element j of each X array pairs with element j of the Y array of the same
     * star kind, so each pair must have the same length.
     */
    private int[] smallStarOXs = new int[] { 25, 140, 180, 240 };
    private int[] smallTXs = new int[] { 75, 100, 160, 200 };
    private int[] smallThreeXs = new int[] { 34, 80, 120, 220 };
    /**
     * These y values are computed from groundY during field initialization, for example 220 - 14 =
     * 206, so groundY must be declared above them.
     */
    private int[] smallStarOYs = new int[] { groundY - 14, groundY - 13, groundY - 15, groundY - 12 };
    private int[] smallTYs = new int[] { groundY - 14, groundY - 13, groundY - 13, groundY - 18 };
    private int[] smallThreeYs = new int[] { groundY - 16, groundY - 15, groundY - 13, groundY - 13 };

    private int yellowStarAX = 5;
    private int yellowStarBX = 80;
    private int redStarAX = 35;
    private int redStarBX = 170;
    private int greenStarAX = 70;
    private int greenStarBX = screenWidth;

    /**
     * Level-one tile maps, one entry per cell of the 12-, 12-, 3- and 6-column strips they fill.
     */
    private int[] levelOneFloorMap = new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
    private int[] levelOneWallMap = new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
    private int[] levelOnePillarMap = new int[] { 1, 1, 1 };
    private int[] levelOneBeamMap = new int[] { 1, 1, 1, 1, 1, 1 };

    /**
     * Copies a flat tile map into every cell, reading index row * columns + column. tiles must
     * therefore hold at least rows * columns entries, or an ArrayIndexOutOfBoundsException is
     * thrown. For a 12 x 1 layer the cells take entries 0 to 11. Tile index 1 is the first tile of
     * the layer's image, and 0 would leave a cell empty.
     */
    private static void fillTiles(TiledLayer layer, int[] tiles) {
        for (int y = 0; y < layer.getRows(); ++y)
            for (int x = 0; x < layer.getColumns(); ++x)
                layer.setCell(x, y, tiles[y * layer.getColumns() + x]);
    }

    /**
     * The level is stored before loading because loadScene ends with releaseImages, which switches
     * on this.level. Storing it afterwards would leave the image fields uncleared. Construction
     * blocks for at least the 100 ms pause in releaseImages.
     */
    public LevelScene(int level) {
        this.pillarPassCount = 0;
        this.level = level;
        this.random = new Random();
        this.loadScene(level);
    }

    /**
     * Builds the drawable objects for sceneId, then calls releaseImages. Each level block follows
     * one pattern: load images, wrap them, and place copies of each strip at idx times the strip
     * width so they cover the screen and beyond on the right. Any other id creates nothing.
     */
    private void loadScene(int sceneId) {
        switch (sceneId) {
            case 1: { // Level One
                // A failed image load prints its stack trace and skips the rest of this try block,
                // so the images after it stay unloaded.
                try {
                    this.floorImage = Image.createImage("/scene/l1/floor.png");
                    this.wallImage = Image.createImage("/scene/l1/wall.png");
                    this.pillarImage = Image.createImage("/scene/l1/pillar.png");
                    this.beamImage = Image.createImage("/scene/l1/beam.png");
                    this.windowImage = Image.createImage("/scene/l1/window.png");
                    this.statueImage = Image.createImage("/scene/l1/statue.png");
                    this.clockImage = Image.createImage("/scene/l1/clock.png");
                    this.candleImage = Image.createImage("/scene/l1/candle.png");
                    this.doorImage = Image.createImage("/scene/l1/door.png");
                    this.shelfImage = Image.createImage("/scene/l1/shelf.png");
                    this.picture1Image = Image.createImage("/scene/l1/picture1.png");
                    this.picture2Image = Image.createImage("/scene/l1/picture2.png");
                    this.picture3Image = Image.createImage("/scene/l1/picture3.png");
                    this.picture4Image = Image.createImage("/scene/l1/picture4.png");
                    // Frame size equals image size, so every sprite here has exactly one frame.
                    this.shelfSprite = new Sprite(this.shelfImage, this.shelfImage.getWidth(),
                            this.shelfImage.getHeight());
                    this.windowSprite = new Sprite(this.windowImage, this.windowImage.getWidth(),
                            this.windowImage.getHeight());
                    this.statueSprite = new Sprite(this.statueImage, this.statueImage.getWidth(),
                            this.statueImage.getHeight());
                    this.clockSprite = new Sprite(this.clockImage, this.clockImage.getWidth(),
                            this.clockImage.getHeight());
                    this.picture1Sprite = new Sprite(this.picture1Image, this.picture1Image.getWidth(),
                            this.picture1Image.getHeight());
                    this.picture2Sprite = new Sprite(this.picture2Image, this.picture2Image.getWidth(),
                            this.picture2Image.getHeight());
                    this.picture3Sprite = new Sprite(this.picture3Image, this.picture3Image.getWidth(),
                            this.picture3Image.getHeight());
                    this.picture4Sprite = new Sprite(this.picture4Image, this.picture4Image.getWidth(),
                            this.picture4Image.getHeight());
                    this.candleSprite = new Sprite(this.candleImage, this.candleImage.getWidth(),
                            this.candleImage.getHeight());
                    this.doorSprite = new Sprite(this.doorImage, this.doorImage.getWidth(), this.doorImage.getHeight());
                    // Twelve 22-px cells give 264-px floor strips at x = 0 and 264, at y = 220 -
                    // 15 - 2 = 203.
                    this.floorTiles = new TiledLayer[2];
                    for (int idx = 0; idx < this.floorTiles.length; ++idx) {
                        this.floorTiles[idx] = new TiledLayer(12, 1, this.floorImage, 22, 15);
                        LevelScene.fillTiles(this.floorTiles[idx], this.levelOneFloorMap);
                        this.floorTiles[idx].setPosition(idx * this.floorTiles[idx].getWidth(),
                                this.groundY - this.floorTiles[idx].getHeight() - 2);
                    }
                    // Three 180-px wall strips (12 x 15) at x = 0, 180 and 360, with y = 220 - 112
                    // - 15 = 93.
                    this.wallTiles = new TiledLayer[3];
                    for (int idx = 0; idx < this.wallTiles.length; ++idx) {
                        this.wallTiles[idx] = new TiledLayer(12, 1, this.wallImage, 15, 112);
                        LevelScene.fillTiles(this.wallTiles[idx], this.levelOneWallMap);
                        this.wallTiles[idx].setPosition(idx * this.wallTiles[idx].getWidth(),
                                this.groundY - this.wallTiles[idx].getHeight() - 15);
                    }
                    // Two 270-px pillar strips (3 x 90) at x = 0 and 270. Their y, 220 - 120 - 17
                    // = 83, puts their top level with the beams.
                    this.pillarTiles = new TiledLayer[2];
                    for (int idx = 0; idx < this.pillarTiles.length; ++idx) {
                        this.pillarTiles[idx] = new TiledLayer(3, 1, this.pillarImage, 90, 120);
                        LevelScene.fillTiles(this.pillarTiles[idx], this.levelOnePillarMap);
                        this.pillarTiles[idx].setPosition(idx * this.pillarTiles[idx].getWidth(),
                                this.groundY - this.pillarTiles[idx].getHeight() - 17);
                    }
                    // Two 276-px beam strips (6 x 46) at x = 0 and 276, at a fixed y of 83.
                    this.beamTiles = new TiledLayer[2];
                    for (int idx = 0; idx < this.beamTiles.length; ++idx) {
                        this.beamTiles[idx] = new TiledLayer(6, 1, this.beamImage, 46, 25);
                        LevelScene.fillTiles(this.beamTiles[idx], this.levelOneBeamMap);
                        this.beamTiles[idx].setPosition(idx * this.beamTiles[idx].getWidth(), 83);
                    }
                    // Initial layout inside the first screen: shelf at x = 220, door at 70, and
                    // pictures between 140 and 233. The statue, candle and window start past the
                    // right edge at 310, 350 and 395. Picture heights are offset from the shelf's
                    // height, and the candle sits above the statue's height.
                    this.shelfSprite.setPosition(this.screenWidth - 20, this.groundY - 23 - this.shelfSprite.getHeight());
                    this.picture1Sprite.setPosition(this.screenWidth - 7,
                            this.groundY - this.shelfSprite.getHeight() - this.picture1Sprite.getHeight() - 30);
                    this.picture4Sprite.setPosition(this.screenWidth - 60, this.groundY - this.shelfSprite.getHeight() - 20);
                    this.picture3Sprite.setPosition(this.screenWidth - 80, this.groundY - this.shelfSprite.getHeight() - 15);
                    this.picture2Sprite.setPosition(this.screenWidth - 100, this.groundY - this.shelfSprite.getHeight() - 35);
                    this.doorSprite.setPosition(this.screenWidth - 170, this.groundY - 30 - this.doorSprite.getHeight());
                    this.statueSprite.setPosition(this.screenWidth + 70,
                            this.groundY - 23 - this.statueSprite.getHeight());
                    this.candleSprite.setPosition(this.screenWidth + 110,
                            this.groundY - 23 - this.statueSprite.getHeight() - this.candleSprite.getHeight());
                    this.windowSprite.setPosition(this.screenWidth + 155, this.groundY - 30 - this.windowSprite.getHeight());
                    // This reads the window position set just above, so the clock must be placed
                    // after the window; it lands 45 px to its right.
                    this.clockSprite.setPosition(this.windowSprite.getX() + 45,
                            this.groundY - 25 - this.windowSprite.getHeight() - this.clockSprite.getHeight());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                break;
            }
            // LeafRow and GrassScroller are created before and outside the try block, so they
            // exist even if an image load fails.
            case 2: { // Level Two
                this.farLayer = new LeafRow();
                this.nearLayer = new GrassScroller();
                try {
                    this.bgImage = Image.createImage("/scene/l2/bg.png");
                    this.grassImage = Image.createImage("/scene/l2/grass.png");
                    this.stoneFloorImage = Image.createImage("/scene/l2/floor.png");
                    this.treeImage = Image.createImage("/scene/l2/tree.png");
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                // Three trees at x = 100, 190 and 280, with their bottoms 25 px above groundY.
                this.treeSprites = new Sprite[3];
                for (int idx = 0; idx < this.treeSprites.length; ++idx) {
                    this.treeSprites[idx] = new Sprite(this.treeImage, this.treeImage.getWidth(),
                            this.treeImage.getHeight());
                    this.treeSprites[idx].setPosition(100 + idx * 90,
                            this.groundY - this.treeSprites[idx].getHeight() - 25);
                }
                // Three 198-px stone floor strips (3 x 66) at x = 0, 198 and 396.
                this.floorTiles = new TiledLayer[3];
                for (int idx = 0; idx < this.floorTiles.length; ++idx) {
                    this.floorTiles[idx] = new TiledLayer(3, 1, this.stoneFloorImage, 66, 15);
                    LevelScene.fillTiles(this.floorTiles[idx], this.floorTileMap);
                    this.floorTiles[idx].setPosition(idx * this.floorTiles[idx].getWidth(),
                            this.groundY - this.floorTiles[idx].getHeight() - 2);
                }
                // Three 190-px background copies at x = 0, 190 and 380, with y = 220 - 125 - 22 =
                // 73.
                this.bgTiles = new TiledLayer[3];
                for (int idx = 0; idx < this.bgTiles.length; ++idx) {
                    this.bgTiles[idx] = new TiledLayer(1, 1, this.bgImage, 190, 125);
                    LevelScene.fillTiles(this.bgTiles[idx], this.bgTileMap);
                    this.bgTiles[idx].setPosition(idx * this.bgTiles[idx].getWidth(),
                            this.groundY - this.bgTiles[idx].getHeight() - 22);
                }
                // Three 198-px grass strips (6 x 33) at y = 220 - 15 - 17 = 188.
                this.grassTiles = new TiledLayer[3];
                for (int idx = 0; idx < this.grassTiles.length; ++idx) {
                    this.grassTiles[idx] = new TiledLayer(6, 1, this.grassImage, 33, 15);
                    LevelScene.fillTiles(this.grassTiles[idx], this.grassTileMap);
                    this.grassTiles[idx].setPosition(idx * this.grassTiles[idx].getWidth(),
                            this.groundY - this.grassTiles[idx].getHeight() - 17);
                }
                break;
            }
            case 3: { // Level Three
                try {
                    this.bowImage = Image.createImage("/scene/l3/bow.png");
                    this.cloudImage = Image.createImage("/scene/l3/cloud.png");
                    this.fargrassImage = Image.createImage("/scene/l3/fargrass.png");
                    this.floor3Image = Image.createImage("/scene/l3/floor.png");
                    this.flowerImage = Image.createImage("/scene/l3/flower.png");
                    this.highlImage = Image.createImage("/scene/l3/highl.png");
                    this.highmImage = Image.createImage("/scene/l3/highm.png");
                    this.highrImage = Image.createImage("/scene/l3/highr.png");
                    this.houseImage = Image.createImage("/scene/l3/house.png");
                    this.shortlImage = Image.createImage("/scene/l3/shortl.png");
                    this.shortmImage = Image.createImage("/scene/l3/shortm.png");
                    this.shortrImage = Image.createImage("/scene/l3/shortr.png");
                    this.smallhouseImage = Image.createImage("/scene/l3/smallhouse.png");
                    this.sunImage = Image.createImage("/scene/l3/sun.png");
                    this.sunflowerImage = Image.createImage("/scene/l3/sunflower.png");
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                this.cloudSprites = new Sprite[3];
                // Clouds start edge to edge at idx times their width, 30 px above groundY.
                for (int idx = 0; idx < this.cloudSprites.length; ++idx) {
                    this.cloudSprites[idx] = new Sprite(this.cloudImage, this.cloudImage.getWidth(),
                            this.cloudImage.getHeight());
                    this.cloudSprites[idx].setPosition(idx * this.cloudSprites[idx].getWidth(),
                            this.groundY - this.cloudSprites[idx].getHeight() - 30);
                }
                // Three 192-px level-three floor strips (24 x 8) at x = 0, 192 and 384.
                this.floorTiles = new TiledLayer[3];
                for (int idx = 0; idx < this.floorTiles.length; ++idx) {
                    this.floorTiles[idx] = new TiledLayer(24, 1, this.floor3Image, 8, 15);
                    LevelScene.fillTiles(this.floorTiles[idx], this.floorTileMap3);
                    this.floorTiles[idx].setPosition(idx * this.floorTiles[idx].getWidth(),
                            this.groundY - this.floorTiles[idx].getHeight() - 2);
                }
                this.bowSprite = new Sprite(this.bowImage, this.bowImage.getWidth(), this.bowImage.getHeight());
                // The bow starts at x = 50. The small house, house and sun chained from it below
                // land at x = 130, 250 and 410.
                this.bowSprite.setPosition(50, this.groundY - this.bowSprite.getHeight() - 17);
                // Five 228-px far-grass strips (4 x 57) at x = 0, 228, 456, 684 and 912, with y =
                // 220 - 24 - 17 = 179.
                this.fargrassTiles = new TiledLayer[5];
                for (int idx = 0; idx < this.fargrassTiles.length; ++idx) {
                    this.fargrassTiles[idx] = new TiledLayer(4, 1, this.fargrassImage, 57, 24);
                    LevelScene.fillTiles(this.fargrassTiles[idx], this.fargrassTileMap);
                    this.fargrassTiles[idx].setPosition(idx * this.fargrassTiles[idx].getWidth(),
                            this.groundY - this.fargrassTiles[idx].getHeight() - 17);
                }
                this.smallhouseSprite = new Sprite(this.smallhouseImage, this.smallhouseImage.getWidth(),
                        this.smallhouseImage.getHeight());
                this.smallhouseSprite.setPosition(this.bowSprite.getX() + 80,
                        this.groundY - this.smallhouseSprite.getHeight() - 27);
                this.houseSprite = new Sprite(this.houseImage, this.houseImage.getWidth(), this.houseImage.getHeight());
                this.houseSprite.setPosition(this.smallhouseSprite.getX() + 120,
                        this.groundY - this.houseSprite.getHeight() - 27);
                this.sunSprite = new Sprite(this.sunImage, this.sunImage.getWidth(), this.sunImage.getHeight());
                this.sunSprite.setPosition(this.houseSprite.getX() + 160,
                        this.groundY - this.sunSprite.getHeight() - 80);
                // Four sunflowers spaced 70 px apart, each shifted right by its own width,
                // standing 17 px above groundY like the bow.
                this.sunflowerSprites = new Sprite[4];
                for (int idx = 0; idx < this.sunflowerSprites.length; ++idx) {
                    this.sunflowerSprites[idx] = new Sprite(this.sunflowerImage, this.sunflowerImage.getWidth(),
                            this.sunflowerImage.getHeight());
                    this.sunflowerSprites[idx].setPosition(idx * 70 + this.sunflowerSprites[idx].getWidth(),
                            this.groundY - this.sunflowerSprites[idx].getHeight() - 17);
                }
                this.flowerSprite = new Sprite(this.flowerImage, this.flowerImage.getWidth(), this.flowerImage.getHeight());
                // The flower starts off-screen at x = 270.
                this.flowerSprite.setPosition(this.screenWidth + 30, this.groundY - this.flowerSprite.getHeight() - 17);
                break;
            }
            // Only the floor becomes a TiledLayer here. Every other level-four image stays in its
            // field and is drawn with drawImage in paint, which is why releaseImages has no
            // level-four case.
            case 4: { // Level Four
                try {
                    this.castleImage = Image.createImage("/scene/l4/castle.png");
                    Image.createImage("/scene/l4/doorl.png");
                    Image.createImage("/scene/l4/doorm.png");
                    Image.createImage("/scene/l4/doorr.png");
                    this.downoneImage = Image.createImage("/scene/l4/downone.png");
                    this.downtwoImage = Image.createImage("/scene/l4/downtwo.png");
                    this.downthreeImage = Image.createImage("/scene/l4/downthree.png");
                    this.downfourImage = Image.createImage("/scene/l4/downfour.png");
                    this.downfiveImage = Image.createImage("/scene/l4/downfive.png");
                    this.uponeImage = Image.createImage("/scene/l4/upone.png");
                    this.uptwoImage = Image.createImage("/scene/l4/uptwo.png");
                    this.upthreeImage = Image.createImage("/scene/l4/upthree.png");
                    this.upfourImage = Image.createImage("/scene/l4/upfour.png");
                    this.ufiveImage = Image.createImage("/scene/l4/ufive.png");
                    this.floor4Image = Image.createImage("/scene/l4/floor.png");
                    this.greenstarImage = Image.createImage("/scene/l4/greenstar.png");
                    this.yellowstarImage = Image.createImage("/scene/l4/yellowstar.png");
                    this.redstarImage = Image.createImage("/scene/l4/redstar.png");
                    this.whitestarImage = Image.createImage("/scene/l4/whitestar.png");
                    this.smallstaroImage = Image.createImage("/scene/l4/smallstaro.png");
                    this.smalltImage = Image.createImage("/scene/l4/smallt.png");
                    this.smallthreeImage = Image.createImage("/scene/l4/smallthree.png");
                    this.moonImage = Image.createImage("/scene/l4/moon.png");
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                // Two 330-px floor strips (15 x 22) at x = 0 and 330, with y = 220 - 16 - 2 = 202.
                this.floorTiles = new TiledLayer[2];
                for (int idx = 0; idx < this.floorTiles.length; ++idx) {
                    this.floorTiles[idx] = new TiledLayer(15, 1, this.floor4Image, 22, 16);
                    LevelScene.fillTiles(this.floorTiles[idx], this.floorTileMap4);
                    this.floorTiles[idx].setPosition(idx * this.floorTiles[idx].getWidth(),
                            this.groundY - this.floorTiles[idx].getHeight() - 2);
                }
                break;
            }
        }
        // Runs for every sceneId, after the sprites and layers have taken the images they draw.
        this.releaseImages();
    }

    /**
     * Drops this level's references so the garbage collector can reclaim them. It switches on the
     * level set by the constructor and expects the objects loadScene built. paint must not be
     * called afterwards, since it dereferences the nulled fields. Level one checks each array for
     * null first; levels two and three index their arrays directly.
     */
    public final void unloadScene() {
        switch (this.level) {
            case 1: {
                if (this.floorTiles != null) {
                    for (int i = 0; i < this.floorTiles.length; ++i)
                        this.floorTiles[i] = null;
                    this.floorTiles = null;
                }
                if (this.wallTiles != null) {
                    for (int i = 0; i < this.wallTiles.length; ++i)
                        this.wallTiles[i] = null;
                    this.wallTiles = null;
                }
                if (this.pillarTiles != null) {
                    for (int i = 0; i < this.pillarTiles.length; ++i)
                        this.pillarTiles[i] = null;
                    this.pillarTiles = null;
                }
                if (this.beamTiles != null) {
                    for (int i = 0; i < this.beamTiles.length; ++i)
                        this.beamTiles[i] = null;
                    this.beamTiles = null;
                }
                this.shelfSprite = null;
                this.windowSprite = null;
                this.statueSprite = null;
                this.clockSprite = null;
                this.picture1Sprite = null;
                this.picture2Sprite = null;
                this.picture3Sprite = null;
                this.picture4Sprite = null;
                this.candleSprite = null;
                this.doorSprite = null;
                break;
            }
            case 2: {
                for (int i = 0; i < this.treeSprites.length; ++i)
                    this.treeSprites[i] = null;
                this.treeSprites = null;
                for (int i = 0; i < this.floorTiles.length; ++i)
                    this.floorTiles[i] = null;
                this.floorTiles = null;
                for (int i = 0; i < this.bgTiles.length; ++i)
                    this.bgTiles[i] = null;
                this.bgTiles = null;
                for (int i = 0; i < this.grassTiles.length; ++i)
                    this.grassTiles[i] = null;
                // The LeafRow and GrassScroller tile fields are cleared directly before the layers
                // themselves are dropped.
                this.farLayer.downLeafTile = null;
                this.farLayer.upLeafTile = null;
                this.farLayer.upLeftLeafTile = null;
                for (int i = 0; i < this.farLayer.tiles.length; ++i)
                    this.farLayer.tiles[i] = null;
                this.farLayer.tiles = null;
                this.farLayer = null;
                this.nearLayer.grassTile = null;
                this.nearLayer.flowerTile = null;
                this.nearLayer.tiles[0] = null;
                this.nearLayer.tiles[1] = null;
                this.nearLayer.tiles = null;
                this.nearLayer = null;
                this.floorTileMap = null;
                this.bgTileMap = null;
                this.grassTileMap = null;
                break;
            }
            case 3: {
                for (int i = 0; i < this.cloudSprites.length; ++i)
                    this.cloudSprites[i] = null;
                this.cloudSprites = null;
                for (int i = 0; i < this.floorTiles.length; ++i)
                    this.floorTiles[i] = null;
                this.floorTiles = null;
                this.bowSprite = null;
                for (int i = 0; i < this.fargrassTiles.length; ++i)
                    this.fargrassTiles[i] = null;
                this.fargrassTiles = null;
                this.smallhouseSprite = null;
                this.houseSprite = null;
                this.sunSprite = null;
                for (int i = 0; i < this.sunflowerSprites.length; ++i)
                    this.sunflowerSprites[i] = null;
                this.sunflowerSprites = null;
                this.flowerSprite = null;
                // Level three drops its hedge images here, because releaseImages keeps them for
                // paint to draw every frame.
                this.highlImage = null;
                this.highmImage = null;
                this.highrImage = null;
                this.houseImage = null;
                this.shortlImage = null;
                this.shortmImage = null;
                this.shortrImage = null;
                this.floorTileMap3 = null;
                this.fargrassTileMap = null;
                break;
            }
            case 4: {
                // Level-four images are released only here, since paint draws from these fields
                // directly.
                this.castleImage = null;
                this.downoneImage = null;
                this.downtwoImage = null;
                this.downthreeImage = null;
                this.downfourImage = null;
                this.downfiveImage = null;
                this.uponeImage = null;
                this.uptwoImage = null;
                this.upthreeImage = null;
                this.upfourImage = null;
                this.ufiveImage = null;
                this.floor4Image = null;
                this.greenstarImage = null;
                this.yellowstarImage = null;
                this.redstarImage = null;
                this.whitestarImage = null;
                this.smallstaroImage = null;
                this.smalltImage = null;
                this.smallthreeImage = null;
                this.moonImage = null;
                break;
            }
        }
    }

    /**
     * Clears the image fields loadScene no longer needs, then pauses. Sprites and TiledLayers keep
     * their own reference to the image they were built from, so they still draw after these fields
     * are nulled. Level three keeps its six hedge images and level four has no case, because paint
     * calls drawImage on those fields each frame.
     */
    public final void releaseImages() {
        switch (this.level) {
            case 1: {
                this.floorImage = null;
                this.wallImage = null;
                this.pillarImage = null;
                this.beamImage = null;
                this.windowImage = null;
                this.statueImage = null;
                this.clockImage = null;
                this.picture1Image = null;
                this.picture2Image = null;
                this.picture3Image = null;
                this.picture4Image = null;
                this.candleImage = null;
                this.doorImage = null;
                this.shelfImage = null;
                break;
            }
            case 2: {
                this.bgImage = null;
                this.grassImage = null;
                this.stoneFloorImage = null;
                this.treeImage = null;
                break;
            }
            case 3: {
                this.bowImage = null;
                this.cloudImage = null;
                this.fargrassImage = null;
                this.floor3Image = null;
                this.flowerImage = null;
                this.houseImage = null;
                this.smallhouseImage = null;
                this.sunImage = null;
                this.sunflowerImage = null;
                break;
            }
        }
        // Blocks the calling thread for 100 ms. An interrupt is printed and the method still
        // returns normally.
        try {
            Thread.sleep(100L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Advances and draws one frame for the current level. Drawing order is depth order: each level
     * fills its sky color, then paints from the farthest layer to the nearest, so later calls
     * cover earlier ones. Layers move only under the scroll condition, but wrap checks and drawing
     * run every frame. Layers that move fewer pixels per frame read as farther away.
     */
    public final void paint(Graphics g) {
        switch (this.level) {
            case 1: { // Level One
                // Clears the whole 240 x 320 area with the level's backdrop color each frame.
                g.setColor(255, 103, 103);
                g.fillRect(0, 0, this.screenWidth, 320);
                // Scroll condition shared by every layer in all levels. Java binds && tighter than
                // ||, so it reads (doorX > 60 && closingDoor) || (!entering && !closingDoor). When
                // it is false, positions freeze but everything is still drawn.
                if (AliceActor.doorX > 60 && AliceActor.closingDoor || !AliceActor.entering && !AliceActor.closingDoor) {
                    this.shelfSprite.move(-2, 0);
                    this.picture1Sprite.move(-2, 0);
                    this.picture2Sprite.move(-2, 0);
                    this.picture3Sprite.move(-2, 0);
                    this.picture4Sprite.move(-2, 0);
                    this.statueSprite.move(-2, 0);
                    this.doorSprite.move(-2, 0);
                    this.candleSprite.move(-2, 0);
                    this.windowSprite.move(-2, 0);
                    this.clockSprite.move(-2, 0);
                }
                // A wall strip wraps when it reaches exactly -width. Since 180 is a multiple of
                // the 2-px step, x hits -180 after 90 frames. It then jumps to width << 1 = 360,
                // behind the other two strips, which sit at 0 and 180 at that moment.
                for (int j = 0; j < this.wallTiles.length; ++j) {
                    if (AliceActor.doorX > 60 && AliceActor.closingDoor || !AliceActor.entering && !AliceActor.closingDoor)
                        this.wallTiles[j].move(-2, 0);
                    if (this.wallTiles[j].getX() == -this.wallTiles[j].getWidth()) {
                        this.wallTiles[j].setPosition(this.wallTiles[j].getWidth() << 1,
                                this.groundY - this.wallTiles[j].getHeight() - 15);
                    }
                    this.wallTiles[j].paint(g);
                }
                // The shelf is painted before its wrap check, so a repositioned group appears from
                // the next frame.
                this.shelfSprite.paint(g);
                // Once the shelf is 41 px past fully off-screen, the whole group is laid out again
                // beyond the right edge. The door goes to 240, picture2 to 320, picture3 to 345,
                // picture4 to 365, the shelf to 400 and picture1 to 480. The test is exact
                // equality, so it fires only when the shelf's 2-px steps from 220 land on -(width
                // + 41).
                if (this.shelfSprite.getX() == -(this.shelfSprite.getWidth() + 41)) {
                    this.shelfSprite.setPosition(this.screenWidth + 160,
                            this.groundY - 23 - this.shelfSprite.getHeight());
                    this.picture1Sprite.setPosition(this.screenWidth + this.screenWidth,
                            this.groundY - this.shelfSprite.getHeight() - this.picture1Sprite.getHeight() - 30);
                    this.picture4Sprite.setPosition(this.screenWidth + 125, this.groundY - this.shelfSprite.getHeight() - 20);
                    this.picture3Sprite.setPosition(this.screenWidth + 105, this.groundY - this.shelfSprite.getHeight() - 15);
                    this.picture2Sprite.setPosition(this.screenWidth + 80, this.groundY - this.shelfSprite.getHeight() - 35);
                    this.doorSprite.setPosition(this.screenWidth, this.groundY - 30 - this.doorSprite.getHeight());
                }
                this.picture1Sprite.paint(g);
                // Floor strips move 6 px per frame, and 264 is 44 such steps. A strip therefore
                // reaches exactly -264 and moves to +264, directly behind the other strip, which
                // is then at 0.
                for (int j = 0; j < this.floorTiles.length; ++j) {
                    if (AliceActor.doorX > 60 && AliceActor.closingDoor || !AliceActor.entering && !AliceActor.closingDoor)
                        this.floorTiles[j].move(-6, 0);
                    if (this.floorTiles[j].getX() == -this.floorTiles[j].getWidth()) {
                        this.floorTiles[j].setPosition(this.floorTiles[j].getWidth(),
                                this.groundY - this.floorTiles[j].getHeight() - 2);
                    }
                    this.floorTiles[j].paint(g);
                }
                // Pictures two to four, the statue, door and candle are drawn after the floor, so
                // they overlap it.
                this.picture2Sprite.paint(g);
                this.picture3Sprite.paint(g);
                this.picture4Sprite.paint(g);
                this.statueSprite.paint(g);
                // The statue respawns 90 px right of the shelf's current x, so its spacing follows
                // the shelf group rather than the screen edge.
                if (this.statueSprite.getX() <= -this.statueSprite.getWidth()) {
                    this.statueSprite.setPosition(this.shelfSprite.getX() + 90,
                            this.groundY - 23 - this.statueSprite.getHeight());
                }
                this.doorSprite.paint(g);
                this.candleSprite.paint(g);
                this.windowSprite.paint(g);
                // The window respawns 190 px right of the shelf's current x.
                if (this.windowSprite.getX() <= -this.windowSprite.getWidth()) {
                    this.windowSprite.setPosition(this.shelfSprite.getX() + 190,
                            this.groundY - 30 - this.windowSprite.getHeight());
                }
                // The window check runs before the clock check. When both wrap in the same frame,
                // the clock is placed 45 px right of the window's new position.
                this.clockSprite.paint(g);
                if (this.clockSprite.getX() <= -this.clockSprite.getWidth()) {
                    this.clockSprite.setPosition(this.windowSprite.getX() + 45,
                            this.groundY - 25 - this.windowSprite.getHeight() - this.clockSprite.getHeight());
                }
                // The candle respawns 140 px right of the shelf, and its y stays stacked on the
                // statue's height.
                if (this.candleSprite.getX() <= -this.candleSprite.getWidth()) {
                    this.candleSprite.setPosition(this.shelfSprite.getX() + 140,
                            this.groundY - 23 - this.statueSprite.getHeight() - this.candleSprite.getHeight());
                }
                // Pillars move 3 px per frame and wrap after 90 steps (270 / 3), jumping from -270
                // to +270. Each wrap bumps pillarPassCount.
                for (int j = 0; j < this.pillarTiles.length; ++j) {
                    if (AliceActor.doorX > 60 && AliceActor.closingDoor || !AliceActor.entering && !AliceActor.closingDoor)
                        this.pillarTiles[j].move(-3, 0);
                    if (this.pillarTiles[j].getX() == -this.pillarTiles[j].getWidth()) {
                        ++this.pillarPassCount;
                        this.pillarTiles[j].setPosition(this.pillarTiles[j].getWidth(),
                                this.groundY - this.pillarTiles[j].getHeight() - 17);
                    }
                    this.pillarTiles[j].paint(g);
                }
                // Beams move at the floor's 6 px and wrap after 46 steps (276 / 6). They are drawn
                // last, so they sit in front of everything else.
                for (int j = 0; j < this.beamTiles.length; ++j) {
                    if (AliceActor.doorX > 60 && AliceActor.closingDoor || !AliceActor.entering && !AliceActor.closingDoor)
                        this.beamTiles[j].move(-6, 0);
                    if (this.beamTiles[j].getX() == -this.beamTiles[j].getWidth())
                        this.beamTiles[j].setPosition(this.beamTiles[j].getWidth(), 83);
                    this.beamTiles[j].paint(g);
                }
                break;
            }
            case 2: { // Level Two
                g.setColor(3, 255, 205);
                g.fillRect(0, 0, this.screenWidth, 320);
                // The leaf and grass layers are told to scroll 6 px only under the scroll
                // condition, while their paint and update run every frame further down.
                if (AliceActor.doorX > 60 && AliceActor.closingDoor || !AliceActor.entering && !AliceActor.closingDoor) {
                    this.farLayer.scroll(6);
                    this.nearLayer.scroll(6);
                }
                // Background copies wrap with <= rather than ==, so the reset fires even if a step
                // overshoots. From -190 a copy jumps to 380, behind the copies at 0 and 190. These
                // wraps also add to pillarPassCount.
                for (int j = 0; j < this.bgTiles.length; ++j) {
                    if (AliceActor.doorX > 60 && AliceActor.closingDoor || !AliceActor.entering && !AliceActor.closingDoor)
                        this.bgTiles[j].move(-2, 0);
                    if (this.bgTiles[j].getX() <= -this.bgTiles[j].getWidth()) {
                        this.bgTiles[j].setPosition(this.bgTiles[j].getWidth() << 1,
                                this.groundY - this.bgTiles[j].getHeight() - 22);
                        ++this.pillarPassCount;
                    }
                    // Copies that start at or past x = 240 are off-screen and are not painted.
                    if (this.bgTiles[j].getX() < this.screenWidth) {
                        this.bgTiles[j].paint(g);
                    }
                }
                // Trees move 4 px per frame. A tree fully off the left edge reappears at 290,
                // independent of where the other trees are.
                for (int j = 0; j < this.treeSprites.length; ++j) {
                    if (AliceActor.doorX > 60 && AliceActor.closingDoor || !AliceActor.entering && !AliceActor.closingDoor)
                        this.treeSprites[j].move(-4, 0);
                    if (this.treeSprites[j].getX() <= -this.treeSprites[j].getWidth()) {
                        this.treeSprites[j].setPosition(this.screenWidth + 50,
                                this.groundY - this.treeSprites[j].getHeight() - 25);
                    }
                    if (this.treeSprites[j].getX() <= this.screenWidth) {
                        this.treeSprites[j].paint(g);
                    }
                }
                // Grass strips move 6 px per frame and wrap from -198 to 396, behind the other two
                // strips.
                for (int j = 0; j < this.grassTiles.length; ++j) {
                    if (AliceActor.doorX > 60 && AliceActor.closingDoor || !AliceActor.entering && !AliceActor.closingDoor)
                        this.grassTiles[j].move(-6, 0);
                    if (this.grassTiles[j].getX() <= -this.grassTiles[j].getWidth()) {
                        this.grassTiles[j].setPosition(this.grassTiles[j].getWidth() << 1,
                                this.groundY - this.grassTiles[j].getHeight() - 17);
                    }
                    if (this.grassTiles[j].getX() <= this.screenWidth) {
                        this.grassTiles[j].paint(g);
                    }
                }
                // The stone floor moves at the grass speed and wraps the same way, from -198 to
                // 396.
                for (int j = 0; j < this.floorTiles.length; ++j) {
                    if (AliceActor.doorX > 60 && AliceActor.closingDoor || !AliceActor.entering && !AliceActor.closingDoor)
                        this.floorTiles[j].move(-6, 0);
                    if (this.floorTiles[j].getX() <= -this.floorTiles[j].getWidth()) {
                        this.floorTiles[j].setPosition(this.floorTiles[j].getWidth() << 1,
                                this.groundY - this.floorTiles[j].getHeight() - 2);
                    }
                    if (this.floorTiles[j].getX() <= this.screenWidth) {
                        this.floorTiles[j].paint(g);
                    }
                }
                // The leaf and grass layers are painted after the floor so they cover it, and each
                // layer's update follows its own paint.
                this.farLayer.paint(g);
                this.farLayer.update();
                this.nearLayer.paint(g);
                this.nearLayer.update();
                break;
            }
            case 3: { // Level Three
                // Level three is drawn from the clouds forward, through the floor, bow, far grass,
                // sun, houses, sunflowers and hedges, to the flower in front.
                g.setColor(88, 194, 255);
                g.fillRect(0, 0, this.screenWidth, 320);
                // Clouds move 1 px per frame and respawn at 480, a full screen beyond the right
                // edge.
                for (int j = 0; j < this.cloudSprites.length; ++j) {
                    if (AliceActor.doorX > 60 && AliceActor.closingDoor || !AliceActor.entering && !AliceActor.closingDoor)
                        this.cloudSprites[j].move(-1, 0);
                    if (this.cloudSprites[j].getX() <= -this.cloudSprites[j].getWidth()) {
                        this.cloudSprites[j].setPosition(this.screenWidth << 1,
                                this.groundY - this.cloudSprites[j].getHeight() - 30);
                    }
                    if (this.cloudSprites[j].getX() <= this.screenWidth) {
                        this.cloudSprites[j].paint(g);
                    }
                }
                // Level-three floor strips move 6 px per frame and wrap from -192 to 384, behind
                // the other two strips.
                for (int j = 0; j < this.floorTiles.length; ++j) {
                    if (AliceActor.doorX > 60 && AliceActor.closingDoor || !AliceActor.entering && !AliceActor.closingDoor)
                        this.floorTiles[j].move(-6, 0);
                    if (this.floorTiles[j].getX() <= -this.floorTiles[j].getWidth()) {
                        this.floorTiles[j].setPosition(this.floorTiles[j].getWidth() << 1,
                                this.groundY - this.floorTiles[j].getHeight() - 2);
                    }
                    if (this.floorTiles[j].getX() <= this.screenWidth) {
                        this.floorTiles[j].paint(g);
                    }
                }
                // Speeds in px per frame: sun 1, bow and both houses 2, flower 3, and the two
                // hedge offsets 4.
                if (AliceActor.doorX > 60 && AliceActor.closingDoor || !AliceActor.entering && !AliceActor.closingDoor) {
                    this.bowSprite.move(-2, 0);
                    this.sunSprite.move(-1, 0);
                    this.smallhouseSprite.move(-2, 0);
                    this.houseSprite.move(-2, 0);
                    this.flowerSprite.move(-3, 0);
                    this.hedgeOffsetA -= 4;
                    this.hedgeOffsetB -= 4;
                }
                this.bowSprite.paint(g);
                // The bow reappears one bow width past the right edge, 17 px above groundY.
                if (this.bowSprite.getX() <= -this.bowSprite.getWidth()) {
                    // Each bow wrap bumps bowLoops, whose parity chooses where the small house
                    // reappears.
                    this.bowSprite.setPosition(this.screenWidth + this.bowSprite.getWidth(),
                            this.groundY - this.bowSprite.getHeight() - 17);
                    ++this.bowLoops;
                }
                // Far-grass strips move 4 px per frame. A strip that passes -228 jumps to three
                // strip widths, 684.
                for (int j = 0; j < this.fargrassTiles.length; ++j) {
                    if (AliceActor.doorX > 60 && AliceActor.closingDoor || !AliceActor.entering && !AliceActor.closingDoor)
                        this.fargrassTiles[j].move(-4, 0);
                    if (this.fargrassTiles[j].getX() <= -this.fargrassTiles[j].getWidth()) {
                        this.fargrassTiles[j].setPosition(this.fargrassTiles[j].getWidth() * 3,
                                this.groundY - this.fargrassTiles[j].getHeight() - 17);
                    }
                    if (this.fargrassTiles[j].getX() <= this.screenWidth) {
                        this.fargrassTiles[j].paint(g);
                    }
                }
                // The sun respawns 160 px right of the house's current x and 80 px above groundY.
                this.sunSprite.paint(g);
                if (this.sunSprite.getX() <= -this.sunSprite.getWidth()) {
                    this.sunSprite.setPosition(this.houseSprite.getX() + 160,
                            this.groundY - this.sunSprite.getHeight() - 80);
                }
                this.smallhouseSprite.paint(g);
                // The small house wraps only once it is 50 px beyond fully off-screen. An even
                // bowLoops places it 80 px right of the bow and an odd one 503 px right. With the
                // bow at 100, it lands at 180 or 603 on alternate bow cycles.
                if (this.smallhouseSprite.getX() + 50 <= -this.smallhouseSprite.getWidth()) {
                    if (this.bowLoops % 2 == 0) {
                        this.smallhouseSprite.setPosition(this.bowSprite.getX() + 80,
                                this.groundY - this.smallhouseSprite.getHeight() - 27);
                    } else {
                        this.smallhouseSprite.setPosition(this.bowSprite.getX() + 503,
                                this.groundY - this.smallhouseSprite.getHeight() - 27);
                    }
                }
                this.houseSprite.paint(g);
                // The house respawns 200 px right of the bow's current x.
                if (this.houseSprite.getX() <= -this.houseSprite.getWidth()) {
                    this.houseSprite.setPosition(this.bowSprite.getX() + 200,
                            this.groundY - this.houseSprite.getHeight() - 27);
                }
                // Sunflowers move 3 px per frame and respawn independently with a small random
                // shift.
                for (int j = 0; j < this.sunflowerSprites.length; ++j) {
                    if (AliceActor.doorX > 60 && AliceActor.closingDoor || !AliceActor.entering && !AliceActor.closingDoor)
                        this.sunflowerSprites[j].move(-3, 0);
                    if (this.sunflowerSprites[j].getX() <= -this.sunflowerSprites[j].getWidth()) {
                        // Random.nextInt() % 3 lies in -2 to 2 because Java's % keeps the
                        // dividend's sign, and negating makes it 0 to 2. For nextInt() = -7, -7 %
                        // 3 = -1, which becomes 1, so the sunflower lands at 240 - 10 + width.
                        this.randomOffset = this.random.nextInt() % 3;
                        if (this.randomOffset < 0)
                            this.randomOffset = -this.randomOffset;
                        this.sunflowerSprites[j].setPosition(
                                this.screenWidth - this.randomOffset * 10 + this.sunflowerSprites[j].getWidth(),
                                this.groundY - this.sunflowerSprites[j].getHeight() - 17);
                    }
                    if (this.sunflowerSprites[j].getX() <= this.screenWidth) {
                        this.sunflowerSprites[j].paint(g);
                    }
                }
                // The short hedge is drawn from images, not sprites. Its x wraps from -82 or less
                // to 280, and moving 4 px per frame from 0 it reaches -84 after 21 frames.
                if (this.hedgeOffsetA <= -82)
                    this.hedgeOffsetA = this.screenWidth + 40;
                // Anchor 20 is Graphics.TOP | Graphics.LEFT. The hedge is a left cap, six middle
                // pieces every 11 px starting 8 px in, and a right cap at +74. All three parts use
                // the left cap's height for y, so they share a top edge.
                g.drawImage(this.shortlImage, this.hedgeOffsetA, this.groundY - this.shortlImage.getHeight() - 17, 20);
                for (int j = 0; j < 6; ++j) {
                    g.drawImage(this.shortmImage, this.hedgeOffsetA + 8 + j * 11,
                            this.groundY - this.shortlImage.getHeight() - 17, 20);
                }
                g.drawImage(this.shortrImage, this.hedgeOffsetA + 8 + 66,
                        this.groundY - this.shortlImage.getHeight() - 17, 20);
                // Each high-hedge wrap counts a cycle. An even cycle places it one screen width
                // right of the short hedge, an odd one 100 + 480 = 580 px right. With the short
                // hedge at 40, that gives 280 or 620.
                if (this.hedgeOffsetB <= -82) {
                    ++this.hedgeCycles;
                    if (this.hedgeCycles % 2 == 0) {
                        this.hedgeOffsetB = this.hedgeOffsetA + this.screenWidth;
                    } else {
                        this.hedgeOffsetB = this.hedgeOffsetA + 100 + 2 * this.screenWidth;
                    }
                }
                // High-hedge pieces follow the short-hedge layout, but each uses its own height,
                // so their bottoms line up 17 px above groundY.
                g.drawImage(this.highlImage, this.hedgeOffsetB, this.groundY - this.highlImage.getHeight() - 17, 20);
                for (int j = 0; j < 6; ++j) {
                    g.drawImage(this.highmImage, this.hedgeOffsetB + 8 + j * 11,
                            this.groundY - this.highmImage.getHeight() - 17, 20);
                }
                g.drawImage(this.highrImage, this.hedgeOffsetB + 8 + 66, this.groundY - this.highrImage.getHeight() - 17,
                        20);
                // The flower is drawn last in level three and respawns one flower width past the
                // right edge.
                this.flowerSprite.paint(g);
                if (this.flowerSprite.getX() <= -this.flowerSprite.getWidth()) {
                    this.flowerSprite.setPosition(this.screenWidth + this.flowerSprite.getWidth(),
                            this.groundY - this.flowerSprite.getHeight() - 17);
                }
                break;
            }
            case 4: { // Level Four
                g.setColor(111, 151, 255);
                g.fillRect(0, 0, this.screenWidth, 320);
                // Speeds in px per frame: white stars and moon 1; the upper row, downFour and
                // downFive 2; downThree, downTwo and the castles 3; downOne 4; the floor run and
                // all small and coloured stars 6.
                if (AliceActor.doorX > 60 && AliceActor.closingDoor || !AliceActor.entering && !AliceActor.closingDoor) {
                    --this.whiteStarAX;
                    --this.whiteStarBX;
                    this.ufiveX -= 2;
                    this.upThreeX -= 2;
                    this.upFourX -= 2;
                    this.upTwoX -= 2;
                    this.upOneAX -= 2;
                    this.upOneBX -= 2;
                    --this.moonX;
                    this.downFourX -= 2;
                    this.downFourBX -= 2;
                    this.downFiveX -= 2;
                    this.downFiveBX -= 2;
                    this.downThreeX -= 3;
                    this.downThreeBX -= 3;
                    this.downTwoX -= 3;
                    this.downTwoBX -= 3;
                    this.castleAX -= 3;
                    this.castleBX -= 3;
                    this.downOneX -= 4;
                    this.downOneBX -= 4;
                    this.starFieldX -= 6;
                    this.floorX -= 6;
                    this.yellowStarAX -= 6;
                    this.yellowStarBX -= 6;
                    this.redStarAX -= 6;
                    this.redStarBX -= 6;
                    this.greenStarAX -= 6;
                    this.greenStarBX -= 6;
                }
                // Each copy wraps when its x passes a fixed negative threshold and restarts at the
                // right edge, x = 240. These checks run before drawing, so a wrapped copy is drawn
                // at its new x in the same frame.
                if (this.whiteStarAX <= -this.whitestarImage.getWidth())
                    this.whiteStarAX = this.screenWidth;
                g.drawImage(this.whitestarImage, this.whiteStarAX, 74, 20);
                if (this.whiteStarBX <= -this.whitestarImage.getWidth())
                    this.whiteStarBX = this.screenWidth;
                // The B position is drawn twice, at y = 94 and y = 54, so those two white stars
                // always move together.
                g.drawImage(this.whitestarImage, this.whiteStarBX, 94, 20);
                if (this.whiteStarBX <= -this.whitestarImage.getWidth())
                    this.whiteStarBX = this.screenWidth;
                g.drawImage(this.whitestarImage, this.whiteStarBX, 54, 20);
                // Upper-row pieces wrap at -110 and are drawn at fixed y values of 53 to 62,
                // anchored top-left.
                if (this.ufiveX <= -110)
                    this.ufiveX = this.screenWidth;
                g.drawImage(this.ufiveImage, this.ufiveX, 62, 20);
                if (this.upThreeX <= -110)
                    this.upThreeX = this.screenWidth;
                g.drawImage(this.upthreeImage, this.upThreeX, 53, 20);
                if (this.upFourX <= -110)
                    this.upFourX = this.screenWidth;
                g.drawImage(this.upfourImage, this.upFourX, 53, 20);
                if (this.upTwoX <= -110)
                    this.upTwoX = this.screenWidth;
                g.drawImage(this.uptwoImage, this.upTwoX, 53, 20);
                if (this.upOneAX <= -110)
                    this.upOneAX = this.screenWidth;
                g.drawImage(this.uponeImage, this.upOneAX, 53, 20);
                if (this.upOneBX <= -110)
                    this.upOneBX = this.screenWidth;
                g.drawImage(this.uponeImage, this.upOneBX, 53, 20);
                if (this.moonX <= -79)
                    this.moonX = this.screenWidth;
                // The moon's y is derived from the downfour image's height, placing it 76 px above
                // the downfour pieces, which sit 24 px above groundY.
                g.drawImage(this.moonImage, this.moonX, this.groundY - this.downfourImage.getHeight() - 100, 20);
                if (this.downFourX <= -60)
                    this.downFourX = this.screenWidth;
                g.drawImage(this.downfourImage, this.downFourX, this.groundY - this.downfourImage.getHeight() - 24, 20);
                if (this.downFourBX <= -60)
                    this.downFourBX = this.screenWidth;
                g.drawImage(this.downfourImage, this.downFourBX, this.groundY - this.downfourImage.getHeight() - 24, 20);
                if (this.downFiveX <= -60)
                    this.downFiveX = this.screenWidth;
                g.drawImage(this.downfiveImage, this.downFiveX, this.groundY - this.downfiveImage.getHeight() - 24, 20);
                if (this.downFiveBX <= -60)
                    this.downFiveBX = this.screenWidth;
                g.drawImage(this.downfiveImage, this.downFiveBX, this.groundY - this.downfiveImage.getHeight() - 24, 20);
                // A downThree run is 25 images 12 px apart, 300 px in all, matching its -300
                // threshold. Runs A and B start at 40 and 240.
                if (this.downThreeX <= -300)
                    this.downThreeX = this.screenWidth;
                for (int j = 0; j < 25; ++j) {
                    g.drawImage(this.downthreeImage, this.downThreeX + j * 12, this.groundY - this.downthreeImage.getHeight() - 20, 20);
                }
                if (this.downThreeBX <= -300)
                    this.downThreeBX = this.screenWidth;
                for (int j = 0; j < 25; ++j) {
                    g.drawImage(this.downthreeImage, this.downThreeBX + j * 12, this.groundY - this.downthreeImage.getHeight() - 20, 20);
                }
                if (this.downTwoX <= -60)
                    this.downTwoX = this.screenWidth;
                g.drawImage(this.downtwoImage, this.downTwoX, this.groundY - this.downtwoImage.getHeight() - 20, 20);
                // The second downTwo copy restarts 60 px further right than the others, at x =
                // 300.
                if (this.downTwoBX <= -60)
                    this.downTwoBX = this.screenWidth + 60;
                g.drawImage(this.downtwoImage, this.downTwoBX, this.groundY - this.downtwoImage.getHeight() - 20, 20);
                if (this.castleAX <= -109)
                    this.castleAX = this.screenWidth;
                g.drawImage(this.castleImage, this.castleAX, this.groundY - this.castleImage.getHeight() - 20, 20);
                if (this.castleBX <= -109)
                    this.castleBX = this.screenWidth;
                g.drawImage(this.castleImage, this.castleBX, this.groundY - this.castleImage.getHeight() - 20, 20);
                // downOne runs are 15 images 20 px apart, also 300 px, and wrap at -300. The two
                // runs start at 0 and 300.
                if (this.downOneX <= -300)
                    this.downOneX = this.screenWidth;
                for (int j = 0; j < 15; ++j) {
                    g.drawImage(this.downoneImage, this.downOneX + j * 20, this.groundY - this.downoneImage.getHeight() - 14, 20);
                }
                if (this.downOneBX <= -300)
                    this.downOneBX = this.screenWidth;
                for (int j = 0; j < 15; ++j) {
                    g.drawImage(this.downoneImage, this.downOneBX + j * 20, this.groundY - this.downoneImage.getHeight() - 14, 20);
                }
                // Level-four tiled floor strips move 6 px per frame and wrap at -330 after 55
                // steps, returning to +330 behind the other strip.
                for (int j = 0; j < this.floorTiles.length; ++j) {
                    if (AliceActor.doorX > 60 && AliceActor.closingDoor || !AliceActor.entering && !AliceActor.closingDoor)
                        this.floorTiles[j].move(-6, 0);
                    if (this.floorTiles[j].getX() <= -this.floorTiles[j].getWidth()) {
                        this.floorTiles[j].setPosition(this.floorTiles[j].getWidth(),
                                this.groundY - this.floorTiles[j].getHeight() - 2);
                    }
                    if (this.floorTiles[j].getX() <= this.screenWidth) {
                        this.floorTiles[j].paint(g);
                    }
                }
                // A second 15-image floor run, 22 px apart (330 px), is drawn from floorX over the
                // tiled floor and wraps from -330 to 330.
                if (this.floorX <= -330)
                    this.floorX = 330;
                for (int j = 0; j < 15; ++j) {
                    g.drawImage(this.floor4Image, this.floorX + j * 22, this.groundY - this.floor4Image.getHeight() - 2, 20);
                }
                // Small stars each move 6 px per frame and wrap to 240 at small thresholds: -6, -4
                // and -3 for the three kinds. Their y comes from the matching Y array.
                for (int j = 0; j < this.smallStarOXs.length; ++j) {
                    if (AliceActor.doorX > 60 && AliceActor.closingDoor || !AliceActor.entering && !AliceActor.closingDoor) {
                        this.smallStarOXs[j] -= 6;
                    }
                    if (this.smallStarOXs[j] <= -6)
                        this.smallStarOXs[j] = this.screenWidth;
                    g.drawImage(this.smallstaroImage, this.smallStarOXs[j], this.smallStarOYs[j], 20);
                }
                for (int j = 0; j < this.smallTXs.length; ++j) {
                    if (AliceActor.doorX > 60 && AliceActor.closingDoor || !AliceActor.entering && !AliceActor.closingDoor) {
                        this.smallTXs[j] -= 6;
                    }
                    if (this.smallTXs[j] <= -4)
                        this.smallTXs[j] = this.screenWidth;
                    g.drawImage(this.smalltImage, this.smallTXs[j], this.smallTYs[j], 20);
                }
                for (int j = 0; j < this.smallThreeXs.length; ++j) {
                    if (AliceActor.doorX > 60 && AliceActor.closingDoor || !AliceActor.entering && !AliceActor.closingDoor) {
                        this.smallThreeXs[j] -= 6;
                    }
                    if (this.smallThreeXs[j] <= -3)
                        this.smallThreeXs[j] = this.screenWidth;
                    g.drawImage(this.smallthreeImage, this.smallThreeXs[j], this.smallThreeYs[j], 20);
                }
                // The front star pairs wrap at -14, -11 and -8 and sit between 4 and 12 px above
                // groundY, each copy at its own height.
                if (this.yellowStarAX <= -14)
                    this.yellowStarAX = this.screenWidth;
                g.drawImage(this.yellowstarImage, this.yellowStarAX, this.groundY - this.yellowstarImage.getHeight() - 10, 20);
                if (this.yellowStarBX <= -14)
                    this.yellowStarBX = this.screenWidth;
                g.drawImage(this.yellowstarImage, this.yellowStarBX, this.groundY - this.yellowstarImage.getHeight() - 4, 20);
                if (this.redStarAX <= -11)
                    this.redStarAX = this.screenWidth;
                g.drawImage(this.redstarImage, this.redStarAX, this.groundY - this.redstarImage.getHeight() - 4, 20);
                if (this.redStarBX <= -11)
                    this.redStarBX = this.screenWidth;
                g.drawImage(this.redstarImage, this.redStarBX, this.groundY - this.redstarImage.getHeight() - 12, 20);
                if (this.greenStarAX <= -8)
                    this.greenStarAX = this.screenWidth;
                g.drawImage(this.greenstarImage, this.greenStarAX, this.groundY - this.greenstarImage.getHeight() - 10, 20);
                if (this.greenStarBX <= -8)
                    this.greenStarBX = this.screenWidth;
                g.drawImage(this.greenstarImage, this.greenStarBX, this.groundY - this.greenstarImage.getHeight() - 4, 20);
                break;
            }
        }
    }
}
