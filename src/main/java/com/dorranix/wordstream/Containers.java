/*
 * Groups the scrolling containers of one scene layer, keeping all of them and, in creation order,
 * the subset that forms the word being built. It tracks the selected container, a shared scroll
 * velocity that each Container copies every frame, a running leftmost x, and a countdown that drop
 * lowers until done reports zero. findOverlap maps a touch point to the nearest eligible
 * container. wordMove slides the word's tiles one slot toward an empty word slot, and getWord
 * reads the tile labels in slot order.
 */
package com.dorranix.wordstream;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.entity.scene.Scene;

public class Containers {	
	private Scene scene;
	private int layer;
	private int count;
	private ArrayList<Container> containers = new ArrayList<Container>();
	private ArrayList<Container> wordcontainers = new ArrayList<Container>();
	/**
	 * Negative, so containers move left.
	 */
	private int velocity = -40;
	private Container on;
	private Vector2 sv = new Vector2(0,0);
	private Vector2 tv = new Vector2(0,0);
	/**
	 * 9999 means nothing recorded yet; updateLeftMost keeps the minimum and resetLeftMost restores
	 * the sentinel.
	 */
	private float leftmost = 9999;
	
	public Containers(Scene pScene, int pLayer, int pCount) {		
		scene = pScene;
		layer = pLayer;
		count = pCount;
	}
	
	public void add(Container pContainer, boolean isWord) {
		containers.add(pContainer);
		if (isWord) { wordcontainers.add(pContainer); }
		scene.getChild(layer).attachChild(pContainer);
		scene.registerTouchArea(pContainer);
	}
	
	public void drop() {
		// Never lowers count below zero, so done stays true once reached.
		if (count > 0) {
			count -= 1;
		}
	}
	
	public Container findOverlap(float pX, float pY, boolean hasTile) {
		sv.set(pX, pY);
		Iterator<Container> i = containers.iterator();
		float min = 9999;
		Container c;
		Container ret = null;
		while (i.hasNext()) {
			// find out if we are close to a container
			c = i.next();
			// Uses the width for both axes because containers are square.
			tv.set(c.getX()+c.getWidth()/2, c.getY()+c.getWidth()/2);
			float dist = tv.sub(sv).len();
			if (dist < min) {
				// With hasTile false, any container within 100 qualifies; otherwise only a
				// non-word container already holding a tile within 60 does, so a point 50 from a
				// tiled word container is ignored.
				if ((!hasTile && dist < 100) || (!c.isWord() && c.getTile() != null && dist < 60) ) { // close enough to this container
					ret = c;
					min = dist;
				}
			}
		}
		return ret;		
	}
	
	public Container geton() {
		return on;
	}
	
	public void seton(Container pC) {
		on = pC;
	}
	
	public float getLeftMost() {
		return leftmost;
	}
	
	public void updateLeftMost(float pL) {
		if (pL < leftmost) {
			leftmost = pL;
		}
	}
	
	public void resetLeftMost() {
		leftmost = 9999;
	}
	
	public int getVelocity() {
		return velocity;
	}
	
	public void setVelocity(int velocity) {
		this.velocity = velocity;
	}
	
	public boolean wordMove(Container pC) {
		// Only an empty slot moves the word, and only when the word has at least one tile.
		if (pC.getTile() == null && getWord().length() > 0) {
			// Check if the container has a tile to its left or right
			boolean okl = true;
			boolean okr = true;
			int pos = wordcontainers.indexOf(pC);
			if (pos > -1) {
				// okl stays true when every slot left of pC is empty, and okr when every slot to
				// its right is.
				for (int i = 0; i < wordcontainers.size(); i++) {
					if (i<pos) {
						if (wordcontainers.get(i).getTile() != null) {
							okl = false;
						}
					} else if (i>pos) {
						if (wordcontainers.get(i).getTile() != null) {
							okr = false;
						}
					}
				}
				if (okl) {
					wordMove(-1);
				} else if (okr) {
					wordMove(1);
				}				
				// A slot with tiles on both sides gives false and nothing moves.
				return (okl || okr); 
			}
		}
		return false;
	}
	
	// shifts the word's tiles one container in direction pDir
	private void wordMove(int pDir) {
		boolean done = false;
		// Walks from the end the tiles move toward: each empty slot takes the tile of its
		// neighbour on the far side (target = id - pDir), and the first filled slot ends the walk.
		// E.g. pDir -1 over [_, _, A, B]: slot 0 takes the empty slot 1, slot 1 takes A, slot 2
		// takes B, giving [_, A, B, _].
		for (int i = 0; i < wordcontainers.size()-1; i++) {
			int id = i;
			if (pDir > 0) { id = wordcontainers.size()-1-i; }
			Container c = wordcontainers.get(id);
			Tile t = c.getTile();
			if (done || t==null) {
				int target = id - pDir;
				Container c2 = wordcontainers.get(target);
				Tile t2 = c2.getTile();
				c.setTile(t2);
				if (t2 != null) {
					t2.setContainer(c);
				} 
				c2.setTile(null); // either empty or t is passed to c
			} else {
				break;
			}
		}
	}
	
	public String getWord() {
		String word = "";
		Iterator<Container> i = wordcontainers.iterator();
		while (i.hasNext()) {
			Container c = i.next();
			Tile t = c.getTile();
			if (t != null) {
				// Empty slots are skipped, so gaps never appear in the word.
				word += t.getLabel();
			}			
		}
		return word;
	}
	
	public void clearWord() {
		Iterator<Container> i = wordcontainers.iterator();
		while (i.hasNext()) {
			Container c = i.next();
			Tile t = c.getTile();
			if (t != null) {
				t.recycle();
			}	
			c.setoff();
		}
	}
	
	/**
	 * Only touch areas are removed; the containers stay attached to the layer.
	 */
	public void clear() {
		Iterator<Container> i = containers.iterator();
		while (i.hasNext()) {
			Container c = i.next();
			scene.unregisterTouchArea(c);
		}
	}
	
	public boolean done() {
		return (count == 0);
	}

	/**
	 * Always true here, so Container wraps every container that leaves the left edge.
	 */
	public boolean resetContainer(Container pContainer) {		
		return true;
	}
}
