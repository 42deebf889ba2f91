/*
 * Each Container is a square, coloured rectangle that scrolls sideways under a PhysicsHandler and
 * may hold one Tile. On construction it registers itself with a Containers group, which attaches
 * it to the scene layer and keeps it in its lists. On every frame onManagedDraw recolours it:
 * highlighted when it is the group's selected container, otherwise in the word or non-word
 * colours. It also wraps the container to the stream's right end once it has passed fully off the
 * left edge, and copies the group's shared velocity into any container still moving.
 */
package com.dorranix.wordstream;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.input.touch.TouchEvent;

// This is a container
// These are the things that do the moving and have the touch areas.
public class Container extends Rectangle {	
	/**
	 * Shared by all containers, so labels number every container created from 0 upward, across
	 * groups.
	 */
	private static int cno = 0;
	private int label;
	private PhysicsHandler ph = new PhysicsHandler(this);
	private Containers containers;
	private Tile tile;
	private boolean isWord;
	
	public Container(Containers pContainers, float pX, float pY, boolean pWord) {
		super(pX,pY,Game.CONTAINERSIZE,Game.CONTAINERSIZE);
		registerUpdateHandler(ph);
		// isWord has not been assigned yet, so this applies the non-word colours; onManagedDraw
		// recolours every frame anyway.
		setoff();
		setTile(null);
		containers = pContainers;
		containers.add(this, pWord);
		isWord = pWord;
		label = cno;
		cno++;
	}
	
	public Containers getContainers() {
		return containers;
	}
	
	public Tile getTile() {
		return tile;
	}
	
	public void setTile(Tile pTile) {
		tile = pTile;		
	}
	
	public int getLabel() {
		return label;
	}
	
	public boolean isWord() {
		return isWord;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {		
		return false;
	}	
	
	public void setoff() {
		if (isWord) {
			setColor(Game.barcolor[0][0],Game.barcolor[0][1],Game.barcolor[0][2]);
			setAlpha(Game.barcolor[0][3]);
		} else {		
			setColor(Game.barcolor[1][0],Game.barcolor[1][1],Game.barcolor[1][2]);
			setAlpha(Game.barcolor[1][3]);
		}
	}
	
	private void seton() {
		setColor(Game.barcolor[3][0],Game.barcolor[3][1],Game.barcolor[3][2]);
		setAlpha(Game.barcolor[3][3]);
	}
	
	public void setVelocity(int pVel) {
		ph.setVelocity(pVel, 0);
	}
	
	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		if (this.equals(containers.geton())) {
			seton();
		} else {
			setoff();
		}	
		// Only a moving container is wrapped; a stopped one stays where it is.
		if (ph.getVelocityX() != 0) {
			// check if we need to recycle us
			if (getX() < -Game.CONTAINERSIZE) {
				boolean mv = containers.resetContainer(this);
				if (mv) {
					// Jumps ahead by the whole stream length, e.g. with a size of 64 and a stream
					// of 10, x = -70 becomes 570.
					setPosition(getX()+Game.STREAMSIZE*Game.CONTAINERSIZE,getY());
				} else {
					if (getTile() != null) {
						getTile().recycle();
					}
					ph.setVelocity(0, 0);
					containers.drop();
				}
			}
		}
		// Checked again after the wrap step, which may have stopped the container, so a stopped
		// one keeps zero velocity while the others follow any change to the group's velocity.
		if (ph.getVelocityX() != 0) {	
			ph.setVelocity(containers.getVelocity(), 0);
		}				
		super.onManagedDraw(pGL, pCamera);
	}	
}
