/*
 * Runs the scrolling obstacle lanes of one level: loadLevel builds the barrier and creature
 * sprites for levels 1 to 4, paint advances and draws everything once per frame, and release drops
 * every reference before the next load. The three lanes keep their occupants in the lanes array
 * but their positions in lane0X to lane2Y, so one ScrollSprite object can sit in two lanes at
 * once. Each paint scrolls lanes 0 and 1 six pixels left (lane 2 only on level 3) and steps
 * tick-counted animations for hits, fog, cat swipes and knife thrusts. It reads and clears hit
 * flags held as static fields of AliceActor, and refills a lane with a random occupant once it
 * leaves the left edge. Levels 2 and 4 also drive a boss object that is painted from frame 415
 * until its hit limit and then released.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ObstacleField
{
    /**
     * loadLevel nulls each of these image fields once the sprites have been built from them, so
     * they are only set during a load.
     */
    private Image downImage, upImage, mouseImage, catImage, bugImage, knifeImage, cardImage;

    /**
     * Spawning reuses these same barrier and creature objects rather than building new ones, so
     * lanes 0 and 1 may both point at one sprite; every draw sets the sprite's position from the
     * lane coordinates just before painting it.
     */
    private ScrollSprite downLane;
    private ScrollSprite upLane;
    private ScrollSprite mouseSprite;
    /**
     * After its first respawn on level 3, lane 2 takes only bugSprite2 or catSprite2, which are
     * separate objects from the bugSprite and catSprite that lanes 0 and 1 draw from.
     */
    private ScrollSprite bugSprite, bugSprite2;
    private ScrollSprite catSprite, catSprite2;
    private ScrollSprite cardSprite;

    /**
     * knifeSprite serves the cats in lanes 0 and 1 and is also pushed back as the player's shot;
     * knifeSprite2 serves lane 2. loadLevel creates both on level 3 and only the first on level 4.
     */
    public Sprite knifeSprite, knifeSprite2;

    /**
     * X values are left edges in screen pixels, starting at 240, 334 and 406. A lane respawns once
     * its X falls below minus its occupant's width, that is, once the sprite is fully off the left
     * edge.
     */
    public int lane0X, lane1X, lane2X;
    /**
     * Y values put the sprite's bottom at y=203, or y=163 for the up barrier. A value of -100
     * parks a hit sprite above the screen until respawn recomputes it.
     */
    public int lane0Y, lane1Y, lane2Y;
    /**
     * Current occupant of each lane, indexed 0 to 2; paint reads each occupant's variant to choose
     * how to animate it.
     */
    public ScrollSprite[] lanes;

    private Random random;

    private int level;
    /**
     * spawnRoll is only rolled when lane 0 respawns. Lane 1's respawn reuses the last value: rolls
     * 2 to 5 choose lane 1's occupant, while 0 and 1 leave lane 1 waiting off screen.
     */
    private int spawnRoll;
    /**
     * Picks the creature kind: 0 or 1 on levels 2 and 3, 0 to 2 on level 4; level 1 ignores it.
     */
    private int spawnLane;
    private int lane2Roll;

    // ---------------- Animation Frames ----------------
    private int[] idleFrames = {0, 0, 1, 1, 2, 2};
    /**
     * Frame indices into each sheet, with doubled entries holding a frame for two paints. Cat
     * sheets are cut into six frames and the others into four, so hitFrames and flinchFrames,
     * which use frames 4 and 5, fit only the cat. blinkFrames stays within the four-frame mouse
     * and card sheets.
     */
    private int[] hitFrames = {5};
    private int[] flinchFrames = {3, 3, 4, 4};
    private int[] blinkFrames = {3, 3};

    /**
     * release nulls this array, so loadLevel rebuilds it on each call before handing it to the new
     * sprites.
     */
    private int[] frameSequence = {0, 0, 1, 1, 2, 2}; // initial sequence for newly created sprites

  

    // ---------------- Effects ----------------
    private SheepFogSprites effects;
    /**
     * sheepBoss is created only on level 2 and queenBoss only on level 4; paint releases and nulls
     * each once its fight is over.
     */
    public SecondBoss sheepBoss;
    public QueenBoss queenBoss;
    /**
     * Counts frames after the queen's tenth hit; paint releases her once it reaches 10.
     */
    public int stageTicks;

    /**
     * Tick counters for the multi-frame hit animations. Each animation resets its own counter to 0
     * when it ends, and every lane that runs that animation in a frame shares the same counter.
     */
    private int blinkTicks, blinkCount, fogTicks, bugFogTicks;
    private int swipeTicks, flinchTicks;

    /**
     * Each flag is set inside paint or by a collision test and starts a sequence that paint
     * advances one tick per frame until the sequence clears it.
     */
    private boolean sheepActive, catPounce, knifePounce;
    private boolean swipeLeft, swipeRight, thrustLeft, thrustRight;

    /**
     * swipeLane records which lane holds the swiping cat; thrustX and thrustY carry the knife
     * position between frames.
     */
    private int swipeLane, thrustX, thrustY;
    private int pounceTicks, pounceCount;
    private int knifeTicks, knifeCount;

    /**
     * Start point of the sheep that runs after a bug in lane 0 or 1 turns to fog; fallX and fallY
     * do the same for lane 2 on level 3.
     */
    private int dropX, dropY;
    private int fallX, fallY;
    private boolean dropping;

    /**
     * Builds the sprites for a level from 1 to 4 and resets the lane positions. Any other level
     * leaves lanes[2] null, and reading its height below then throws NullPointerException. A
     * failed image load only prints its stack trace.
     */
    public final void loadLevel(int pLevel)
    {
        level = pLevel;
        random = new Random();
        frameSequence = new int[] {0, 0, 1, 1, 2, 2};

        // positions
        lane0X = 240;
        lane1X = 334;
        lane2X = 406;

        // The switch fills slot 2, and slots 0 and 1 are filled after it; until then lanes[0] and
        // lanes[1] are null.
        lanes = new ScrollSprite[3];

        // load barriers
        try {
            upImage   = Image.createImage("/barrier/l" + level + "/up.png");
            downImage = Image.createImage("/barrier/l" + level + "/down.png");           

        } catch (IOException e) { e.printStackTrace(); }

        // Each case loads only the sheets its level spawns: mice on level 1; mice, bugs and the
        // sheep boss on level 2; cats, bugs and knives on level 3; cats, bugs, cards, knives and
        // the queen boss on level 4.
        switch (level)
        {
        case 1:
        	try {
				mouseImage = Image.createImage("/boss/mice.png");
			} catch (IOException e1) {				
				e1.printStackTrace();
			}
        	        	
        	mouseSprite = new ScrollSprite(mouseImage, mouseImage.getWidth() / 4, mouseImage.getHeight());
        	mouseSprite.setFrameSequence(frameSequence);
        	mouseSprite.variant = 2;
        	// On levels other than 3, lane 2 never scrolls and is never drawn as an obstacle. Its
        	// occupant still supplies the height used for lane2Y, the lane marker and the swipe
        	// check.
        	lanes[2] = mouseSprite;
        	        	
        	break;
        	
        case 2:
             	
        	try {
				mouseImage = Image.createImage("/boss/mice.png");
				bugImage  = Image.createImage("/boss/bug.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			try {Thread.sleep(200);
			} catch (InterruptedException e1) {e1.printStackTrace();}
			mouseSprite = new ScrollSprite(mouseImage, mouseImage.getWidth() / 4, mouseImage.getHeight());
        	mouseSprite.setFrameSequence(frameSequence);
        	mouseSprite.variant = 2;
        	
        	bugSprite = new ScrollSprite(bugImage, bugImage.getWidth() / 4, bugImage.getHeight());
        	bugSprite.setFrameSequence(frameSequence);
        	bugSprite.variant = 3;
        	lanes[2] = mouseSprite;     	
        					
			try {Thread.sleep(200);
			} catch (InterruptedException e1) {e1.printStackTrace();}
				
			effects = new SheepFogSprites();
			
			sheepBoss = new SecondBoss();
			sheepBoss.setup(level);
			
			try {Thread.sleep(200);
			} catch (InterruptedException e1) {e1.printStackTrace();}
       	
            break;
            
        case 3:
        	try {
				catImage  = Image.createImage("/boss/cat.png");
				bugImage  = Image.createImage("/boss/bug.png");
				knifeImage  = Image.createImage("/boss/knife.png");
				
				} catch (IOException e) {
				e.printStackTrace();
			    }
			
			try {Thread.sleep(200);
			    } catch (InterruptedException e1) {e1.printStackTrace();}
			
			bugSprite = new ScrollSprite(bugImage, bugImage.getWidth() / 4, bugImage.getHeight());
        	
			bugSprite.setFrameSequence(frameSequence);
			
			bugSprite.variant = 3;
			// paint positions each occupant from the lane coordinates before drawing it, so this
			// starting spot only holds until the sprite's first draw.
			bugSprite.setPosition(200, 100);
						
			bugSprite2 = new ScrollSprite(bugImage, bugImage.getWidth() / 4, bugImage.getHeight());
			bugSprite2.setFrameSequence(frameSequence);
			
			bugSprite2.variant = 3;
			bugSprite2.setPosition(200, 100);
			
			effects = new SheepFogSprites();  
			
			try {Thread.sleep(200);
		    } catch (InterruptedException e1) {e1.printStackTrace();}
			
			knifeSprite = new Sprite(knifeImage, knifeImage.getWidth(), knifeImage.getHeight());           
            knifeSprite2 = new Sprite(knifeImage, knifeImage.getWidth(), knifeImage.getHeight()); 
            
            // The knives start above the screen at y=-200 and only come into view once a swipe
            // moves them beside a cat.
            knifeSprite.setPosition(240, -200);
            knifeSprite2.setPosition(240, -200);
            
            catSprite = new ScrollSprite(catImage, catImage.getWidth() / 6, catImage.getHeight());
            catSprite.setFrameSequence(frameSequence);
            catSprite.variant = 4;
            catSprite.setPosition(200, 100);
            
            catSprite2 = new ScrollSprite(catImage, catImage.getWidth() / 6, catImage.getHeight());
            catSprite2.setFrameSequence(frameSequence);
            catSprite2.variant = 4;
            catSprite2.setPosition(200, 100);

            lanes[2] = bugSprite;
            
			break;
			
        case 4:
			try {
				catImage  = Image.createImage("/boss/cat.png");
				bugImage  = Image.createImage("/boss/bug.png");			
				
				try {Thread.sleep(200);
		        } catch (InterruptedException e1) {e1.printStackTrace();}
				
				cardImage  = Image.createImage("/boss/card.png");					
				knifeImage  = Image.createImage("/boss/knife.png");						
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Asks the VM to collect garbage before the sprites are built; the VM may ignore the
			// request.
			System.gc();
			
			try {Thread.sleep(200);
		    } catch (InterruptedException e1) {e1.printStackTrace();}
			
			bugSprite = new ScrollSprite(bugImage, bugImage.getWidth() / 4, bugImage.getHeight());
        	bugSprite.setFrameSequence(frameSequence);
        	bugSprite.variant = 3;
        	
        	catSprite = new ScrollSprite(catImage, catImage.getWidth() / 6, catImage.getHeight());
        	catSprite.setFrameSequence(frameSequence);
        	catSprite.variant = 4;
        	
        	try {Thread.sleep(200);
		    } catch (InterruptedException e1) {e1.printStackTrace();}
        	
        	knifeSprite = new Sprite(knifeImage, knifeImage.getWidth(), knifeImage.getHeight());
        	knifeSprite.setPosition(270, -200);
        	            
			// An existing effects or queenBoss object is reused. release nulls both, so after a
			// release they are built fresh.
			if (effects==null) {
				effects = new SheepFogSprites();
			}
			
			cardSprite = new ScrollSprite(cardImage, cardImage.getWidth() / 4, cardImage.getHeight());
        	cardSprite.setFrameSequence(frameSequence);
        	cardSprite.variant = 5;
        	lanes[2] = cardSprite;
			
        	
        	if (queenBoss==null) {
				queenBoss = new QueenBoss();		
			}
        	        	
        	try {Thread.sleep(200);
		    } catch (InterruptedException e1) {e1.printStackTrace();}
        	
		break;			
        }

        // slide sprites
        downLane = new ScrollSprite(downImage, downImage.getWidth(), downImage.getHeight());
        upLane = new ScrollSprite(upImage, upImage.getWidth(), upImage.getHeight());
        
        // Variant codes read by paint: 0 down barrier, 1 up barrier, 2 mouse, 3 bug, 4 cat, 5
        // card.
        downLane.variant = 0;
        upLane.variant = 1;

        // Down barriers and creatures sit with their bottom at y=203; up barriers sit higher, with
        // their bottom at y=163.
        lane0Y = 203 - downLane.getHeight();
        lane1Y = 163 - upLane.getHeight();
        lane2Y = 203 - lanes[2].getHeight();

        downLane.setPosition(200, lane0Y);
        upLane.setPosition(230,lane1Y);
        
        
        // Levels 1 and 2 always create mouseSprite and levels 3 and 4 always create catSprite, so
        // this call never meets a null sprite for levels 1 to 4.
        if (level<=2) {
        	mouseSprite.setPosition(240, lane2Y);
        } else {
        	catSprite.setPosition(240, lane2Y);
        }

        
        lanes[0] = downLane;
        lanes[1] = upLane;
        
        // Drops only this object's references to the images; the sprites built above still paint
        // from them.
        upImage=null;       
        downImage=null;
        
        mouseImage=null;
        bugImage=null;
        catImage=null;
        cardImage=null;
        knifeImage=null;
        
    }
    
    /**
     * Drops every reference so images can be collected, letting the bosses free their own sprites
     * and images first. paint must not run again until loadLevel rebuilds the lanes.
     */
    public final void release()
    {     
        frameSequence = null;
        
        random = null;
        
	     // release reads lanes.length, so it expects loadLevel to have run since the previous
	     // release.
	     for (int i = 0; i < lanes.length; i++)
	     {
	        lanes[i] = null;
	     }
	
	     lanes = null;
		    
	     downLane=null;
         upLane=null;

         mouseSprite=null;
         bugSprite=null;
         bugSprite2=null;
         catSprite=null;
         catSprite2=null;     
         cardSprite=null;

         knifeSprite=null;
         knifeSprite2=null;
    
        // Nulls the effect's public image and sprite fields directly before dropping the effect
        // itself.
        if (effects != null) {   
        	effects.sheepImage = null;
        	effects.sheepSprite = null;
        	effects.fogImage = null;
        	effects.fogSprite = null;
        	effects = null;
		 }
	     
	     // The sheep boss frees its sprites and then its images, both keyed by level. paint may
	     // already have nulled it after freeing its sprites, which the null check covers.
	     if (sheepBoss != null) {	     
	    	 sheepBoss.releaseSprites(level);     
	    	 sheepBoss.releaseImages(level);
	    	 sheepBoss=null;
		 }
	     
	     if (queenBoss != null) {	     
	    	 queenBoss.release();
	    	 queenBoss=null;
		 }
    
    }

    /**
     * Draws one frame and advances all lane state; it expects loadLevel to have run. The order of
     * work is: bosses, scrolling, swipe detection, markers, the middle lane, lanes 0 and 1, weapon
     * hits, sheep, then respawn. A lane respawned in this frame is therefore first drawn in the
     * next one.
     */
    public final void paint(Graphics g)
    {   
    	
    	
    	// Render 2nd cycle Boss 1 time, then destroy
    	if (level==2 && AliceActor.hitCount<6 && AliceCanvas.frameCounter>=415) {
    		// The level-2 boss shows from frame 415 while the player has fewer than 6 hits. After
    		// that, the first frame at or past 415 frees its sprites and nulls it, so later frames
    		// skip both branches.
    		sheepBoss.paint(g,level); 
		} else {
			  if (sheepBoss != null && AliceCanvas.frameCounter>=415) {
				    sheepBoss.releaseSprites(level);
				    sheepBoss=null;
		      }
		}  	
    	
    	// Render 4th cycle Boss 1 time, then destroy
    	if (level==4 && QueenBoss.bossHits<10 && AliceCanvas.frameCounter>=415) {
    		// Once the queen has 10 hits she is no longer painted. stageTicks then counts to 10
    		// over the following frames before her body and head are hidden and she is released.
    		queenBoss.paint(g);    		
		} else {
			  if (queenBoss != null && AliceCanvas.frameCounter>=415) {		    	
				  if (stageTicks<10) {
					  stageTicks++;
				  } else {					  
					  queenBoss.bodySprite.setVisible(false);
					  queenBoss.headSprite.setVisible(false);
					  
					  queenBoss.release();
			    	  queenBoss=null;
				  }			    			    
		      }
		} 
    	
    	
        // ================= Scroll Obstacles (speed 6 each) =================
        lane0X -= 6;
        lane1X -= 6;

        if (level == 3) lane2X -= 6;

        // Swipe detection for cats (level 3,4)
        if (level == 3 || level == 4)
        {
            for (int i = 0; i < lanes.length; i++)
            {
                // The window 170 to 176 spans seven pixels and lanes move six per frame, so a
                // passing cat always triggers. A cat respawned at 240 triggers once, at 174. One
                // whose X hits 176 and then 170 triggers on two frames.
                if (lanes[i].variant == 4) // cat sprite
                {
                    if ((i == 0 && lane0X <= 176 && lane0X >= 170) ||
                        (i == 1 && lane1X <= 176 && lane1X >= 170))
                    {
                        swipeLeft = true;
                        swipeLane = i;
                    }

                    if (i == 2 && lane2X <= 176 && lane2X >= 170 && level == 3)
                    {
                        swipeRight = true;
                    }
                }
            }
        }
        
        // ================= Draw lane markers =================
            
        g.setColor(0xff, 0xf5, 0x63);
        // A 4x4 yellow marker rides 30 pixels left of each lane's X: at y=4 for an up barrier and
        // at y=47 for anything else.
        for (int i = 0; i < 3; i++)
        {
            if (lanes[i].variant == 1) { // up
                if (i == 0) g.fillRect(lane0X - 30, 4, 4, 4);
                else g.fillRect(lane1X - 30, 4, 4, 4);
            } else {
                if (i == 0) g.fillRect(lane0X - 30, 47, 4, 4);
                else if (i == 1) g.fillRect(lane1X - 30, 47, 4, 4);
                else if (i == 2) g.fillRect(lane2X - 30, 47, 4, 4);
            }
        }
        
        
        // ================= Draw Middle Lane Obstacle (level 3) =================
        if (level==3) {
		        // Bug in the middle lane on level 3: a curse hit turns it into fog, and otherwise
		        // it is drawn and animated normally.
		        if (lanes[2].variant==3) {
		        	 
		        	 if (AliceActor.curseHit) {	
		        		 fogTicks++;
		        			        				
		        		 // Fog over six ticks. Tick 1 hides the bug, places the fog, records the
		        		 // sheep start 21 px below the bug's top and parks the lane at y=-100.
		        		 // Ticks 2 to 5 paint the fog. Tick 6 clears curseHit and resets the
		        		 // counter.
		        		 if (fogTicks == 1) {
		        			 lanes[2].setVisible(false);
		        			 effects.fogSprite.setPosition(lane2X-25,lane2Y+5);
		        			 fallX = lane2X; fallY = lane2Y+21;	
		        			 lane2Y=-100;
		        		 }
		        		 else if (fogTicks <= 5) {	        			 		        			
		        			 effects.fogSprite.paint(g); 		
		        			 effects.fogSprite.nextFrame();
		        		 } else {	        			 	        			
		        			 AliceActor.curseHit=false;
		                     fogTicks = 0;   	        			 
		                }
		        		 	        				 	        			 	        			
		        		 // This check runs after the branch above, so the sheep starts on the
		        		 // fourth fog tick with one fog paint still to come.
		        		 if (fogTicks==4) {
				        	 dropping=true;
				         }
		        		 	        		 		    	        		            		 	        		  	        		 	        		        		 
		             }
		        	 else if (!AliceActor.curseHit) {		        		 
		        		 lanes[2].setPosition(lane2X, lane2Y);
		        		 lanes[2].paint(g); 
		        		 lanes[2].nextFrame();
		        	 }			                 
		        }
		        
		        // Cat (swipe-thrust-hit)
		        else if (lanes[2].variant==4) {
		        	
		        	// swipe
		        	if (swipeRight) {
		                // Five-tick swipe. Tick 1 flinches and puts knifeSprite2 18 px left of and
		                // 20 px below the cat's origin. Tick 3 releases the thrust. Tick 5 returns
		                // to idle and ends the swipe.
		                flinchTicks++;
		                if (flinchTicks == 1) {
		                    lanes[2].setFrameSequence(flinchFrames);
		                    knifeSprite2.setPosition(lane2X - 18, lane2Y + 20);
		                } else if (flinchTicks == 3) { 
		                    thrustRight = true;
		                    knifeSprite2.setTransform(Sprite.TRANS_NONE); 
		                } else if (flinchTicks == 5) {
		                    lanes[2].setFrameSequence(idleFrames);
		                    swipeRight = false;
		                    flinchTicks = 0;
		                }
		            }	
		        	if (thrustRight) {
		                // The thrust moves 8 px left per frame and ends once the knife is a full
		                // knife width past the left edge, then parks at (240,130).
		                knifeSprite2.move(-8,0);		                
		                knifeSprite2.paint(g);
		                
		                if (knifeSprite2.getX() <= -knifeSprite.getWidth()) {
		                    thrustRight= false;
		                    knifeSprite2.setPosition(240, 130);
		                }
		            } 
		        	        	
		        	
		        	// Middle cat hit
		        	if (knifePounce) {
		                // Hit blink over four ticks. Tick 1 switches to hitFrames; ticks 2 and 4
		                // draw, and the skipped odd ticks make the blink. The second draw hides
		                // the cat and parks lane 2 at y=-100 until respawn.
		                knifeTicks++;
		                if (knifeTicks == 1) { 
		                    lanes[2].setFrameSequence(hitFrames);		                    
		                }
		                if (knifeTicks % 2 == 0) {
		                    lanes[2].setPosition(lane2X, lane2Y);
		                    lanes[2].paint(g);
		                    lanes[2].nextFrame();		                    
		                    knifeCount++;
		                    if (knifeCount==2) {
		                    	knifeTicks=0;	
		                    	knifePounce= false;	                    	
		                        lanes[2].setFrameSequence(idleFrames);
		                    	lanes[2].setVisible(false);
		                    	lane2Y = -100;
		                    	knifeCount=0;		                    	
		                    }		                    
		                }
		        	 } else {
		                 lanes[2].setPosition(lane2X, lane2Y);
	                     lanes[2].paint(g); 
	                     lanes[2].nextFrame();
		        	 }
		         }		        
	      }

        // ================= Draw Obstacles =================
        for (int i = 0; i < 2; i++) {
        	
        	// isHit carries no lane, so every lane 0 or 1 holding a mouse (levels 1 and 2) or a
        	// card (level 4) runs this blink and shares blinkTicks and blinkCount.
        	if (AliceActor.isHit && ((lanes[i].variant == 2 && (level == 1 || level == 2))
                    || (lanes[i].variant == 5 && level==4))) {
        		 
                 // From blinkTicks=0 the sequence draws on the first frame, switches to
                 // blinkFrames on the second, then draws, hides and parks the sprite on the third.
                 // The increment follows the reset, so the next hit begins at 1.
                 if (blinkTicks == 1) {
                     lanes[i].setFrameSequence(blinkFrames);                       
                 }
                 if (blinkTicks % 2 == 0) { // every 2nd frame = blink effect
                     if (i == 0) lanes[i].setPosition(lane0X, lane0Y);
                     else lanes[i].setPosition(lane1X, lane1Y);
                     lanes[i].paint(g); 
                     lanes[i].nextFrame();		                        	 		                    
                     blinkCount++;
                     if (blinkCount==2) {		                    	
                     	blinkTicks=0;	
                    	AliceActor.isHit = false;
                     	lanes[i].setFrameSequence(idleFrames);
                     	
                     	lanes[i].setVisible(false);
                    	if (i==0) lane0Y=-100;
                    	else if (i==1) lane1Y=-100;
                     	blinkCount=0;		                    	
                     }	                        	 		             
                 }
                 blinkTicks++;
                 	
          }else if (!AliceActor.isHit && (lanes[i].variant == 2 || lanes[i].variant == 5)) {     	        		 
             	if (i==0) lanes[i].setPosition(lane0X, lane0Y);
             	else if (i==1) lanes[i].setPosition(lane1X, lane1Y);
	            lanes[i].paint(g);
	            lanes[i].nextFrame();
	        }	else if (AliceActor.isHit && (lanes[i].variant == 3 && (level == 2 || level == 3 || level == 4)))
               {
                // Same six-tick fog as the middle lane, with its own counter. Tick 4 raises
                // sheepActive, which runs the sheep from dropX, dropY, 21 px below the bug's top.
                bugFogTicks++;
                
                if (bugFogTicks == 1) {
                      lanes[i].setVisible(false);	                     
                      if (i == 0) {
                      	effects.fogSprite.setPosition(lane0X-20,lane0Y+5);
                      	dropX = lane0X; dropY = lane0Y+21;		                        	
                      } else if (i == 1) {
                      	effects.fogSprite.setPosition(lane1X,lane1Y+5);
                      	dropX = lane1X; dropY = lane1Y+21;
                      }		                      
                      if (i==0) lane0Y=-100;
                  	  else if (i==1) lane1Y=-100;
                  	                      
                  } else if (bugFogTicks <= 5) {		                     	 	
                      effects.fogSprite.paint(g); 		
                      effects.fogSprite.nextFrame();		                      
                      System.out.println("fog................");
                  } else {		                      	
                      AliceActor.isHit=false;
                      bugFogTicks = 0;		                     	 	                        		                        	
                 }	                      		                       		                      
                 if (bugFogTicks==4) {
                 	sheepActive = true;
                 	System.out.println("isSheep...........");
                 }		                      
               }  
	        else if (!AliceActor.isHit && (lanes[i].variant==3 && ((level==2) || (level==3) || (level==4)))) {
	        	 if (i==0) lanes[i].setPosition(lane0X, lane0Y);
	        	 else if (i==1) lanes[i].setPosition(lane1X, lane1Y);
                 lanes[i].paint(g); 
                 lanes[i].nextFrame();
	         }
	        else if (lanes[i].variant==4 && (level==3 || level==4)) {
	        	
	            // Five-tick swipe for the cat recorded in swipeLane, as in the middle lane. The
	            // knife start is stored in thrustX and thrustY, and the knife follows them while
	            // thrustLeft is set.
	            if (swipeLeft) {
	                swipeTicks++;
	                if (swipeTicks == 1) {
	                    lanes[swipeLane].setFrameSequence(flinchFrames);	                     
	                    if (swipeLane == 0) {
	                        thrustX = lane0X - 18; thrustY = lane0Y + 20;
	                    } else if (swipeLane == 1) {
	                        thrustX = lane1X - 18; thrustY = lane1Y + 20;
	                    } else if (swipeLane == 2) {
	                        thrustX = lane2X - 18; thrustY = lane2Y + 20;
	                    }
	                } else if (swipeTicks == 3) { 
	                    thrustLeft = true;
	                    knifeSprite.setTransform(Sprite.TRANS_NONE); 
	                } else if (swipeTicks == 5) {
	                    lanes[swipeLane].setFrameSequence(idleFrames);
	                    swipeLeft = false;
	                    swipeTicks = 0;
	                }
	            }	
	                      		            		        	             		            		       
	            if (thrustLeft) {
	                // paint draws at the position stored on the previous frame, and setPosition
	                // then records the new one 8 px further left.
	                thrustX -= 8;
	                knifeSprite.paint(g);
	                knifeSprite.setPosition(thrustX, thrustY);
	                // The thrust ends 12 px beyond a full knife width past the left edge, then the
	                // knife parks at (240,130).
	                if (knifeSprite.getX() <= -knifeSprite.getWidth()-12) {
	                    thrustLeft = false;
	                    knifeSprite.setPosition(240, 130);
	                }
	            }	        		     
	            
	            // Same four-tick hit blink as the middle lane, started by the shot collision
	            // below. It shares pounceTicks and pounceCount across lanes and finally parks the
	            // lane at y=-100.
	            if (catPounce) {
	                pounceTicks++;
	                if (pounceTicks == 1) {
	                    lanes[i].setFrameSequence(hitFrames);
	                }
	                if (pounceTicks % 2 == 0) {
	                    if (i == 0) lanes[i].setPosition(lane0X, lane0Y);
	                    else lanes[i].setPosition(lane1X, lane1Y);
	                    lanes[i].paint(g);
	                    lanes[i].nextFrame();
	                                                      
	                    pounceCount++;
	                    if (pounceCount==2) {		                        
	                    	pounceTicks=0;
	                    	catPounce=false;
	                    	lanes[i].setFrameSequence(idleFrames);	                    		                    	
	                    	lanes[i].setVisible(false);
	                    	if (i==0) lane0Y=-100;
	                    	else if (i==1) lane1Y=-100;
	                    	pounceCount=0;		                    	
	                    }			                    	 
	                 }		                 
	                  
	            } else {
	            	if (i==0) lanes[i].setPosition(lane0X, lane0Y);
	            	else if (i==1) lanes[i].setPosition(lane1X, lane1Y);
                    lanes[i].paint(g); 
	                lanes[i].nextFrame();
	            }
	        }  	        
	
	         else if (lanes[i].variant==0 || lanes[i].variant==1) {        		 
	            	if (i==0) lanes[i].setPosition(lane0X, lane0Y);
	            	else if (i==1) lanes[i].setPosition(lane1X, lane1Y);
	                lanes[i].paint(g); 
	                lanes[i].nextFrame();	                
	         }
        
        }	   
        
        //      --------- WEAPON HIT -------------	   
        if (AliceActor.arrowHit) {
        	
        	// The player's shot reuses knifeSprite: it cancels any cat swipe and flies 8 px right
        	// per frame from thrustX. It relies on knifeSprite and catSprite, which loadLevel
        	// creates only on levels 3 and 4.
        	swipeLeft=false;
            thrustLeft=false;        	
        	thrustX+=8;            
            knifeSprite.paint(g);
            knifeSprite.setPosition(thrustX, thrustY);
            
            // Only catSprite is tested, by frame rectangles: MicroEmulator's pixel-level test
            // reads the wrong frame of a multi-frame sheet and throws. A hit scores 150, parks the
            // knife above the screen at y=-50 and starts the pounce blink from zero.
            if (knifeSprite.collidesWith(catSprite, false)) {
            	catPounce= true;
            	
            	AliceActor.score+=150;
            	System.out.println("cat.......1");
   
            	AliceActor.arrowHit = false;
            	knifeSprite.setPosition(240, -50);		                		
            	
            	pounceCount=0;
            	pounceTicks=0;				                		
            }			                     
        }             

        //	======== MIDDLE BOSS FOR LEVEL 3 ONLY ==========	  

        if (AliceActor.arrowPinHit) {
        	// Only level 3 creates knifeSprite2, so a pin hit on other levels leaves arrowPinHit
        	// set and nothing moves.
        	if (level == 3) {
        
        		swipeRight=false;
        		thrustRight=false;        	       	
        		knifeSprite2.move(8,0);            
        		knifeSprite2.paint(g);  
            
        		// Rectangle test against whatever sprite currently occupies lane 2.
        		if (knifeSprite2.collidesWith(lanes[2], false)) {
        			knifePounce= true;                		                		
                		
        			AliceActor.arrowPinHit = false;
        			knifeSprite2.setPosition(240, -50);
                		
        			knifeCount=0;
        			knifeTicks=0;
                		
        			AliceActor.score+=150;
        			System.out.println("cat.......2");
        		}			                     
        	} 
        }    
	
           
        // The sheep runs left 6 px per frame from dropX, keeping pace with the lanes, until it is
        // fully off the left edge.
        if (sheepActive) {
                 		
        	effects.sheepSprite.paint(g);
			effects.sheepSprite.nextFrame();
               
			dropX-=6;
			effects.sheepSprite.setPosition(dropX,dropY);
               
		    if (dropX <= -effects.sheepSprite.getWidth()) sheepActive = false;          		
         }

        // The lane-2 sheep only exists on level 3 and follows the same run from fallX, fallY.
        if (dropping ) {
             
			if (level==3) {
    			effects.sheepSprite.paint(g);
    			effects.sheepSprite.nextFrame();
                		
    			fallX-=6;    		
    			effects.sheepSprite.setPosition(fallX,fallY);
                		
    		    if (fallX <= -effects.sheepSprite.getWidth()) dropping = false;
			} 		           
        }

	   // Lanes refill only while the level is running: before frame 930 on levels 1 and 3, until 6
	   // player hits on level 2, and until 10 queen hits on level 4. Afterwards the lanes scroll
	   // away empty.
	   if (    (((level==1 || level==3) && (AliceCanvas.frameCounter<930)) 
			    || (level==2 && AliceActor.hitCount<6) || (level==4 && QueenBoss.bossHits<10)   )) {
        // LANE 0 Respawn
             if (lane0X < -lanes[0].getWidth()) {		            	 
                 // nextInt can be negative, so the remainder runs from -5 to 5. A negative roll
                 // matches no branch, and the lane stays off screen and is rolled again on the
                 // next frame.
                 spawnRoll = random.nextInt() % 6;
	                 
	             // Rolls 0 and 3 give a down barrier, 1 and 5 an up barrier, and 2 and 4 a
	             // creature.
	             if (spawnRoll == 0) {
		            lanes[0] = downLane;
		            lane0X = 240;	
	            	// On level 3, lane 0 re-enters 30 px past the middle occupant's right edge.
	            	// For example, lane2X=100 with width 40 gives lane0X=170.
	            	if (level == 3) lane0X=lane2X+(lanes[2].getWidth()+30);
                	

	                if (level == 2) lane0Y = (205 - downLane.getHeight());
	                else lane0Y = (205 - downLane.getHeight());	                
	            } else if (spawnRoll == 1) {
		            lanes[0] = upLane;		            
		            lane0X = 240;
		            if (level == 3) lane0X=lane2X+(lanes[2].getWidth()+30);
		            lane0Y = (163 - upLane.getHeight());
	            } else if (spawnRoll == 2) {
	            	
	            	// Math.abs folds the negative remainders, so spawnLane is 0 or 1 here, or 0 to
	            	// 2 on level 4.
	            	if ((level==2) || (level==3)) spawnLane = Math.abs(random.nextInt() % 2);
	            	else if (level==4) spawnLane = Math.abs(random.nextInt() % 3);
	            	
	                switch (level) {
	                	case 1:
	                		if (!mouseSprite.isVisible()) mouseSprite.setVisible(true);
	    	            	lanes[0] = mouseSprite;
	                		break;
	                	case 2:
	                		if (spawnLane==0) lanes[0] = mouseSprite;
	    	                else if (spawnLane==1) lanes[0] = bugSprite;
	    	                break;
	                	case 3:	    	                	
	    	                if (spawnLane==0) lanes[0] = catSprite;
	    	                else if (spawnLane==1) lanes[0] = bugSprite;
	    	                break;
	    	            case 4:	    	                	
	    	                if (spawnLane==0) lanes[0] = catSprite;
	    	                else if (spawnLane==1) lanes[0] = bugSprite;
	    	                else if (spawnLane==2) lanes[0] = cardSprite;
	    	                break;
	    	            }			            
	                   
	                // A creature hidden by an earlier hit is shown again before it is reused.
	                if (!lanes[0].isVisible()) lanes[0].setVisible(true);
	                	        		                
	                lane0X = 240;
	                if (level == 3) lane0X=lane2X+(lanes[2].getWidth()+30);
	                lane0Y = 203 - lanes[0].getHeight();
	            }
	                 
	            else if (spawnRoll == 3) {
	                lanes[0] = downLane;	                
	                lane0X = 240;
	                if (level == 2) lane0Y = (205 - downLane.getHeight());
	                else lane0Y = (205 - downLane.getHeight());
	            } 
	            else if (spawnRoll == 4) {
	            	
	            	if ((level==2) || (level==3)) spawnLane = Math.abs(random.nextInt() % 2);
	            	else if (level==4) spawnLane = Math.abs(random.nextInt() % 3);
	            	
	                switch (level) {
	                	case 1:
	                		if (!mouseSprite.isVisible()) mouseSprite.setVisible(true);
	    	            	lanes[0] = mouseSprite;
	                		break;
	                	case 2:
	                		if (spawnLane==0) lanes[0] = mouseSprite;
	    	                else if (spawnLane==1) lanes[0] = bugSprite;
	    	                break;
	                	case 3:	    	                	
	    	                if (spawnLane==0) lanes[0] = catSprite;
	    	                else if (spawnLane==1) lanes[0] = bugSprite;
	    	                break;
	    	            case 4:	    	                	
	    	                if (spawnLane==0) lanes[0] = catSprite;
	    	                else if (spawnLane==1) lanes[0] = bugSprite;
	    	                else if (spawnLane==2) lanes[0] = cardSprite;
	    	                break;
	    	            }			            
	                   
	                if (!lanes[0].isVisible()) lanes[0].setVisible(true);
	                	        		                
	                lane0X = 240;
	                if (level == 3) lane0X=lane2X+(lanes[2].getWidth()+30);
	                lane0Y = 203 - lanes[0].getHeight();
	            } 
	            else if (spawnRoll == 5) {
	                lanes[0] = upLane;
	                lane0X = 240;
	                if (level == 3) lane0X=lane2X+(lanes[2].getWidth()+30);
	                lane0Y = (163 - upLane.getHeight());
	            }
             }

	       // LANE 1 Respawn
             if (lane1X < -lanes[1].getWidth()) {
            	 if (spawnRoll == 2) {
 	                lanes[1] = downLane;
 	                // Lane 1 re-enters 20 px past lane 0's right edge, but never left of x=240.
 	                // For example, lane0X=240 with width 40 gives 300, while lane0X=100 with the
 	                // same width gives 160, which is raised to 240.
 	                lane1X = (lane0X + lanes[0].getWidth() + 20);
 	                
 	                if (lane1X<240) lane1X = 240;
 	                
 	                if (level == 2) lane1Y = (205 - downLane.getHeight());
 	                else lane1Y = (205 - downLane.getHeight());
            	 } else if (spawnRoll == 3) {
 	               
            		if ((level==2) || (level==3)) spawnLane = Math.abs(random.nextInt() % 2);
	            	else if (level==4) spawnLane = Math.abs(random.nextInt() % 3);
	            	
	                switch (level) {
	                	case 1:
	                		if (!mouseSprite.isVisible()) mouseSprite.setVisible(true);
	    	            	lanes[1] = mouseSprite;
	                		break;
	                	case 2:
	                		if (spawnLane==0) lanes[1] = mouseSprite;
	    	                else if (spawnLane==1) lanes[1] = bugSprite;
	    	                break;
	                	case 3:	    	                	
	    	                if (spawnLane==0) lanes[1] = catSprite;
	    	                else if (spawnLane==1) lanes[1] = bugSprite;
	    	                break;
	    	            case 4:	    	                	
	    	                if (spawnLane==0) lanes[1] = catSprite;
	    	                else if (spawnLane==1) lanes[1] = bugSprite;
	    	                else if (spawnLane==2) lanes[1] = cardSprite;
	    	                break;
	    	            }
	                
	                if (!lanes[1].isVisible()) lanes[1].setVisible(true);	                
	                
	                
	                lane1X = (lane0X + lanes[0].getWidth() + 20);
	                
	                if (lane1X<240) lane1X = 240;
	                
	                lane1Y = (203 - lanes[1].getHeight());
	            } else if (spawnRoll == 4) {	                
	                lanes[1] = upLane;
	                lane1X =  (lane0X + lanes[0].getWidth() + 20); 
	                
	                if (lane1X<240) lane1X = 240;
	                
	                lane1Y = (163 - upLane.getHeight());
	            } else if (spawnRoll == 5) {
	            	
	            	if ((level==2) || (level==3)) spawnLane = Math.abs(random.nextInt() % 2);
	            	else if (level==4) spawnLane = Math.abs(random.nextInt() % 3);
	            	
	                switch (level) {
	                	case 1:
	                		if (!mouseSprite.isVisible()) mouseSprite.setVisible(true);
	    	            	lanes[1] = mouseSprite;
	                		break;
	                	case 2:
	                		if (spawnLane==0) lanes[1] = mouseSprite;
	    	                else if (spawnLane==1) lanes[1] = bugSprite;
	    	                break;
	                	case 3:	    	                	
	    	                if (spawnLane==0) lanes[1] = catSprite;
	    	                else if (spawnLane==1) lanes[1] = bugSprite;
	    	                break;
	    	            case 4:	    	                	
	    	                if (spawnLane==0) lanes[1] = catSprite;
	    	                else if (spawnLane==1) lanes[1] = bugSprite;
	    	                else if (spawnLane==2) lanes[1] = cardSprite;
	    	                break;
	    	            }
	                
	                if (!lanes[1].isVisible()) lanes[1].setVisible(true);
	                
	                
	                lane1X = (lane0X + lanes[0].getWidth() + 20);	                
	                if (lane1X<240) lane1X = 240;
	                
	                lane1Y = (203 - lanes[1].getHeight());
	                
	            }                 
             }

            // LANE 2 Respawn (level 3 only)
             if (level==3) {
		             if (lane2X <= -lanes[2].getWidth()) {
		                 
                         // The remainder is -1, 0 or 1; only 0 picks the bug, and both other
                         // values pick the cat.
                         lane2Roll = random.nextInt() % 2;

                         if (lane2Roll == 0) {
                             lanes[2] = bugSprite2; 
                         } else {
                        	 lanes[2] = catSprite2; 
                         }
	                   
		                 // both lanes scrolled off
		                 if (lane0X<=0 && lane1X<=0) {
		                	 lane2X =  240; 
		                 }  
		                 
		                 // append behind the lane still on screen
		                 else if (lane0X<=0 && lane1X>0 && lane1X<240) {
		                	 lane2X = (lane1X + lanes[1].getWidth() + 60);
		                 } 
		                 else if (lane1X<0 && lane0X>0 && lane0X<240) {
		                	 lane2X = (lane0X + lanes[0].getWidth() + 60);
		                 } 
		                 
		                 
		                 else if (lane0X>240 && lane1X>240) {
		                	 lane2X = (lane1X + lanes[1].getWidth() + 60);
		                 }
		                 
		                 // If no placement rule above matched, lane2X keeps its old off-screen
		                 // value and this clamp moves it to 240, so lane 2 always re-enters at or
		                 // right of the screen edge.
		                 if (lane2X<240) lane2X = 240;		                		                 		                 
		                 // The new occupant's bottom is set at y=203, as for the creatures in
		                 // lanes 0 and 1.
		                 lane2Y = (203 - lanes[2].getHeight());
		                 
		                 if (!lanes[2].isVisible()) lanes[2].setVisible(true);		                 
		             }
             }
	    }
       
    }   
}
