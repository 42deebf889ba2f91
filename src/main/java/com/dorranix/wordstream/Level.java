/*
 * Runs one round of word building. Letters are taken one at a time from the stream string and put
 * onto tiles in a row of moving containers. The player drags tiles into the word row and submits
 * the word with the enter button. The constructor builds the score texts, the containers, the
 * tiles, the button and the help sprites, then registers this object for touch and update
 * callbacks; clear() undoes those registrations. onUpdate runs every frame and handles the
 * container speed, the button colour, the game-over test and the fading help overlay.
 */
package com.dorranix.wordstream;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.HorizontalAlign;

import android.opengl.GLES20;

public class Level implements Scene.IOnSceneTouchListener, IUpdateHandler {

	private Containers containers;
	private Tiles tiles;
	private Scene scene;
	private Button enter;
	private ChangeableText score1;
	private ChangeableText score1a;
	private ChangeableText score1b;
	private long lasttime;
	private float fade;

	private ChangeableText score2;
	private String stream;

	/**
	 * Indexes into the scene's children: child 0 holds the score texts, the containers and the
	 * help sprites, and child 1 holds the tiles.
	 */
	private static int layer = 0;
	private static int tlayer = 1;
	private ArrayList<Button> buttons = new ArrayList<Button>();
	private GameData gamedata;

	/**
	 * Indexed by word length, and enterWord only reads it for lengths of 3 or more; a 5-letter
	 * word adds 6 points.
	 */
	private static int[] points = { 0, 0, 0, 1, 3, 6, 9, 12, 15, 20, 25 };

	private ChangeableText[] help = new ChangeableText[3];
	private Sprite[][] helparrow = new Sprite[2][3];
	/**
	 * Y positions of the three help text lines, top to bottom.
	 */
	private float[] helppos = { 41, 154, 263 };
	/**
	 * Help steps in order; enter and onUpdate move the position forward through next(). In each
	 * HelpString the int is the alignment read in onUpdate (0 left, 1 center, 2 right), and a
	 * HelpArrows angle of -1 hides that arrow.
	 */
	private HelpSystem helpsystem = new HelpSystem() {
		@Override
		public void init() {
			add(new HelpStep(new HelpText(nostring, new HelpString(
					"To make a word here", 1, new HelpArrows(0, 0)),
					new HelpString("Drag letters from here", 1, new HelpArrows(
							270 - 90, 270 - 90)))));

			add(new HelpStep(new HelpText(nostring, new HelpString(
					"When you have a 3+ letter word", 1, new HelpArrows(270 - 90, 270 - 90)),
					new HelpString("Tap here to submit it", 1, new HelpArrows(
							0, 0)))));

			add(new HelpStep(new HelpText(new HelpString("Was it OK?", 2,
					new HelpArrows(-1, 0))), 2500));

			add(new HelpStep(new HelpText(new HelpString(
					"Score = Letters x Points", 0, new HelpArrows(0, -1))), 2500));

			add(new HelpStep(new HelpText(nostring, new HelpString(
					"Swap and move letters", 1, new HelpArrows(-1, -1)),
					new HelpString("Within or between the Streams", 1,
							new HelpArrows(-1, -1))), 4000));

			add(new HelpStep(new HelpText(nostring, new HelpString(
					"Longer words score more points", 1, new HelpArrows(-1, -1)),
					new HelpString("Try to use every letter!", 1,
							new HelpArrows(-1, -1))), 4000));

			add(new HelpStep(new HelpText(nostring, new HelpString(
					"Tap here to move Word left", 0, new HelpArrows(0, -1))), 2500));
			
			add(new HelpStep(new HelpText(nostring, new HelpString(
					"Tap here to move Word right", 2, new HelpArrows(-1, 0))), 2500));
			
			add(new HelpStep(new HelpText(nostring, new HelpString(
					"Try to beat the rest of the World!", 1, new HelpArrows(-1, -1)),
					new HelpString("Disable this help in the menu...", 1,
							new HelpArrows(-1, -1))), 4000));
			
		}
	};
	
