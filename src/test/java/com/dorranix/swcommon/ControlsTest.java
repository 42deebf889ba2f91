/*
 * Works the help pages and the menu buttons on a bare scene under Robolectric, using a real font
 * from the assets. The help test builds two HelpSystems in turn, to check that a page shown once
 * stays marked as shown. The menu test drives the buttons through menuaction and update and reads
 * their labels back.
 */
package com.dorranix.swcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;

import java.time.Duration;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
	/**
	 * The test expects "0;40" to centre a text at y 40 on the 800-wide box. It expects "-700;-10"
	 * to put a text's right edge at x 700, 10 below the text before it. The last field of "intro"
	 * names the page that a tap moves on to.
	 */
	private static final String[] PAGES = {
			"intro:Y:N:0.8:0;40;1;255;255;255;Welcome to the game@-700;-10;1;255;0;0;Tap to go on:more",
			"more:N:N:0.8:0;-1;1;255;255;255;Second page:"};

	private Context context;
	private Font font;
	private Scene scene;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		FontFactory.setAssetBasePath("font/");
		font = FontFactory.createFromAsset(new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA), context, "sonic_comic.ttf", 31, true, Color.WHITE);
		scene = new Scene();
	}

	/**
	 * The box and the system point at each other. The box must be registered as a touch area for
	 * the scene's touch events to reach it.
	 */
	private HelpSystem helpSystem(HelpBox pBox) {
		HelpSystem help = new HelpSystem(context, PAGES, pBox);
		pBox.setHelpsystem(help);
		pBox.setVisible(false);
		scene.attachChild(pBox);
		scene.registerTouchArea(pBox);
		return help;
	}

	/**
	 * Child 0 of the box is not a text, so text n is child n+1: a HelpText whose first child holds
	 * the string.
	 */
	private ChangeableText text(HelpBox pBox, int pIndex) {
		return (ChangeableText) ((Entity) pBox.getChild(pIndex + 1)).getChild(0);
	}

	@Test
	public void helpPagesShowFollowOnAndAreRemembered() {
		HelpBox box = new HelpBox(800, 480, font);
		HelpSystem help = helpSystem(box);

		assertTrue(help.showHelp("intro"));
		assertTrue(box.isVisible());
		assertEquals("Welcome to the game", text(box, 0).getText());
		HelpText first = (HelpText) box.getChild(1);
		HelpText second = (HelpText) box.getChild(2);
		assertEquals(400 - first.getWidth() / 2, first.getX(), 0.01);
		assertEquals(40, first.getY(), 0.01);
		assertEquals(700 - second.getWidth(), second.getX(), 0.01);
		assertEquals(40 + first.getHeight() + 10, second.getY(), 0.01);

		float x = first.getX() + 5, y = first.getY() + 5;
		// A tap at the same clock time the page opened is ignored and leaves "intro" unmarked.
		scene.onSceneTouchEvent(new TouchEvent(x, y, TouchEvent.ACTION_DOWN));
		scene.onSceneTouchEvent(new TouchEvent(x, y, TouchEvent.ACTION_UP));
		assertFalse("closed too soon", help.isShown("intro"));

		// After 800 ms of Robolectric's clock, the same tap marks intro as shown and follows on to
		// "more", which keeps the box open.
		ShadowSystemClock.advanceBy(Duration.ofMillis(800));
		scene.onSceneTouchEvent(new TouchEvent(x, y, TouchEvent.ACTION_DOWN));
		scene.onSceneTouchEvent(new TouchEvent(x, y, TouchEvent.ACTION_UP));
		assertTrue(help.isShown("intro"));
		assertEquals("Second page", text(box, 0).getText());
		assertTrue(box.isVisible());

		// A new HelpSystem still counts intro as shown, so that mark outlives the instance.
		// showHelp refuses both an unknown name and a page already shown.
		HelpBox box2 = new HelpBox(800, 480, font);
		HelpSystem again = helpSystem(box2);
		assertTrue(again.isShown("intro"));
		assertFalse(again.showHelp("nosuchpage"));
		assertFalse(again.showHelp("intro"));
		assertEquals("Second page", text(box2, 0).getText());
	}

	@Test
	public void menuButtonsToggleCountAndKeepSwitches() {
		MenuButtons mb = new MenuButtons(scene, 20, 20, 760, 440,
				new String[] {"40:Exit:Sure?", "140:Sound", "240:Help Off:Help On"}, font);
		// With these arguments the value starts at 2. One press takes it to 0, and the next wraps
		// it to 10.
		mb.get(1).setValue(10, 0, 2, 2);
		mb.get(2).setSwitch(true);
		mb.update();
		assertEquals("Exit", mb.get(0).getText());
		assertEquals("Sound(2)", mb.get(1).getText());
		assertEquals("Help On", mb.get(2).getText());

		// A first press on Exit only swaps in its second label; pressing any other button puts
		// "Exit" back.
		mb.menuaction(0);
		assertEquals("Sure?", mb.get(0).getText());
		mb.menuaction(1);
		assertEquals("Exit", mb.get(0).getText());
		assertEquals("Sound(0)", mb.get(1).getText());
		mb.menuaction(1);
		assertEquals(10, mb.get(1).getValue());

		// A switch's label changes at once on a press, and after update its state is off as well.
		mb.menuaction(2);
		assertEquals("Help Off", mb.get(2).getText());
		mb.update();
		assertFalse(mb.get(2).getState());
		assertEquals("Help Off", mb.get(2).getText());
		mb.menuaction(2);
		mb.update();
		assertEquals("Help On", mb.get(2).getText());
	}
}
