/*
 * Pools Tile objects on one scene layer and records the single tile being dragged. add reuses a
 * spare if one exists, otherwise it creates a tile, attaches it to the layer, registers it for
 * touch and lists it. count is adds minus recycles.
 */
package com.dorranix.wordstream;

import java.util.ArrayList;
import java.util.Stack;

import org.anddev.andengine.entity.scene.Scene;

public class Tiles {

	private ArrayList<Tile> tiles;
	private Stack<Tile> spares;
	private Scene scene;
	private int layer;
	private Tile moving;
	private int count;

	public Tiles(Scene pScene, int pLayer) {
		tiles = new ArrayList<Tile>();
		spares = new Stack<Tile>();
		scene = pScene;
		layer = pLayer;
		moving = null;
		count = 0;
	}

	public Tile add(Container pContainer) {
		count++;
		Tile tile;
		// Spares stay attached and registered, so only their container is reassigned.
		if (spares.size() > 0) {
			tile = spares.pop();
			tile.setContainer(pContainer);
		} else {
			// Routes each tile's playSound to this pool.
			tile = new Tile(this, pContainer) {
				@Override
				public void playSound(int pSound) {
					Tiles.this.playSound(pSound);
				}
			};
			scene.getChild(layer).attachChild(tile);
			scene.registerTouchArea(tile);
			tiles.add(tile);
		}
		return tile;
	}

	public void recycle(Tile pTile) {
		count--;
		spares.push(pTile);
	}

	public void setMoving(Tile pTile) {
		moving = pTile;
	}

	public Tile isMoving() {
		return moving;
	}

	public boolean isMoving(Tile pTile) {
		return ((moving != null) && (moving.equals(pTile)));
	}

	/**
	 * Covers every created tile, spares included.
	 */
	public void reset() {
		for (Tile t : tiles)
			t.reset();
	}

	/**
	 * Only stops touch handling; tiles stay attached and listed.
	 */
	public void clear() {
		for (Tile t : tiles) {
			scene.unregisterTouchArea(t);
		}
	}

	public int getCount() {
		return count;
	}

	public void playSound(int pSound) {

	}
}
