/*
 * Drives the player character of a scrolling J2ME game. onKeyPressed turns keys into an animation
 * state (0 idle, 1 roll, 2 fly, 3 hit) or one of three attack effects (bubble, curse, mirror).
 * paintState then advances that state and the active effect by one tick per call. checkCollisions
 * compares the player and effect sprites with the obstacle lanes and bosses in the shared
 * ObstacleField. It adds to the static score, sets the static hit flags, forces state 3, and
 * latches one-time hints that pause the game through AliceCanvas.suspended; onKeyReleased and
 * paintEffects handle those hints. The constructor resets the static counters, and dispose drops
 * every reference including the shared world.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class AliceActor {

	/**
	 * Six entries, one for each of the six columns the constructor cuts the player image into.
	 */
	private int[] idleFrames = new int[] {0,1,2,3,4,5};
	/**
	 * The player sprite's Y is the reference for every effect sprite, and its X sits at 50 outside
	 * the entrance and door sequences.
	 */
	public Sprite player;
	private Image attackImage;
	private Sprite attackSprite;
	/**
	 * Two zeros: the attack sprite is one whole-image frame, so this sequence just shows frame 0
	 * twice.
	 */
	private int[] attackFrames = new int[2];

	//roll
	private Image rollImage;
	private Sprite rollSprite;
	/**
	 * Eight entries, one for each moving tick (1 to 8) of the roll, taken from a two-column strip.
	 */
	private int[] rollFrames = new int[] {0,0,0,1,1,0,0,0};
	//leg
	private Image legImage;
	private Sprite legSprite;
	private int[] legFrames = new int[] {0,1,2};
	//fly
	public int stage;

	private Image flyImage;
	private Sprite flySprite;
	/**
	 * Twelve entries over a 4x2 cell grid; only cells 0 to 6 are used.
	 */
	private int[] flyFrames = new int[] {0,0,0,1,2,3,4,5,6,0,0,0};
	//hit and out
	public static boolean isHit;
	/**
	 * Set by checkCollisions and not cleared in this class; read by the ObstacleField and canvas
	 * side.
	 */
	public static boolean curseHit;
	public static boolean arrowHit;
	public static boolean arrowPinHit;
	private Image collidedImage;
	private Sprite collidedSprite;
	/**
	 * Each of the two frames is held for two ticks; case 3 paints only on even ticks, so each
	 * painted tick shows a different frame.
	 */
	private int[] collidedFrames = new int[] {0,0,1,1};
	//util 
	private Image ballImage;
	/**
	 * Three 15x15 bubbles; only ballSpriteA is tested for hits, while B and C are only drawn.
	 */
	private Sprite ballSpriteA,ballSpriteB,ballSpriteC;
	/**
	 * Plays the bubble strip backwards, from frame 2 down to 0.
	 */
	private int[] ballFrames = new int[] {2,1,0};
	/**
	 * Tick counter for the roll, fly, hit and door animations; each of these resets it to 0 when
	 * it finishes.
	 */
	public int animFrame = 0;
	/**
	 * Tick counter shared by the bubble, curse and mirror effects; the key handler refuses to
	 * start one effect while another is on, so they never run at the same time.
	 */
	private int stepCounter = 0;
	//curse
	private Image curseImage;
	private Sprite curseSprite;
	private int[] curseFrames = new int[] {0,0,1,1,2,2};
	/**
	 * True while the curse effect runs; cleared by paintState after its seventh step.
	 */
	private boolean curseActive;
	//mirror
	private Image mirrorImage;
	private Sprite mirrorSprite;
	private int[] mirrorFrames = new int[] {1,1,1};
	/**
	 * True while the mirror effect runs; cleared by paintState after its fourth step.
	 */
	private boolean mirrorActive;

	//states 0: idle, 1: roll, 2: fly, 3: hit
	public int state;
	/**
	 * Static and shared: the constructor creates it only when it is null, and dispose releases it
	 * and sets it back to null.
	 */
	public static ObstacleField world;

	/**
	 * True while the bubble effect runs; cleared by paintState after its fifth step.
	 */
	private boolean ballActive;
	public static int health;
	public static int score;
	/**
	 * Set whenever an obstacle collision forces state 3.
	 */
	public boolean collisionFlag;
	/**
	 * Set by the roll key when a variant-0 obstacle is still to the right of x 20; paid out as 100
	 * points when a roll ends.
	 */
	private boolean pendingScore;

	/**
	 * Each hint flag latches once per actor. checkCollisions sets it, paintEffects draws it, and
	 * onKeyReleased uses it to unpause.
	 */
	private boolean upBarrierHint;
	private boolean downBarrierHint;
	private boolean mouseHint;
	private boolean sweepHint;
	private boolean retreatHint;
	private boolean bugHint;
	private boolean knifeHint;

	private boolean cardHint, weaponHint;

	/**
	 * Counts paintEffects calls so the hint digits blink every fifth call; reset to 0 when a hint
	 * key is released.
	 */
	private int animTimer;
	//stage 2
	public static int hitCount = 0;
	/**
	 * Set when hitCount reaches 2, 4 or 6 in the sheep stage.
	 */
	public static boolean milestoneReached;
	public static boolean ballHit;
	public static boolean pinHit;
	/**
	 * True from construction until paintEntrance has walked the player to x 50.
	 */
	public static boolean entering;
	/**
	 * While set, and entering is false, paintEntrance plays the door sequence; that code clears it
	 * once the sequence ends.
	 */
	public static boolean closingDoor;
	private Image doorImage;
	private Sprite doorSprite;

	private int[] doorSpriteFrames = new int[]{0,1,2};
	private Image pillarLowImage;
	private Image pillarMidImage;
	private Image pillarHighImage;
	/**
	 * The door starts at the right screen edge (240), slides left to 90, and goes back to 240 when
	 * the sequence ends.
	 */
	public static int doorX = 240;
	/**
	 * Counts the hops completed through the door; the sequence ends at 3.
	 */
	public static int doorPhase = 0;
	private Image helpImage;
	/**
	 * Resets the static per-run values, then loads every image once and builds the sprites from
	 * them. Afterwards it drops most image references, since the sprites hold what they need.
	 * legImage and helpImage are kept; paintEffects draws helpImage directly. If an image fails to
	 * load, the stack trace is printed and construction goes on.
	 */
	public AliceActor(Image alice, int stage) {
		score =0;
		hitCount =0;
		doorPhase =0;
		health=10;
		entering =true;
		this.stage =stage;
		// Frame width is a sixth of the sheet, matching the six idleFrames entries.
		if(player ==null)
			player = new Sprite(alice, alice.getWidth()/6, alice.getHeight());

		player.setFrameSequence(idleFrames);
		if(world ==null)
			world = new ObstacleField();
		// Runs on every construction, so a reused world is reloaded for this stage.
		world.loadLevel(this.stage);

		try {
			if(ballImage ==null)
				ballImage = Image.createImage("/alice/ball.png");
			if(legImage==null)
				legImage = Image.createImage("/alice/backleg.png");
			if(rollImage ==null)
				rollImage = Image.createImage("/alice/roll.png");
			if(flyImage ==null)
				flyImage = Image.createImage("/alice/fly.png");
			if(collidedImage ==null)
				collidedImage = Image.createImage("/alice/collided.png");
			if(curseImage ==null)
				curseImage = Image.createImage("/alice/curse.png");//next frame 68
			if(mirrorImage==null)
				mirrorImage = Image.createImage("/alice/mirror.png");//40 65
			if(helpImage==null)
				helpImage = Image.createImage("/ui/help.png");
			if(attackImage==null)
				attackImage = Image.createImage("/alice/attack.png");
		}catch(IOException e) {
			e.printStackTrace();
		}

		if(attackSprite==null)
			attackSprite = new Sprite(attackImage,attackImage.getWidth(),attackImage.getHeight());
		attackSprite.setFrameSequence(attackFrames);

		if(ballSpriteA ==null)
			ballSpriteA = new Sprite(ballImage,15,15);
		if(ballSpriteB ==null)
			ballSpriteB = new Sprite(ballImage,15,15);
		if(ballSpriteC ==null)
			ballSpriteC = new Sprite(ballImage,15,15);

		if(rollSprite ==null)
			rollSprite = new Sprite(rollImage,rollImage.getWidth() /2,rollImage.getHeight());
		if(legSprite == null)
			legSprite = new Sprite(legImage,legImage.getWidth() /3,legImage.getHeight());
		if(flySprite ==null)
			flySprite = new Sprite(flyImage,flyImage.getWidth() /4,flyImage.getHeight() /2);
		if(collidedSprite ==null)
			collidedSprite = new Sprite(collidedImage,collidedImage.getWidth() /2,collidedImage.getHeight());
		if(curseSprite ==null)
			curseSprite = new Sprite(curseImage,68,25);
		if(mirrorSprite==null)
			mirrorSprite = new Sprite(mirrorImage,40,65);

		ballSpriteC.setFrameSequence(ballFrames);
		ballSpriteA.setFrameSequence(ballFrames);
		ballSpriteB.setFrameSequence(ballFrames);
		// Fixed spot of the player; the roll, leg, collided and attack sprites are aligned to it,
		// and the fly sprite sits 10 px lower.
		player.setPosition(50,148);

		rollSprite.setFrameSequence(rollFrames);
		rollSprite.setPosition(50,player.getY());
		legSprite.setFrameSequence(legFrames);
		legSprite.setPosition(50,player.getY());
		flySprite.setFrameSequence(flyFrames);
		flySprite.setPosition(50,player.getY() + 10);
		collidedSprite.setFrameSequence(collidedFrames);
		collidedSprite.setPosition(50,player.getY());

		attackSprite.setPosition(50,player.getY());
		curseSprite.setFrameSequence(curseFrames);
		// Effect sprites wait far off screen so they are not seen and do not overlap anything
		// before their first use.
		curseSprite.setPosition(-500, -500);
		mirrorSprite.setFrameSequence(mirrorFrames);
		mirrorSprite.setPosition(-100, -200);
		ballSpriteA.setPosition(-200,-200);
		ballSpriteB.setPosition(-200,-200);
		ballSpriteC.setPosition(-200,-200);
		// Releases the image references now held by the sprites; helpImage and legImage are kept.
		ballImage = null;
		rollImage = null;
		flyImage = null;
		collidedImage = null;
		curseImage = null;
		mirrorImage = null;
		attackImage = null;
	}
	/**
	 * Must run before paintEntrance reaches its closingDoor branch, which draws the pillar images
	 * and the door sprite. The door sheet has three columns for the three-frame sequence. Only
	 * doorImage is dropped afterwards, because the pillars are drawn with drawImage every call.
	 */
	public void loadDoor() {
		try {
			if (doorImage == null)
				doorImage = Image.createImage("/pass/door.png");
			if(pillarLowImage ==null)
				pillarLowImage =Image.createImage("/pass/pillarlow.png");
			if(pillarMidImage ==null)
				pillarMidImage =Image.createImage("/pass/pillarmid.png");
			if(pillarHighImage ==null)
				pillarHighImage =Image.createImage("/pass/pillarhigh.png");
		}catch(IOException e) {
			e.printStackTrace();
		}
		if(doorSprite ==null)
			doorSprite =new Sprite(doorImage,doorImage.getWidth() /3,doorImage.getHeight());
		doorSprite.setFrameSequence(doorSpriteFrames);
		// Provisional spot; paintEntrance moves the door to doorX+64 with its bottom at y 216 on
		// each call.
		doorSprite.setPosition(doorX+64, 171-(pillarHighImage.getHeight()));
		doorImage =null;


	}
	/**
	 * After this, the closingDoor branch of paintEntrance needs loadDoor again before it can draw.
	 */
	public void releaseDoor() {
		doorImage =null;
		pillarLowImage =null;
		pillarMidImage =null;
		pillarHighImage =null;
		doorSprite =null;
	}
	/**
	 * Called once per frame for the level entry. While entering, the player walks right 6 px per
	 * call and snaps to (50,148) once X reaches 50. While closingDoor is set, the pillars slide
	 * left and the player makes three roll hops through the door, then the sequence ends.
	 */
	public void paintEntrance(Graphics g) {
		if (entering) {
			player.paint(g);
			player.nextFrame();
			player.move(6, 0);
			// stop at the target x
			if (player.getX() >= 50) {
				player.setPosition(50, 148); // reset
				entering = false;
			}
		}else if(closingDoor){
			// Slides 4 px per call and is clamped at 90: from 240 it takes 38 calls (the 38th
			// would give 88, so 90 is used).
			doorX-=4;
			if(doorX <90)
				doorX =90;
			// Three pillars 30 px apart, bottoms on y 203.
			g.drawImage(pillarLowImage,doorX,203-pillarLowImage.getHeight(),Graphics.TOP | Graphics.LEFT);
			g.drawImage(pillarMidImage,doorX+30,203-pillarMidImage.getHeight(),Graphics.TOP | Graphics.LEFT);
			g.drawImage(pillarHighImage,doorX+60,203-pillarHighImage.getHeight(),Graphics.TOP | Graphics.LEFT);
			doorSprite.setPosition(doorX+64, 216-(pillarHighImage.getHeight()));
			doorSprite.paint(g);
			doorSprite.nextFrame();
			// The standing player is drawn only between hops, because during a hop the roll sprite
			// or the moved player is drawn instead.
			if(animFrame ==0) {
				player.paint(g);
				player.nextFrame();
			}
			// Each hop takes 11 calls: ticks 0 to 9 draw, and tick 10 ends the hop and counts it.
			// Over ticks 1 to 8 the roll sprite moves 24 px right and 9 px up in net. At tick 9
			// the player itself jumps 32 right and 14 up, so from (50,148) three hops end at
			// (146,106).
			if(doorX ==90 && doorPhase <3)
			{
				if(animFrame < 10) {
					if(animFrame ==0) {
						rollSprite.setFrameSequence(rollFrames);
						rollSprite.setPosition(player.getX(), player.getY());
					}
					if (animFrame >= 1 && animFrame <= 8) {
						if (animFrame == 1 || animFrame == 2 || animFrame == 3)
							rollSprite.move(3, -5);  // up
						else if (animFrame == 7 || animFrame == 8 || animFrame == 6)
							rollSprite.move(3, 2);    // down
						else if (animFrame == 4)
							rollSprite.move(3, -4); // more up smoothly
						else if (animFrame == 5)
							rollSprite.move(3, 4);   // back down

						rollSprite.paint(g);
						rollSprite.nextFrame();
					}else if(animFrame ==9) {
						player.move(32,-14);
						player.paint(g);
					}
					animFrame++;}
				else {
					state=0;
					animFrame =0;
					doorPhase++;
					player.setFrameSequence(idleFrames);
					player.paint(g);
				}
			}
			// With the hops done, animFrame counts six more calls. On the sixth, the door is put
			// back at 240 and the sequence stops; doorPhase stays at 3 until the next constructor.
			if(doorPhase ==3) {
				animFrame++;
				if(animFrame %6 ==0) {
					System.out.println("circle--------" + animFrame);
					animFrame =0;
					doorX =240;
					closingDoor = false;
				}
			}
		}
	}
	/**
	 * Paints a black 240x320 screen with a white band from y 100 to 220, then draws the player at
	 * the given point with its next frame. Finally it resets the clip to the full screen.
	 */
	public void paintTransition(Graphics g,int targetX, int targetY) {
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);
		g.setColor(255, 255, 255);
		g.fillRect(0, 100, 240, 120);

		player.setPosition(targetX,targetY);
		player.paint(g);
		player.nextFrame();
		g.setClip(0, 0, 240, 320);

	}

	/**
	 * Called once per frame. It first advances the current state's animation by one tick. It then
	 * advances at most one active attack effect, which is drawn on top of the state.
	 */
	public void paintState(Graphics g) {
		switch (state) {
		// IDLE
		case 0:
			//play idle sequence
			player.paint(g);
			player.nextFrame();
			break;

			// ROLL
		case 1:
			// A roll takes 13 calls: ticks 0 to 11, then the ending tick. Over ticks 1 to 8 the Y
			// moves -18, -4, +4, +18, so the roll sprite peaks 22 px up at tick 4 and lands back
			// where it began. On ticks 9 to 11 the leg sprite starts 9 px above the player, moves
			// down 6 on ticks 9 and 10 to end 3 px below, and is drawn in place on tick 11.
			if (animFrame < 12) {
				if (animFrame == 0) {
					rollSprite.setFrameSequence(rollFrames);
					legSprite.setPosition(50, player.getY() - 9);
					legSprite.setFrameSequence(legFrames);
					rollSprite.setPosition(50, player.getY());
					player.paint(g);
				}
				if (animFrame >= 1 && animFrame <= 8) {
					if (animFrame == 1 || animFrame == 2 || animFrame == 3)
						rollSprite.move(0, -6);  // up
					else if (animFrame == 7 || animFrame == 8 || animFrame == 6)
						rollSprite.move(0, 6);    // down
					else if (animFrame == 4)
						rollSprite.move(0, -4); // more up smoothly
					else if (animFrame == 5)
						rollSprite.move(0, 4);   // back down

					rollSprite.paint(g);
					rollSprite.nextFrame();
				} else if ((animFrame <= 11 && animFrame >= 9)) {
					// Paint legSprite during leg phase
					if(animFrame <11)
						legSprite.move(0,6);
					legSprite.paint(g);
					legSprite.nextFrame();

				}

				animFrame++;


			} else {
				// end roll
				player.setFrame(1);
				player.paint(g);
				player.nextFrame();
				state = 0; // return to idle
				animFrame = 0;
				// the ranged obstacles avoidance points
				// WITHOUT ANY COLLISION, WHEN BOTTLE GETS DISTANCE OF 20
				if(world.lanes[0].variant ==0 && world.lane0X+40<20 && world.lane0X<0) {
					score+=100;
				}
				else if(world.lanes[1].variant ==0 && world.lane1X+40<20 && world.lane1X<0) {
					score+=100;
				} 
				else if(pendingScore) { // the score to be gained when the alice gets distance of 20 after leg
					score +=100;
					pendingScore =false;
				}
			}
			break;

			// FLY jetPack
		case 2:
			// A fly takes 13 calls: tick 0 resets the sequence and shows the player, ticks 1 to 11
			// paint the fly sprite, and tick 12 returns to idle.
			if (animFrame < 12) {
				if (animFrame == 0) {
					// start fly
					flySprite.setFrameSequence(flyFrames);
					player.setFrame(0);
					player.paint(g);
				} else if (animFrame >= 1 && animFrame < 12) {
					// fly frames
					flySprite.paint(g);
					flySprite.nextFrame();
				}
				animFrame++;
			} else {
				// end fly
				animFrame = 0; // reset
				state = 0;

				player.paint(g); // back to standing
				// the ranged obstacles avoidance points
				if((world.lanes[0].variant ==1 || world.lanes[1].variant ==1)) {
					System.out.println("x1......"+world.lane0X);
					System.out.println("x2......"+world.lane1X);
					if((world.lane0X+50<20 || world.lane1X+50<20) || 
							(20>world.lane0X && 20<world.lane0X+39)
							|| (world.lane1X > 180
									|| world.lane0X > 180))
					{
						score+=100;
					}
				}
				player.setFrameSequence(idleFrames);
			}
			break;

			// HIT OUT
		case 3:
			// Four ticks, painting on ticks 0 and 2 while the frame advances every tick. With
			// {0,0,1,1}, tick 0 shows frame 0 and tick 2 shows frame 1.
			if (animFrame < 4) {
				if (animFrame % 2 == 0) {
					collidedSprite.paint(g);
				} // skip every 2nd frame
				collidedSprite.nextFrame();
				animFrame++;

			} else {
				// OUT IS DECIDED BY COLLISION , NOT THE CHOICE DONE BY PLAYER
				state = 0;
				animFrame = 0;
				player.setFrameSequence(idleFrames);
				player.paint(g); // back to standing
			}
			break;
		}
		// bubble attack
		if (ballActive) {
			// The bubble lives for steps 1 to 5; the sixth call parks the three sprites and ends
			// the effect.
			if(stepCounter >=5) {
				ballActive = false;
				stepCounter =0;
				ballSpriteA.setPosition(-20,-20);
				ballSpriteB.setPosition(-20,-20);
				ballSpriteC.setPosition(-20,-20);
				return;
			}
			stepCounter++;

			// On step 1 the bubbles are placed just right of the player's front (50+width+3). In
			// flight each bubble starts 5 px further right and 10 px lower than when standing.
			if(stepCounter ==1)
			{
				if(state ==2) {
					ballSpriteA.setPosition(50+player.getWidth() +3 -4,player.getY()+46);
					ballSpriteB.setPosition(50+player.getWidth() +3,player.getY()+6);
					ballSpriteC.setPosition(50+player.getWidth() +3 +10,player.getY()+26);
				}
				else {
					ballSpriteA.setPosition(50+player.getWidth() +3 -9,player.getY()+36);
					ballSpriteB.setPosition(50+player.getWidth() +3 -5,player.getY()-4);
					ballSpriteC.setPosition(50+player.getWidth() +3 +5,player.getY()+16);
				}
				ballSpriteC.setFrameSequence(ballFrames);
				ballSpriteA.setFrameSequence( ballFrames);
				ballSpriteB.setFrameSequence(ballFrames);
				// The attack pose is drawn only while idle.
				if(state ==0) {
					attackSprite.paint(g);
					attackSprite.nextFrame();
				}

			}
			if(stepCounter ==3)
			{
				player.setFrameSequence(idleFrames);
			}

			// A starts 40 px below B in both poses, and each call closes that gap by 20. Steps 1
			// and 2 bring them level and return early, so the horizontal moves below run on steps
			// 3 to 5. Parking A and B after a hit also leaves their Y equal.
			if (ballSpriteB.getY() != ballSpriteA.getY()) {
				ballSpriteB.move(4, 10); 
				ballSpriteA.move(6,-10);
				ballSpriteA.nextFrame();
				ballSpriteA.paint(g);
				ballSpriteB.nextFrame();
				ballSpriteB.paint(g);
				return;
			}
			// Step 3 moves only A, by 15. Step 4 moves A and B by 12. Step 5 moves A and B by 12
			// and C by 8, and draws all three with fixed frames (A 2, B 1, C 0); C is painted only
			// on step 5.
			if(stepCounter==3)
			{
				ballSpriteA.move(15,0);
				ballSpriteA.nextFrame();
				ballSpriteA.paint(g);}
			if(stepCounter ==4) {
				ballSpriteB.move(12,0);
				ballSpriteA.move(12,0);
				ballSpriteA.nextFrame();
				ballSpriteA.paint(g);
				ballSpriteB.nextFrame();
				ballSpriteB.paint(g);
			}
			if(stepCounter ==5) {
				ballSpriteB.move(12,0);
				ballSpriteA.move(12,0);
				ballSpriteC.move(8,0);
				ballSpriteC.setFrame(0);
				ballSpriteC.paint(g);

				ballSpriteA.setFrame(2);
				ballSpriteA.paint(g);
				ballSpriteB.setFrame(1);
				ballSpriteB.paint(g);
			}
		}
		else if(curseActive)
		{
			// The curse runs steps 0 to 6. Step 0 places and paints it beside the player, 10 px
			// below its top. Step 1 only restores the idle sequence. Steps 2 to 6 paint and
			// advance it. Because step 1 never reaches the else branch, the 2 px moves happen on
			// steps 3 and 5 only.
			if(stepCounter < 7) {
				if(stepCounter ==0)
				{
					curseSprite.setPosition(50+player.getWidth() +3 +2, player.getY() +10);
					curseSprite.setFrameSequence(curseFrames);
					curseSprite.paint(g);
					// attack sword holding paint
					if(state ==0) {
						attackSprite.paint(g);
						attackSprite.nextFrame();
					}
				}
				else if(stepCounter ==1)
				{
					player.setFrameSequence(idleFrames);
				}else {
					curseSprite.paint(g);
					curseSprite.nextFrame();
					if(stepCounter ==1 || stepCounter ==3 || stepCounter ==5 ) {
						curseSprite.move(2, 0);
					}
				}
			}
			else {
				// Parking the curse off screen keeps a finished curse from matching a lane in
				// checkCollisions.
				curseActive =false;
				stepCounter =0;				
				curseSprite.setPosition(-500, -500);
				return;
			}
			stepCounter++;
		}else if(mirrorActive) {
			// The mirror runs steps 0 to 3. Step 0 paints it and sets its spot 10 px right of the
			// player's front and 10 px above its top. Step 1 restores the idle sequence, and steps
			// 2 and 3 paint it. Every entry of mirrorFrames is frame 1.
			if(stepCounter <4) {
				if(stepCounter ==0) {
					if(state ==0) {
						attackSprite.paint(g);
						attackSprite.nextFrame();
					}
					mirrorSprite.paint(g);
					mirrorSprite.setFrameSequence(mirrorFrames);
					mirrorSprite.nextFrame();
					mirrorSprite.setPosition(60+player.getWidth(), player.getY()-10);
				}else if(stepCounter ==1)
				{
					player.setFrameSequence(idleFrames);
				}
				else {
					mirrorSprite.paint(g);
					mirrorSprite.nextFrame();
				}
			}
			else {
				mirrorActive =false;
				stepCounter =0;
				mirrorSprite.setPosition(-100, -100);
				return;
			}
			stepCounter++;
		}
	}

	/**
	 * Maps a key press to a state or effect. Roll and fly start only from idle, so a running roll,
	 * fly or hit cannot be cut short. An effect key is ignored while a different effect runs, and
	 * pressing the same effect's key again does not restart its counter.
	 */
	public void onKeyPressed(int keyCode) {
		//put key codes to track sprite sequences
		switch(keyCode) {
		//roll
		case -1:
		case Canvas.KEY_NUM2: // 50
			if(state !=3 && state !=1 && state !=2) {
				state =1;
				animFrame =0;
			}
			// && binds tighter than ||, so this reads as (lane 0 ahead and variant 0) or (lane 1
			// ahead and variant 0). It is checked even when the roll itself was refused.
			if(world.lane0X >20 && world.lanes[0].variant==0 ||
					world.lane1X > 20 && world.lanes[1].variant==0){
				pendingScore =true;
			}
			break;
			//jet-pack fly
		case Canvas.KEY_NUM8:case -2: //56 -2
			if(state ==3 || state ==1 ||state ==2) break;
			state =2;
			animFrame =0;
			break;
			//bubble
		case Canvas.KEY_NUM1:
		case Canvas.KEY_NUM3:
			if(mirrorActive||curseActive) break;
			ballActive =true;
			break;
			//curse
		case Canvas.KEY_NUM4:
		case Canvas.KEY_NUM6:
			if(mirrorActive||ballActive) break;
			curseActive =true;
			break;
			//mirror
		case Canvas.KEY_NUM7:
		case Canvas.KEY_NUM9:
			if(ballActive || curseActive) break;
			mirrorActive=true;
			break;
		}
	}

	/**
	 * Unpauses the game when the key that a shown hint asks for is released, and restarts the
	 * blink timer. Hint flags are not cleared, so once a hint has appeared, every later release of
	 * its key also clears suspended. In stage 4 both checks run with no early return.
	 */
	public void onKeyReleased(int keyCode){
		switch(stage){
		case 1:
			if((keyCode==Canvas.KEY_NUM1 || keyCode ==Canvas.KEY_NUM3) && mouseHint){
				AliceCanvas.suspended =false;
				animTimer =0;
				return;
			}else if((keyCode==Canvas.KEY_NUM2 || keyCode ==-1) && downBarrierHint)
			{
				AliceCanvas.suspended =false;
				animTimer =0;
				return;
			}else if((keyCode==Canvas.KEY_NUM8 || keyCode ==-2) && upBarrierHint)
			{
				AliceCanvas.suspended =false;
				animTimer =0;
				return;
			}
			break;
		case 2:
			if((keyCode==Canvas.KEY_NUM1 || keyCode ==Canvas.KEY_NUM3) && sweepHint){
				AliceCanvas.suspended =false;
				animTimer =0;
				return;
			}else if((keyCode==Canvas.KEY_NUM1 || keyCode ==Canvas.KEY_NUM3) && retreatHint)
			{
				AliceCanvas.suspended =false;
				animTimer =0;
				return;
			}else if((keyCode==Canvas.KEY_NUM4|| keyCode ==Canvas.KEY_NUM6) && bugHint)
			{
				AliceCanvas.suspended =false;
				animTimer =0;
				return;
			}
			break;
		case 3:
			if((keyCode==Canvas.KEY_NUM7 || keyCode ==Canvas.KEY_NUM9) && knifeHint){
				AliceCanvas.suspended =false;
				animTimer =0;
				return;
			}
			break;
		case 4:if((keyCode==Canvas.KEY_NUM1 || keyCode ==Canvas.KEY_NUM3) && cardHint){
			AliceCanvas.suspended =false;
			animTimer =0;
		}
		if((keyCode==Canvas.KEY_NUM7 || keyCode ==Canvas.KEY_NUM9) && weaponHint){
			AliceCanvas.suspended =false;
			animTimer =0;
		}
		break;
		}
	}
	/**
	 * Draws the hints for the current stage: helpImage at x 94 and, for two-key hints, at x 114
	 * too, at the player's Y. Every fifth call (animTimer % 5 == 0) it also draws scoreSprite
	 * frames over them at x 100 and 120, giving a blink. Stages 1 to 3 draw only the first set
	 * hint in their else-if order, while stage 4 can draw both.
	 */
	public void paintEffects(Graphics g)
	{
		switch(stage) {
		case 1:if(mouseHint) { 
			for(int i=0;i<2;i++)
				g.drawImage(helpImage,94+20*i, player.getY(),Graphics.TOP | Graphics.LEFT);
			if(animTimer %5 ==0) {
				AliceCanvas.scoreSprite.setPosition(100, player.getY()+5);
				AliceCanvas.scoreSprite.setFrame(1);
				AliceCanvas.scoreSprite.paint(g);
				AliceCanvas.scoreSprite.setPosition(120, player.getY()+5);
				AliceCanvas.scoreSprite.setFrame(3);
				AliceCanvas.scoreSprite.paint(g);
			}
		}
		else if(upBarrierHint) {
			g.drawImage(helpImage,94, player.getY(),Graphics.TOP | Graphics.LEFT);
			if(animTimer %5 ==0) {
				AliceCanvas.scoreSprite.setPosition(100, player.getY()+5);
				AliceCanvas.scoreSprite.setFrame(8);
				AliceCanvas.scoreSprite.paint(g);
			}
		}
		else if(downBarrierHint) {
			g.drawImage(helpImage,94, player.getY(),Graphics.TOP | Graphics.LEFT);
			if(animTimer %5 ==0) {
				AliceCanvas.scoreSprite.setPosition(100, player.getY()+5);
				AliceCanvas.scoreSprite.setFrame(2);
				AliceCanvas.scoreSprite.paint(g);
			}
		}
		break;
		case 2: if(sweepHint) {
			for(int i=0;i<2;i++)
				g.drawImage(helpImage,94+20*i, player.getY(),Graphics.TOP | Graphics.LEFT);
			if(animTimer %5 ==0) {
				AliceCanvas.scoreSprite.setPosition(100, player.getY()+5);
				AliceCanvas.scoreSprite.setFrame(1);
				AliceCanvas.scoreSprite.paint(g);
				AliceCanvas.scoreSprite.setPosition(120, player.getY()+5);
				AliceCanvas.scoreSprite.setFrame(3);
				AliceCanvas.scoreSprite.paint(g);
			}
		}else if(retreatHint)
		{
			for(int i=0;i<2;i++)
				g.drawImage(helpImage,94+20*i, player.getY(),Graphics.TOP | Graphics.LEFT);
			if(animTimer %5 ==0) {
				AliceCanvas.scoreSprite.setPosition(100, player.getY()+5);
				AliceCanvas.scoreSprite.setFrame(1);
				AliceCanvas.scoreSprite.paint(g);
				AliceCanvas.scoreSprite.setPosition(120, player.getY()+5);
				AliceCanvas.scoreSprite.setFrame(3);
				AliceCanvas.scoreSprite.paint(g);
			}
		}else if(bugHint)										{
			for(int i=0;i<2;i++)
				g.drawImage(helpImage,94+20*i, player.getY(),Graphics.TOP | Graphics.LEFT);
			if(animTimer %5 ==0) {
				AliceCanvas.scoreSprite.setPosition(100, player.getY()+5);
				AliceCanvas.scoreSprite.setFrame(4);
				AliceCanvas.scoreSprite.paint(g);
				AliceCanvas.scoreSprite.setPosition(120, player.getY()+5);
				AliceCanvas.scoreSprite.setFrame(6);
				AliceCanvas.scoreSprite.paint(g);
			}
		}
		break;
		case 3: if(knifeHint) {
			for(int i=0;i<2;i++)
				g.drawImage(helpImage,94+20*i, player.getY(),Graphics.TOP | Graphics.LEFT);
			if(animTimer %5 ==0) {
				AliceCanvas.scoreSprite.setPosition(100, player.getY()+5);
				AliceCanvas.scoreSprite.setFrame(7);
				AliceCanvas.scoreSprite.paint(g);
				AliceCanvas.scoreSprite.setPosition(120, player.getY()+5);
				AliceCanvas.scoreSprite.setFrame(9);
				AliceCanvas.scoreSprite.paint(g);
			}
		}
		break;
		case 4: if(cardHint) {
			for(int i=0;i<2;i++)
				g.drawImage(helpImage,94+20*i, player.getY(),Graphics.TOP | Graphics.LEFT);
			if(animTimer %5 ==0) {
				AliceCanvas.scoreSprite.setPosition(100, player.getY()+5);
				AliceCanvas.scoreSprite.setFrame(1);
				AliceCanvas.scoreSprite.paint(g);
				AliceCanvas.scoreSprite.setPosition(120, player.getY()+5);
				AliceCanvas.scoreSprite.setFrame(3);
				AliceCanvas.scoreSprite.paint(g);
			}
		}
		if(weaponHint) {
			for(int i=0;i<2;i++)
				g.drawImage(helpImage,94+20*i, player.getY(),Graphics.TOP | Graphics.LEFT);
			if(animTimer %5 ==0) {
				AliceCanvas.scoreSprite.setPosition(100, player.getY()+5);
				AliceCanvas.scoreSprite.setFrame(7);
				AliceCanvas.scoreSprite.paint(g);
				AliceCanvas.scoreSprite.setPosition(120, player.getY()+5);
				AliceCanvas.scoreSprite.setFrame(9);
				AliceCanvas.scoreSprite.paint(g);
			}
		}
		break;
		}
		animTimer++;
	}
	/**
	 * Drops every sprite and frame array and releases the shared world, so the next constructor
	 * builds a new ObstacleField. The static score, hit flags and door values are left as they
	 * are. It then blocks the calling thread for 500 ms.
	 */
	public void dispose() {
		releaseDoor();
		idleFrames =null;
		attackFrames =null;
		player =null;
		rollSprite =null;
		rollFrames =null;
		legImage =null;
		legSprite =null;
		legFrames =null;
		attackSprite =null;
		attackFrames =null;
		flySprite =null;
		flyFrames =null;
		collidedSprite =null;
		collidedFrames =null;
		ballSpriteA =null;
		ballSpriteB =null;
		ballSpriteC =null;
		ballFrames =null;
		curseSprite =null;
		curseFrames =null;
		mirrorSprite =null;
		mirrorFrames =null;
		world.release();world =null;
		helpImage =null;
		try {
			Thread.sleep(500);
		}catch(InterruptedException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs over every lane of the world. For each lane it latches first-encounter hints, tests
	 * bubble and curse hits, tests the mirror against the knives, and tests obstacle contact
	 * against the player's front point, 20+width+3. Boss checks for the sheep and queen stages
	 * follow the loop. Any contact found sets state 3.
	 */
	public void checkCollisions() {
		for (int i = 0; i < world.lanes.length; i++) {
			// first-encounter hints per stage, which suspend the game
			if (stage == 1) {
				if (!downBarrierHint && world.lanes[i].variant == 0) {
					// The hint fires once the lane's X is less than 30 px ahead of the player's
					// front (50+width+3). Stage 1 uses 30 px for variants 0 and 2 and 20 px for
					// variant 1, and only the variant-1 hint adds 100 points.
					if ((i == 0 && 50 + player.getWidth()+3 + 30 > world.lane0X) ||
							(i == 1 && 50 + player.getWidth()+3 + 30 > world.lane1X)) {
						downBarrierHint = true;
						AliceCanvas.suspended = true;
					} 
				} else if (!upBarrierHint && world.lanes[i].variant == 1) {
					if ((i == 0 && 50 + player.getWidth()+3 + 20 > world.lane0X) ||
							(i == 1 && 50 + player.getWidth()+3 + 20 > world.lane1X)) {
						upBarrierHint = true;
						AliceCanvas.suspended = true;
						score+=100;
					}} 
				else if (!mouseHint &&  world.lanes[i].variant == 2) {
					if ((i == 0 && 50 + player.getWidth()+3 + 30 > world.lane0X) ||
							(i == 1 && 50 + player.getWidth()+3 + 30 > world.lane1X)) {
						mouseHint = true;
						AliceCanvas.suspended = true;
					}}
			}
			else if (stage == 2) {
				// sweeper
				if (!sweepHint && (50 + player.getWidth()+3 + 30 > world.sheepBoss.sweepSprite.getX())) {
					sweepHint = true;
					AliceCanvas.suspended = true;
				}else if(!retreatHint && world.sheepBoss != null && world.sheepBoss.retreated){
					retreatHint =true;
					AliceCanvas.suspended =true;
				}
				else if (!bugHint && world.lanes[i].variant == 3) {
					if ((i == 0 && 50 + player.getWidth()+3 + 30 > world.lane0X) ||
							(i == 1 && 50 + player.getWidth()+3 + 30 > world.lane1X)) {
						bugHint = true;
						AliceCanvas.suspended = true;
						System.out.println("isTwoBug..........");
					}} 
			}  
			else if(stage ==3) {
				// Either of the two knives within 35 px of the player's front triggers the hint.
				if (!knifeHint &&  (50 + player.getWidth() +3+ 35 > world.knifeSprite.getX()||
						50 + player.getWidth() +3+ 35 > world.knifeSprite2.getX())) {
					knifeHint = true;
					AliceCanvas.suspended = true;
				} 
			}// queen
			else if(stage ==4) {
				// The weapon hint can appear only after the card hint has been latched.
				if(!cardHint) {
					if (world.lanes[i].variant == 5) {
						if ((i == 0 && 50 + player.getWidth() +3+ 35 > world.lane0X) ||
								(i == 1 && 50 + player.getWidth() +3+ 35 > world.lane1X)) {
							cardHint = true;
							AliceCanvas.suspended = true;
						}}}else if(!weaponHint) {
							if(50 + player.getWidth() +3+ 35 > world.queenBoss.weaponSprite.getX()) {
								weaponHint = true;
								AliceCanvas.suspended = true;
							}
						}
			}

			//------------bubble code---------------
			if(((world.lanes[i].variant == 2 && (stage ==1 || stage ==2))
					|| world.lanes[i].variant == 5 && stage ==4))
			{
				if (i < 2){
					if (world.lanes[i].collidesWith(ballSpriteA, false)) {
						isHit=true;
						score +=150;
						// avoid multiple hits
						ballSpriteA.setPosition(-500, -500);
						ballSpriteB.setPosition(-500, -500);
						ballSpriteC.setPosition(-500, -500);
						System.out.println("isHit.................." + isHit);
					}}}
			//---------------curse code---------------
			else if(i<2 && world.lanes[i].variant == 3 && 
					world.lanes[i].collidesWith(curseSprite, false)  && stage !=1) {
				isHit =true;
				score +=150;
				// avoid multiple hits
				curseSprite.setPosition(-500, -500);
				System.out.println("curseSprite.................." + i);
			} else if(i==2 && world.lanes[i].variant == 3 && 
					world.lanes[i].collidesWith(curseSprite, false)  && stage ==3) {
				curseHit =true;
				score +=150;
				// avoid multiple hits
				curseSprite.setPosition(-500, -500);
			}
			//--------------mirror code-----------------------
			if(stage==3 || stage==4) {
				if(world.knifeSprite.collidesWith(mirrorSprite, false)) {
					arrowHit =true;
					world.knifeSprite.setTransform(Sprite.TRANS_MIRROR); // fly back
				}
				if(world.knifeSprite.collidesWith(player, false)) {
					state=3;
				}
				if(stage ==3) {
					if(world.knifeSprite2.collidesWith(player, false)) {
						state=3;
					}
					if(world.knifeSprite2.collidesWith(mirrorSprite, false)) {
						arrowPinHit =true;
						world.knifeSprite2.setTransform(Sprite.TRANS_MIRROR); // fly back
					}
				}
			}

			// ------------obstacle-collision----------
			if(i==0) {
				// Contact means the front point lies in (laneX, laneX+12] with the lane's Y above
				// 0; for a front at 60, lane0X from 48 to 59 hits. Idle always crashes, flying
				// crashes unless the obstacle is variant 1, and on lane 0 a roll crashes on any
				// variant but 0. While isHit is set, no obstacle contact applies.
				if ((20 + player.getWidth()+3 > world.lane0X && 
						20 + player.getWidth()+3<= world.lane0X+12)
						&& world.lane0Y > 0) {

					if((state ==0 || state ==4 || state==5 || state ==6) && !isHit) {
						state =3;
						animFrame = 0;
						collisionFlag = true;
					}
					else if((!isHit && (state==2  && world.lanes[i].variant != 1) )){
						state = 3;
						animFrame = 0;
						collisionFlag = true;System.out.println("111-------------");
					} 
					else if((state == 1 && world.lanes[i].variant != 0 && !isHit)){
						state = 3;
						animFrame = 0;
						collisionFlag = true;}
				}}
			// LANE1
			else if(i==1) {
				// Same window as lane 0, but here a roll is hit only by variant 1.
				if((( 20 + player.getWidth()+3 > world.lane1X) &&
						(20 + player.getWidth()+3<= world.lane1X+12)) 
						&& world.lane1Y > 0
						){
					if((state==0 || state ==4 || state==5 || state ==6) && !isHit) {
						state =3;
						animFrame = 0;
						collisionFlag = true;
					}
					else if(!isHit && state==2 && (world.lanes[i].variant != 1 && !isHit)){
						state = 3;
						animFrame = 0;
						collisionFlag = true;} 
					else if((!isHit && state==1 && world.lanes[i].variant ==1)){
						state = 3;
						animFrame = 0;
						collisionFlag = true;}
				}}
			// LANE2
			else if(i==2) {
				// Lane 2 counts only in stage 3, with the same rules as lane 1.
				if (stage ==3) {
					if((( 20 + player.getWidth()+3 > world.lane2X) &&
							(20 + player.getWidth()+3<= world.lane2X+12))	&& world.lane2Y > 0					    ){
						if((state ==0 || state ==4 || state==5 || state ==6) && !isHit) {
							state =3;
							animFrame = 0;
							collisionFlag = true;
						}
						else if(!isHit && state==2 && (world.lanes[i].variant != 1 && !isHit)){
							state = 3;
							animFrame = 0;
							collisionFlag = true;} 
						else if((!isHit && state==1 && world.lanes[i].variant ==1)){
							state = 3;
							animFrame = 0;
							collisionFlag = true;}
					}}}
			//track alice collision while rolling
			if (state == 1){  // roll
				if (i == 0) {
					if (((20 > world.lane0X && 20 < world.lane0X + world.lanes[i].getWidth())||
							(20 + player.getWidth()+3 > world.lane0X && 20 + player.getWidth()+3 < world.lane0X + 25
							&& world.lane0Y > 0)) && world.lanes[i].variant == 1 && !isHit) {
						state = 3;
						animFrame = 0;
						collisionFlag = true;
					}}else if(i==1) {
						if ((((20 > world.lane1X && 20 < world.lane1X + world.lanes[i].getWidth())||
								(20 + player.getWidth()+3 > world.lane1X 
								&& 20 + player.getWidth()+3 < world.lane1X + 25)) && world.lane1Y > 0) 
								&& world.lanes[i].variant != 0
								&& !isHit) {
							state = 3;
							animFrame = 0;
							collisionFlag = true;
						}}else if(i==2 && stage ==3) {
							if ((((20 > world.lane2X && 20 < world.lane2X + world.lanes[i].getWidth())||
									(20 + player.getWidth()+3 > world.lane2X 
									&& 20 + player.getWidth()+3 < world.lane2X + 25)) && world.lane2Y > 0) 
									&& world.lanes[i].variant != 0
									&& !isHit) {
								state = 3;
								animFrame = 0;
								collisionFlag = true;
							}
						}
			}
		}
		// sheep stage: bubble hits on the body and the sweeper
		if(stage ==2 && world.sheepBoss != null) {
			// Only the first six body hits are counted, each adding 150, with milestones at hits
			// 2, 4 and 6. Later hits neither score nor park the bubbles.
			if(ballSpriteA.collidesWith(world.sheepBoss.bodySprite, false)) {
				if(hitCount <6) {
					hitCount++;
					ballHit = true;
					score +=150;
					if(hitCount ==2 || hitCount ==4 || hitCount ==6)
						milestoneReached =true;
					ballSpriteA.setPosition(-500,-500);
					ballSpriteB.setPosition(-500,-500);
					ballSpriteC.setPosition(-500,-500);
				}
			}
			// Hitting the sweeper stops its sweep and adds 150.
			if(ballSpriteA.collidesWith(world.sheepBoss.sweepSprite, false)) {
				pinHit = true;
				// the bubble stops the sweep activity
				world.sheepBoss.sweeping =false;
				ballSpriteA.setPosition(-500,-500);
				ballSpriteB.setPosition(-500,-500);
				ballSpriteC.setPosition(-500,-500);
				score+=150;
			}
			//direct sweep hit
			if(player.getX() + player.getWidth()+3 >= world.sheepBoss.sweepSprite.getX() &&
					player.getX() + player.getWidth()+3 <= world.sheepBoss.sweepSprite.getX() + 12) {
				state = 3;
			}
		}
		if(stage ==4 && world.queenBoss!=null) {
			// mirror reflects the thrown weapon
			if(mirrorSprite.collidesWith(world.queenBoss.weaponSprite, false)) {
				world.queenBoss.weaponFlying =true;
				world.queenBoss.weaponSprite.setTransform(Sprite.TRANS_MIRROR);
				world.queenBoss.attackPending = false;
			}
			// The player's right edge in (weaponX, weaponX+6] counts as a hit by the weapon.
			if(player.getX() + player.getWidth() <= world.queenBoss.weaponSprite.getX() + 6&&
					player.getX() + player.getWidth()> world.queenBoss.weaponSprite.getX()) { 
				state = 3;
				System.out.println("queen.weaponSprite........");
			}
		}
	}
}
