package com.dorranix.wordstream;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorranix.swcommon.GetPost;
import com.dorranix.swcommon.VCode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import stubserver.GameServer;

/**
 * Runs the app under Robolectric against the server stand-in: launches it as the launcher does,
 * runs the engine's frames on Robolectric's clock and touches the render view in camera
 * coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameDriver {
	protected static final File STATUS = new File("target/status");
	protected GameServer server;
	protected Game game;

	@Before
	public void startServer() throws Exception {
		// The app's clock is Robolectric's, which starts near 0; a device has been up for a while.
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		STATUS.mkdirs();
		for (File f : STATUS.listFiles()) f.delete();
		server = new GameServer(STATUS);
	}

	@After
	public void stopServer() {
		if (server != null) server.stop();
	}

	/** Posts a score to the server as another player's copy of the game would. */
	protected static String postAsAnotherPlayer(long pMode, int pLetters, int pPoints) {
		List<NameValuePair> content = new ArrayList<NameValuePair>();
		content.add(new BasicNameValuePair("MODECODE", VCode.makeCode2(pMode, 76)));
		content.add(new BasicNameValuePair("SCOREDATA", VCode.makeCode2(pPoints * 100 + pLetters, 34)));
		return GetPost.post("http://www.scoreserver.example/hs/savews.php", content);
	}

	protected NagScreen launchNagScreen() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), NagScreen.class);
		return Robolectric.buildActivity(NagScreen.class, launcher).setup().get();
	}

	/** Starts the app from its launcher activity and follows it into Game, past the splash. */
	protected Game launch() {
		return follow(launchNagScreen());
	}

	/** Starts the Game that pFrom started, and runs it past the splash. */
	protected Game follow(Activity pFrom) {
		Intent next = shadowOf(pFrom).getNextStartedActivity();
		game = Robolectric.buildActivity(Game.class, next).setup().get();
		run(5500);
		return game;
	}

	/** Runs the engine's frames for pMillis of Robolectric's clock, then lets the score thread finish. */
	protected void run(long pMillis) {
		ShadowLooper.idleMainLooper(pMillis, TimeUnit.MILLISECONDS);
		shadowOf(MyApp.scoreHandler.getLooper()).idle();
		ShadowLooper.idleMainLooper();
	}

	protected void touch(int pAction, float pX, float pY) {
		View view = game.findViewById(R.id.xml_rendersurfaceview);
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), pAction, pX * view.getWidth() / Game.CAMERA_WIDTH, pY * view.getHeight() / Game.CAMERA_HEIGHT, 0));
	}

	protected void tap(float pX, float pY) {
		touch(MotionEvent.ACTION_DOWN, pX, pY);
		touch(MotionEvent.ACTION_UP, pX, pY);
		run(200);
	}

	/** Drags from one point to another in a few moves, as a finger does. */
	protected void drag(float pFromX, float pFromY, float pToX, float pToY) {
		touch(MotionEvent.ACTION_DOWN, pFromX, pFromY);
		run(20);
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, pFromX + (pToX - pFromX) * i / 4, pFromY + (pToY - pFromY) * i / 4);
			run(20);
		}
		touch(MotionEvent.ACTION_UP, pToX, pToY);
		run(100);
	}

	/** Taps the middle of the visible text that reads pText. */
	protected void tapText(String pText) {
		ChangeableText t = find(pText);
		if (t == null) throw new AssertionError("No text " + pText + " in " + texts());
		tap(t.getSceneX() + t.getWidth() / 2, t.getSceneY() + t.getHeight() / 2);
	}

	protected ChangeableText find(String pText) {
		for (ChangeableText t : visibleTexts(game.getEngine().getScene())) {
			if (t.getText().equals(pText)) return t;
		}
		return null;
	}

	/** The visible, non-empty texts of the scene shown, its child scenes included. */
	protected List<String> texts() {
		List<String> texts = new ArrayList<String>();
		for (ChangeableText t : visibleTexts(game.getEngine().getScene())) texts.add(t.getText());
		return texts;
	}

	protected static List<ChangeableText> visibleTexts(Entity pEntity) {
		List<ChangeableText> out = new ArrayList<ChangeableText>();
		collect(pEntity, out);
		return out;
	}

	private static void collect(Entity pEntity, List<ChangeableText> pOut) {
		if (!pEntity.isVisible()) return;
		if (pEntity instanceof ChangeableText && !((ChangeableText) pEntity).getText().isEmpty()) pOut.add((ChangeableText) pEntity);
		for (int i = 0; i < pEntity.getChildCount(); i++) collect(pEntity.getChild(i), pOut);
		if (pEntity instanceof Scene && ((Scene) pEntity).hasChildScene()) collect(((Scene) pEntity).getChildScene(), pOut);
	}
}
