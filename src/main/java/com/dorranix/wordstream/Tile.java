/*
 * Draws a draggable, labelled tile that sits in a Container, follows the finger while dragged and
 * otherwise snaps to its container's corner, while its label drifts and tilts a little each frame.
 * The owning Tiles pool records which tile is being dragged. Dropping the tile on another
 * container swaps it with that container's tile. Releasing a tile from a word container above the
 * top edge recycles it into the pool's spares.
 */
package com.dorranix.wordstream;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;

public class Tile extends Rectangle {

	private Tiles tiles;

	private ChangeableText ct;
	private String label;
	private Container container;

	/**
	 * Non-null only while a drag position is set; onManagedDraw then places the tile here instead
	 * of at its container, and reset clears both.
	 */
	private Float newx, newy;

	/**
	 * Wobble targets for the label: angle in -5..5 degrees, height offset in -10..10.
	 */
	private float tgtangle, tgtheight;

	public Tile(Tiles pTiles, Container pContainer) {
		// Starts parked one tile size off-screen, up and to the left.
		super(-Game.TILESIZE, -Game.TILESIZE, Game.TILESIZE, Game.TILESIZE);

		setAlpha(0);

		this.label = "";

		setoff();

		tiles = pTiles;

		ct = new ChangeableText(0, 0, Game.mFont, "X", 2);
		ct.setColor(Game.textcolor[0], Game.textcolor[1], Game.textcolor[2]);
		ct.setAlpha(Game.textcolor[3]);
		// The label starts centred on the tile.
		ct.setPosition(Game.TILESIZE / 2 - ct.getWidth() / 2, Game.TILESIZE / 2 - ct.getHeight() / 2);
		ct.setScale(2.5f);

		this.setContainer(pContainer);

		updatetile();

		this.attachChild(ct);

		this.tgtangle = (float) (Math.random() * 10.0) - 5.0f;
		this.tgtheight = (float) (Math.random() * 20.0) - 10.0f;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String pLabel) {
		this.label = pLabel;
		updatetile();
	}

	/**
	 * Links both ways by telling the container about this tile; null hides the tile and parks it
	 * off-screen.
	 */
	public void setContainer(Container pContainer) {
		container = pContainer;

		if (container != null) {
			container.setTile(this);
			this.setVisible(true);
		} else {
			this.setPosition(-Game.TILESIZE, -Game.TILESIZE);
			this.setVisible(false);
		}
	}

	private void updatetile() {
		ct.setText(label);
	}

	/**
	 * The container's link is cleared before setContainer(null) drops the field, then the tile
	 * goes on the pool's spare stack for reuse by add.
	 */
	public void recycle() {
		if (container != null)
			container.setTile(null);
		setContainer(null);
		setoff();
		tiles.recycle(this);
	}

	@Override
	public void reset() {
		newx = null;
		newy = null;
	}

	private void seton() {
	}

	private void setoff() {
	}

	public void playSound(int pSound) {
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (this.isVisible()) {
			if (pSceneTouchEvent.isActionDown()) {
				// Places the tile so the touch point is centred horizontally and lies on the
				// tile's bottom edge.
				this.newy = pSceneTouchEvent.getY() - Game.TILESIZE;
				this.newx = pSceneTouchEvent.getX() - Game.TILESIZE / 2;
				tiles.setMoving(this);
				playSound(0);
				return true;
			} else if (pSceneTouchEvent.isActionMove() && (tiles.isMoving(this))) {
				this.newy = pSceneTouchEvent.getY() - Game.TILESIZE;
				this.newx = pSceneTouchEvent.getX() - Game.TILESIZE / 2;
				Container c = null;
				// If a word-container tile is lifted so its top passes y=0, no target is searched,
				// so c stays null and the highlight is cleared.
				if (container.isWord() && (newy < 0))
					seton();
				else {
					setoff();
					c = container.getContainers().findOverlap(
							pSceneTouchEvent.getX(), pSceneTouchEvent.getY(),
							false);
				}
				if (c != null)
					c.getContainers().seton(c);
				else
					container.getContainers().seton(null);
				return true;
			} // if isactionmove
			else if (tiles.isMoving(this)) {
				// Any other action by the dragged tile is treated as a release.
				Container c = container.getContainers().findOverlap(
						pSceneTouchEvent.getX(), pSceneTouchEvent.getY(), false);

				if (container.isWord() && (newy != null) && (newy < 0)) {
					container.getContainers().seton(null);
					recycle();
					return true;
				}

				// The tile already in c, if any, moves into this tile's old container, otherwise
				// the old container is emptied; if nothing overlaps, the moving tile stays set and
				// reset snaps it back.
				if (c != null) {
					if (c.isWord())
						playSound(1);
					c.getContainers().seton(null);
					Tile swap = c.getTile();
					if (swap != null)
						swap.setContainer(container);
					else
						container.setTile(null);
					setContainer(c);
					tiles.setMoving(null);
				}
				reset();
				return true;
			} // else

			return false;
		}
		return false;
	}

	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		try {
			// Any exception while positioning is swallowed so drawing still goes on.
			if (newx != null){
				this.setPosition(newx, newy);
			} else if (container != null){
				this.setPosition(container.getX() + Game.TILEMARGIN, container.getY() + Game.TILEMARGIN);
				if (this.isVisible() && (! container.isWord()) )
					container.getContainers().updateLeftMost(this.getX());
			}
		} catch (Exception x) {
		}

		// Let the label drift from its centred height and tilt toward random targets, picking new
		// ones when passed
		float base = Game.TILESIZE / 2 - ct.getHeight() / 2;
		// Moves one unit per frame toward the target's sign: with tgtheight 4 and the label at
		// base+2, tgt is 3 and the label moves to base+3; at base+4, tgt is 5, so a new target is
		// picked instead.
		float tgt = ct.getY() - base + Math.signum(tgtheight);
		if (Math.abs(tgt) > Math.abs(tgtheight)) {
			tgtheight = (float) (Math.random() * 20.0) - 10.0f;
		} else {
			ct.setPosition(ct.getX(), base + tgt);
		}

		// Same stepping for rotation, one degree per frame.
		tgt = ct.getRotation() + Math.signum(tgtangle);
		if (Math.abs(tgt) > Math.abs(tgtangle)) {
			tgtangle = (float) (Math.random() * 10.0) - 5.0f;
		} else {
			ct.setRotation(tgt);
		}

		super.onManagedDraw(pGL, pCamera);
	}

}