	/**
	 * The step whose fade-in has finished; while it differs from helpsystem.getPos(), onUpdate
	 * runs the fade.
	 */
	private int helpcurstep;
	// The help step whose text is fading in
	private int helpfadestep;
	/**
	 * Cached score string, so the score texts are only rewritten when a value changes.
	 */
	private String lastScore = "";

	public Level(Scene pScene, GameData pGameData, String pStream) {
		super();
		scene = pScene;
		scene.setOnSceneTouchListener(this);
		gamedata = pGameData;
		stream = pStream;

		score1 = new ChangeableText(0, 0, Game.mFont, "", 99);
		scene.getChild(layer).attachChild(score1);

		score1a = new ChangeableText(0, 400, Game.mFont, "", 99);
		scene.getChild(layer).attachChild(score1a);

		score1b = new ChangeableText(Game.CAMERA_WIDTH, 400, Game.mFont,
				"", HorizontalAlign.RIGHT, 99);
		scene.getChild(layer).attachChild(score1b);

		score2 = new ChangeableText(Game.CAMERA_WIDTH, 0, Game.mFont, "", 99);
		scene.getChild(layer).attachChild(score2);

		// Puts the next stream character on the container's tile, creating the tile if the
		// container has none, and returns false once the stream is empty. It uses the tiles field,
		// which is only assigned below, so it must not run before the loop further down.
		containers = new Containers(pScene, layer, Game.STREAMSIZE) {
			@Override
			public boolean resetContainer(Container pContainer) {
				String s;
				boolean ret = false;

				Tile t = pContainer.getTile();
				if (t == null) {
					t = tiles.add(pContainer);
				}
				if (stream.length() > 0) {
					s = stream.substring(0, 1);
					t.setLabel(s);
					stream = stream.substring(1);
					ret = true;
				}
				return ret;
			}
		};

		tiles = new Tiles(pScene, tlayer) {
			@Override
			public void playSound(int pSound) {
				Level.this.playSound(pSound);
			}
		};

		int n, m;
		Container c;

		// Positions below WORDSIZE also get a word-row container at y=80 that moves the word on
		// touch-down. Every position gets a stream container at y=300, 560 px further right, at
		// the current speed, filled from the stream.
		for (n = 0; n < Game.STREAMSIZE; n++) {
			if (n < Game.WORDSIZE)
				c = new Container(containers, (n * Game.CONTAINERSIZE) + Game.CONTAINERMARGIN, 80, true) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						return pSceneTouchEvent.isActionDown()
								&& containers.wordMove(this);
					}
				};

			c = new Container(containers, (n * Game.CONTAINERSIZE) + 560 + Game.CONTAINERMARGIN, 300, false);
			c.setVelocity(containers.getVelocity());
			containers.resetContainer(c);
		}

		// Full-width tap area. Once gameover hides it, actionDown ignores taps; a submit also
		// moves help to step 2 if it is behind.
		enter = new Button(scene, 0, 185, Game.CAMERA_WIDTH, 85, "Check Word") {
			@Override
			public boolean actionDown() {
				boolean ret = false;
				if (this.isVisible()) {
					enterWord();
					if (helpsystem.getPos() < 2) {
						helpsystem.next(2);
					}
					ret = true;
				}
				return ret;
			}
		};

		enter.setAlpha(0);
		buttons.add(enter);

		// Prepare Help and Arrows
		for (n = 0; n < 3; n++) {
			// Help
			help[n] = new ChangeableText(0, helppos[n], Game.mFont, "", 99);
			// Alpha blending lets setAlpha fade the help lines and arrows.
			help[n].setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			help[n].setColor(Game.helpcolor[0], Game.helpcolor[1], Game.helpcolor[2]);
			help[n].setAlpha(0f);
			scene.getChild(layer).attachChild(help[n]);
			// Arrows
			for (m = 0; m < 2; m++) {
				// Arrows start off-screen until a help step places them.
				helparrow[m][n] = new Sprite(-50, -50, Game.mArrowTR);
				helparrow[m][n].setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
				scene.getChild(layer).attachChild(helparrow[m][n]);
			}
		}

		gamedata.setScore("PTS", 0);
		gamedata.setScore("LU", 0);

		scene.registerUpdateHandler(this);
		helpcurstep = -1;
	}

	/**
	 * Clears the containers and tiles first, then removes the touch areas, children and update
	 * handler that the constructor added.
	 */
	public void clear() {
		containers.clear();
		tiles.clear();

		for (Iterator<Button> i = buttons.iterator(); i.hasNext();) {
			Button b = i.next();
			scene.unregisterTouchArea(b);
		}

		scene.getChild(layer).detachChildren();
		scene.getChild(tlayer).detachChildren();
		scene.detachChild(enter);
		scene.unregisterUpdateHandler(this);
	}

	/**
	 * True when tiles plus unread stream hold fewer than 3 letters, so no valid word can be made,
	 * or when the containers report done. It also submits the pending word; because onUpdate calls
	 * it every frame and enterWord clears the word, only the first call scores.
	 */
	public boolean gameover() {
		boolean ret = false;
		if (((tiles.getCount() + stream.length() < 3) || containers.done())) {
			enterWord();
			ret = true;
		}
		return ret;
	}

	// Each game mode will define its own function
	public boolean wordExists(String pWord) {
		return false;
	}

	/**
	 * Words under 3 letters are ignored. For "CAT", if wordExists accepts it, LU grows by 3 and
	 * PTS by points[3]=1; the result text is right-aligned at the top.
	 */
	private void enterWord() {
		String word = containers.getWord();

		if (word.length() > 2) {
			if (wordExists(word)) {
				gamedata.addScore("LU", word.length());
				gamedata.addScore("PTS", points[word.length()]);
				score2.setText(word + "=OK");
				playSound(2);
			} else {
				score2.setText(word + "=NOPE");
				playSound(3);
			}
			score2.setPosition(Game.CAMERA_WIDTH - score2.getWidth(), score2.getY());
			containers.clearWord();
		}
	}

	/**
	 * On touch-down, the touch goes to the tile of the container under the finger. Any other event
	 * goes to the tile being dragged, if there is one, or else resets the tiles. The event is
	 * always consumed.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if ((pSceneTouchEvent.isActionDown() && (containers != null))) {
			Container cont = containers.findOverlap(pSceneTouchEvent.getX(),
					pSceneTouchEvent.getY(), true);
			if (cont != null) {
				Tile t = cont.getTile();
				t.onAreaTouched(pSceneTouchEvent, 0f, 0f);
			}
		} else if (tiles != null) {
			if (tiles.isMoving() != null) {
				tiles.isMoving().onAreaTouched(pSceneTouchEvent, 0f, 0f);
			} else
				tiles.reset();
		}
		return true;
	}

	public String getScoreDisp() {
		// Current and best values, e.g. "Letters 12(40) Points 6(30) ".
		return "Letters " + gamedata.getScore("LU") + "("
				+ gamedata.getMaxScore("LU") + ") Points "
				+ gamedata.getScore("PTS") + "(" + gamedata.getMaxScore("PTS")
				+ ") ";
	}

	private void updateScore() {
		String scoretext = getScoreDisp();

		if (!scoretext.equals(lastScore)) {
			score1.setText(scoretext);
			// The displayed score is PTS times LU, e.g. 6 × 12 = 72. Best values also appear in
			// the compared string, so a change there refreshes this too.
			score1a.setText("Score\n"
					+ (gamedata.getScore("PTS") * gamedata.getScore("LU")));
			score1b.setText("Best\n"
					+ (gamedata.getMaxScore("PTS") * gamedata.getMaxScore("LU")));
			score1b.setPosition(Game.CAMERA_WIDTH - score1b.getWidth(), score1b.getY());			
		}
		lastScore = scoretext;
	}

	public void playSound(int pid) {
		return;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {

		updateScore();

		// Set Velocity
		int vel = -20;
		// 9999 means no leftmost value. The speed is -20 minus max(1, lm)/20, truncated toward
		// zero: lm=400 gives -40, and lm=0 gives -20.05, which becomes -20.
		float lm = containers.getLeftMost();
		if (lm != 9999) {
			lm = Math.max(1f, lm);
			lm = lm / 20f;
			vel = (int) (vel - lm);
			containers.setVelocity(vel);
			containers.resetLeftMost();
		}

		// Update Button colors
		if (containers.getWord().length() < 3) {
			enter.setLabelColour(Game.helpcolor[0], Game.helpcolor[1], Game.helpcolor[2]);
		} else {
			enter.setLabelColour(Game.tapcolor[0], Game.tapcolor[1], Game.tapcolor[2]);
			if (helpsystem.getPos() < 1)
				helpsystem.next(1);
		}

		// Game Over
		if (gameover()) {
			enter.setVisible(false);
		}

		// Help
		if (gamedata.getHelpOn()) {
			// Per line: at zero alpha, load the current step's text, align it, place or hide its
			// arrows, and fade in by 0.1 per frame. On reaching helpcolor[3], fade direction
			// flips, the step's timer starts and the step is marked shown. A later step change
			// fades the lines back to zero before loading.
			if (helpcurstep != helpsystem.getPos()) {
				// Fade help text out, switch to the new step, fade it in
				for (int n = 0; n < 3; n++) {

					if (help[n].isVisible() == false)
						help[n].setVisible(true);

					if (help[n].getAlpha() <= 0f) {

						String txt = helpsystem.getHelpStep().getHelptext().texts[n];

						if ((txt != null) && (txt != "")) {
							help[n].setText(txt);

							// Update position based on alignment
							switch (helpsystem.getHelpStep().getHelptext().aligns[n]) {
							case 0: // Left
								// Left alignment uses a 45 px margin, leaving room for the left
								// arrow 35 px before the text.
								help[n].setPosition(45, help[n].getY());
								break;
							case 2: // Right
								help[n].setPosition((Game.CAMERA_WIDTH - help[n].getWidth()) - 45,
										help[n].getY());
								break;
							default: // Center
								help[n].setPosition(Game.CAMERA_WIDTH / 2 - (help[n].getWidth() / 2f),
										help[n].getY());
								break;
							}

							// Update Arrows
							int v = helpsystem.getHelpStep().getHelptext().arrows[n].angle1;
							// The first arrow sits 35 px left of the text and the second 5 px past
							// its right edge, both raised 9 px.
							if (v != -1) {
								helparrow[0][n].setPosition(
										help[n].getX() - 35,
										help[n].getY()
												- 9);
								helparrow[0][n].setVisible(true);
								helparrow[0][n].setRotation(v);
							} else {
								helparrow[0][n].setVisible(false);
								helparrow[0][n].setRotation(0);
							}

							v = helpsystem.getHelpStep().getHelptext().arrows[n].angle2;
							if (v != -1) {
								helparrow[1][n].setPosition(help[n].getX()
										+ help[n].getWidth() + 5, help[n].getY()
										- 9);
								helparrow[1][n].setVisible(true);
								helparrow[1][n].setRotation(v);
							} else {
								helparrow[1][n].setVisible(false);
								helparrow[1][n].setRotation(0);
							}
						} else {
							help[n].setText("");
							helparrow[0][n].setVisible(false);
							helparrow[0][n].setRotation(0);
							helparrow[1][n].setVisible(false);
							helparrow[1][n].setRotation(0);
						}

						fade = 0.1f;
						helpfadestep = helpsystem.getPos();

					} else {
						if (help[n].getAlpha() >= Game.helpcolor[3]) {
							fade = -0.1f;
							lasttime = System.currentTimeMillis();
							helpcurstep = helpfadestep;
						} 
					}

					help[n].setAlpha(help[n].getAlpha() + fade);
					helparrow[0][n].setAlpha(help[n].getAlpha());
					helparrow[1][n].setAlpha(help[n].getAlpha());

				}
				return;
			} else {
				// A step with a duration other than -1 advances once that many milliseconds have
				// passed since its fade-in finished; -1 waits for next() to be called from
				// elsewhere.
				if (helpsystem.getHelpStep().getDur() != -1
						&& (lasttime + helpsystem.getHelpStep().getDur() < System
								.currentTimeMillis())) {
					helpsystem.next(-1);
				}
			}
		} else if (!gamedata.getHelpOn() && help[0].isVisible()) {
			for (int n = 0; n < 3; n++) {
				help[n].setVisible(false);
				helparrow[0][n].setVisible(false);
				helparrow[1][n].setVisible(false);
			}
		}
	}

	@Override
	public void reset() {
	}

}
