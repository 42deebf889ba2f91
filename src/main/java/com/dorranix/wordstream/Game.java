/*
 * Runs a landscape word game on AndEngine. Loading builds a splash scene, a start scene with two
 * pop-up menus that together pick a numeric game mode, an options menu, and a game scene that
 * holds them as child scenes. A 0.1 second timer drives gameLoop, which moves between splash,
 * start screen and play using the isLogoOn, isGameOn and isRestart flags. The chosen game mode
 * seeds the letter stream of each Level. Score posting, online score lookup and challenge fetching
 * go through Runnables posted to MyApp.scoreHandler.
 */
package com.dorranix.wordstream;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.dorranix.swads.SWAds;
import com.dorranix.swcommon.DeviceUUIDFactory;
import com.dorranix.swcommon.GetPost;
import com.dorranix.swcommon.LetterStream;
import com.dorranix.swcommon.MenuButtons;
import com.dorranix.swcommon.Utils;
import com.dorranix.swcommon.WordDB;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.ease.EaseQuadInOut;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Game extends LayoutGameActivity {

  	/**
  	 * Fixed camera size in scene units. The ratio resolution policy scales it to the screen, and
  	 * every layout position below is given in these units.
  	 */
  	public static final int CAMERA_WIDTH = 800;
	public static final int CAMERA_HEIGHT = 480;
	
	/**
	 * Colours are RGBA arrays, read by index (red, green, blue, alpha) when tinting sprites and
	 * texts.
	 */
	public static float[][] barcolor={{0,0,0,0},{0,0,0,0},{0,0,0,0},{0.4f,0.4f,0.4f,0.4f}};
	public static float[] textcolor={1,1,1,1};
	public static float[] helpcolor={0.5f,0.5f,0.5f,1};
	public static float[] nagcolor={0,0.5f,1,1};
	public static float[] tapcolor={1,1,0,1};

	/**
	 * Length of the letter stream given to LetterStream, also sent as a parameter of the challenge
	 * request.
	 */
	public static final int LSLEN=35;
	public static final int STREAMSIZE=11;
	public static final int WORDSIZE=10;
  	public static final int TILEMARGIN=2;
	public static final int TILESIZE=76;
	public static final int CONTAINERSIZE=80;
	public static final int CONTAINERMARGIN=0;

    /**
     * Filled from string resources in onLoadResources. GAMEMODEDESC is indexed by the position of
     * the highlighted pm1 item.
     */
    private static String[] GAMEMODENAME;
    private static String[] GAMEMODEDESC;
    
	public static String vers;

	public static Font mFont;

    /**
     * isRestart asks the next gameLoop tick to start a level. isGameOn marks a level in play.
     * isLogoOn asks for the start screen.
     */
    private boolean isRestart = false;
    private boolean isLogoOn = true;
    private boolean isGameOn = false;

    private BitmapTextureAtlas mTex;
    private Texture mFontTex;

    private Sprite bsprite;

    private TextureRegion mBackTR;
    
    private Sprite[] icons=new Sprite[2];
    
    private TextureRegion mShareTR;

    private TextureRegion mVisitTR;
    
    private TextureRegion mCoinTR;
    
    private TextureRegion mLogoTR;

    private TextureRegion mLogo2TR;

    private TextureRegion mSWDTR;

	public static TextureRegion mArrowTR;

    private ChangeableText[] data=new ChangeableText[3];
    private ChangeableText[] medallabels=new ChangeableText[4];

    private TiledTextureRegion mChampTR;

    private Camera camera;

    private Scene splashScene;
    private Scene startScene;
    private Scene menuScene;
    private Scene gameScene;

    private Sprite logoSWD;

    private ChangeableText modedesc, gameModeButton, creditScroller;

    /**
     * Millisecond time the splash was shown. gameLoop removes the splash five seconds after it.
     */
    private long splashStart;
    
    private Sound[] soundEffect=new Sound[4];
    /**
     * Last play time in milliseconds for each effect, using the same index as soundEffect. Repeats
     * within 150 ms are dropped.
     */
    private double[] soundEffectLastPlayed=new double[soundEffect.length];
    
    private SWAds swads;
    private PopMenu pm1;
    private PopMenu pm2;
    /**
     * Game modes of the player's recent games, refreshed when pm1 selects type 4.
     */
    private ArrayList<Long> gtvals=new ArrayList<Long>();
    /**
     * Game modes parsed from the challenge reply.
     */
    private ArrayList<Long> challenges=new ArrayList<Long>();
    private MenuButtons mb;
    private WordDB wordDB;
    private GameData gamedata;
    private Level level;
    
    /**
     * Time the last game ended, or -1 when no return to the start screen is pending.
     */
    private long gostart=-1;

    /**
     * pm1 index the second menu was last loaded for. Starting at -1 makes the first load begin at
     * entry 0.
     */
    private int lastsel=-1;
    /**
     * Time of the last challenge request. Starting at -1 lets the first menu update fetch at once.
     */
    private long lastcheck=-1;
    private ArrayList<String> pm2s=new ArrayList<String>();
    /**
     * Four-digit number shown for the random type and parsed into a game mode when chosen.
     */
    private String randgame;
    
    private final Runnable postScoreRunnable=new Runnable() {
  	     public void run() {
  	    	gamedata.postHighScore();
  	     }
  	};

    /**
     * Refreshes the score texts, then fetches the online score. It refreshes again only when the
     * returned value equals the currently selected game mode, so a reply for a mode the player has
     * since left does not overwrite the display.
     */
    private final Runnable getOnlineScoreRunnable=new Runnable() {
 	     public void run() {
 	    	updateScores();
 	    	long gm=gamedata.getOnlineScore();
 	    	if(gm==gamedata.getGameMode()) updateScores();
 	     }
 	};

 	private final Runnable getChallengesRunnable=new Runnable() {
 	     public void run() {
 	    	getChallenges();
 	     }
 	};

	/**
	 * Request parameters, cleared and refilled on each challenge fetch.
	 */
	private List<NameValuePair> content = new ArrayList<NameValuePair>();

    @Override
    protected int getLayoutID() {
	    return R.layout.game;
    }
 
	@Override
    protected int getRenderSurfaceViewID() {
	    return R.id.xml_rendersurfaceview;
    }
	
	@SuppressWarnings("deprecation")
	public void onPause() {
		super.onPause();
	}

	@SuppressWarnings("deprecation")
	public void onResume() {
		// Rebuilds the second menu for the current type before resuming. This refreshes the
		// last-games list, may trigger a challenge fetch, and draws a new random number.
		if(pm1!=null) menuupdate(pm1.getSel());
		super.onResume();
	}
	
    @Override
    public Engine onLoadEngine() {
    	camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
    	// Full screen landscape, scaled to keep the 800 by 480 ratio, with sound enabled and the
    	// screen kept on.
    	EngineOptions eo=new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.camera).setNeedsSound(true).setWakeLockOptions(WakeLockOptions.SCREEN_ON);
    	eo.getRenderOptions().disableExtensionVertexBufferObjects();
        return new Engine(eo);
    }
    
    @Override
    public void onLoadResources() {
    	Resources res=getResources();
    	if(!isChamp()) {
    		GAMEMODENAME=res.getStringArray(R.array.game_modes);
    	} else {
    		GAMEMODENAME=res.getStringArray(R.array.game_modes_pro);
    	}
    	GAMEMODEDESC=res.getStringArray(R.array.game_modes_desc);
    	
    	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
    	// All images share one 1024 by 1024 atlas, so the offsets must not overlap. The 800 by 480
    	// background takes the top-left corner, and the icons start at y 480 below it.
    	mTex = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    	mBackTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTex, this, "background.jpg", 0, 0);
    	mVisitTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTex, this, "visiticon.png", 0, 480);
    	mShareTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTex, this, "shareicon.png", 130, 480);
    	mCoinTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTex, this, "coin.png", 249, 480);
    	mArrowTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTex, this, "arrow.png", 369, 480);
    	// Four frames side by side, used as animation frames.
    	mChampTR = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTex, this, "gochamp.png", 402, 480, 4, 1);
    	mSWDTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTex, this, "dorranix.png", 0, 661);
    	mLogoTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTex, this, "logo.png", 461, 661);
    	mLogo2TR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTex, this, "logo2.png", 718, 661);
    	mEngine.getTextureManager().loadTextures(mTex);
    	
    	FontFactory.setAssetBasePath("font/");
    	mFontTex = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    	mFont = FontFactory.createFromAsset(mFontTex, this, "sonic_comic.ttf", 31, true, android.graphics.Color.WHITE);
    	mEngine.getTextureManager().loadTexture(mFontTex);
    	mEngine.getFontManager().loadFonts(mFont);

    	SoundFactory.setAssetBasePath("mfx/");
		try {
			soundEffect[0] = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "up.ogg");
			soundEffect[1] = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "down.ogg");
			soundEffect[2] = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "right.ogg");
			soundEffect[3] = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "wrong.ogg");
		} catch (Exception e) {
		}
    }
    
    @Override
    public Scene onLoadScene() {
    	mEngine.registerUpdateHandler(new FPSLogger());
    	
    	// The splash shows the logo until gameLoop pops it after five seconds.
    	splashScene=new Scene();
    	logoSWD=new Sprite(160, 80, mSWDTR);
    	splashScene.attachChild(logoSWD);

    	startScene=new Scene();
    	// The start and menu scenes draw no background, so the game scene's background shows
    	// through when either is its child.
    	startScene.setBackgroundEnabled(false);
    	
    	menuScene=new Scene();
    	menuScene.setBackgroundEnabled(false);
    	
    	gameScene = new Scene();
 
    	// Three empty entities take child indexes 0 to 2 of the game scene, ahead of the scroller
    	// and the start button.
    	for(int i=0; i<3; i++) {
    		gameScene.attachChild(new Entity());
    	}
    	
    	bsprite = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, mBackTR);
    	gameScene.setBackground(new SpriteBackground(bsprite));
    	// Starts just past the right edge. The update handler below moves it left.
    	creditScroller=new ChangeableText(CAMERA_WIDTH, CAMERA_HEIGHT-25, mFont, "Word Bagel (C) acmegames.example - Powered by AndEngine - Font from dafont.com - Sounds from freesound.org - Full Credits on the website...");
    	creditScroller.setColor(1f, 1f, 1f);
    	gameScene.attachChild(creditScroller);
    	
    	Sprite lsprite=new Sprite(0, 0, mLogoTR);
    	lsprite.setColor(nagcolor[0],nagcolor[1],nagcolor[2]);
    	lsprite.setAlpha(nagcolor[3]);
    	startScene.attachChild(lsprite);
    	Sprite lsprite2=new Sprite(0, 0, mLogo2TR);
    	lsprite2.setColor(tapcolor[0],tapcolor[1],tapcolor[2]);
    	lsprite2.setAlpha(tapcolor[3]);
    	startScene.attachChild(lsprite2);
    	
		// Room for 99 characters. pm1 fills it with the description of the highlighted type.
		modedesc=new ChangeableText(320, 150,mFont,"", 99);
		modedesc.setColor(helpcolor[0], helpcolor[1], helpcolor[2]);
		modedesc.setAlpha(helpcolor[3]);
		modedesc.setScale(0.7f);
		Utils.scaleadjust(modedesc);
		startScene.attachChild(modedesc);
    	
    	if(!isChamp() && MyApp.Market==-1) {
        	AnimatedSprite nag2=new AnimatedSprite(CAMERA_WIDTH-120, 0, mChampTR) {
        	    @Override
        	    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        	    	if(!isChamp() && pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
        	    		Intent myIntent = null;
        	    		if(MyApp.Market==0) {
        	    			myIntent=new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName()+"champ"));
        	    		} else if(MyApp.Market==1) {
        	    			myIntent=new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="+getPackageName()+"champ"));
        	    		}
       	    			myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(Intent.createChooser(myIntent, getString(R.string.visittitle)));
        	    		return true;
        	    	}else{
        	    		return false;
        	    	}
        	    }
        	};
        	nag2.animate(1500);
        	nag2.registerEntityModifier(new LoopEntityModifier(
					new SequenceEntityModifier(new ScaleModifier(0.5f, 1.1f, 0.9f,EaseQuadInOut.getInstance()),
											   new ScaleModifier(0.5f, 0.9f, 1.1f,EaseQuadInOut.getInstance()))));
        	nag2.setColor(nagcolor[0],nagcolor[1],nagcolor[2]);
        	startScene.attachChild(nag2);
        	startScene.registerTouchArea(nag2);
    	}
   	
		gamedata=new GameData(this);
		
		data[0]=new ChangeableText(10, 210,mFont,getString(R.string.scorelabels));
		data[0].setScale(0.7f);
		data[0].setColor(helpcolor[0], helpcolor[1], helpcolor[2]);
		data[0].setColor(1f, 1f, 1f);
		Utils.scaleadjust(data[0]);
		startScene.attachChild(data[0]);

		data[1]=new ChangeableText(115, 185,mFont,"", HorizontalAlign.CENTER, 99);
		data[1].setScale(0.7f);
		data[1].setColor(helpcolor[0], helpcolor[1], helpcolor[2]);
		data[1].setColor(1f, 1f, 1f);
		startScene.attachChild(data[1]);
		data[2]=new ChangeableText(210, 185,mFont,"", HorizontalAlign.CENTER, 99);
		data[2].setScale(0.7f);
		data[2].setColor(helpcolor[0], helpcolor[1], helpcolor[2]);
		data[2].setColor(1f, 1f, 1f);
		startScene.attachChild(data[2]);

		gameModeButton=new ChangeableText(0,345,mFont,getString(R.string.start), HorizontalAlign.CENTER, 99) {
    	    @Override
    	    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    	    	// Starts a game only for a press on the visible button. The game mode must be
    	    	// non-zero (pm2 sets 0 for an invalid entry), no level may be running, and no
    	    	// start may already be pending.
    	    	if(isVisible() && pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN && gamedata.getGameMode()!=0L && !isGameOn && !isRestart) {
    	    		playSound(1);
    	    		isRestart=true;
    	    		return true;
    	    	} else {
    	    		return false;
    	    	}
    	    }
    	};
    	// Centres the button on the camera.
    	gameModeButton.setPosition(CAMERA_WIDTH/2-gameModeButton.getWidth()/2f, gameModeButton.getY());
		// Pulses the button's scale between 1.4 and 1.6, half a second each way.
		gameModeButton.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new ScaleModifier(0.5f, 1.6f, 1.4f,EaseQuadInOut.getInstance()),
										   new ScaleModifier(0.5f, 1.4f, 1.6f,EaseQuadInOut.getInstance()))));
    	gameScene.attachChild(gameModeButton);
    	gameScene.registerTouchArea(gameModeButton);
    	
    	ChangeableText choosetype=new ChangeableText(320, 5, mFont, "Choose Game Type");
    	choosetype.setColor(helpcolor[0], helpcolor[1], helpcolor[2]);
    	if(!isChamp()) startScene.attachChild(choosetype);
        // Lists the game mode types. Choosing one rebuilds pm2 through menuupdate, and
        // highlighting one shows its description.
        pm1=new PopMenu(320,isChamp()?5:85,510,60, mFont) {
       		public void on(PopMenuItem pP) {
				pP.setColor(tapcolor[0], tapcolor[1], tapcolor[2]);
				pP.setAlpha(tapcolor[3]);
				modedesc.setText(GAMEMODEDESC[pP.getPos()]);
				Utils.scaleadjust(modedesc);
    		}
    		public void off(PopMenuItem pP) {
				pP.setColor(nagcolor[0],nagcolor[1],nagcolor[2]);
				pP.setAlpha(nagcolor[3]);
    		}
    		public void doaction(int pInd) {
				menuupdate(pm1.getSel());
    		}
    	};
    	startScene.attachChild(pm1);
    	startScene.registerTouchArea(pm1);

    	// Second menu. Choosing entry pInd turns it into a numeric game mode according to the type
    	// selected in pm1.
    	pm2=new PopMenu(320,260,510,30,mFont) {
    		public void on(PopMenuItem pP) {
				pP.setColor(tapcolor[0], tapcolor[1], tapcolor[2]);
				pP.setAlpha(tapcolor[3]);
    		}
    		public void off(PopMenuItem pP) {
				pP.setColor(nagcolor[0],nagcolor[1],nagcolor[2]);
				pP.setAlpha(nagcolor[3]);
    		}
    		@SuppressLint("SimpleDateFormat")
			public void doaction(int pInd) {
     			playSound(0);
     			// Uses UTC so every player gets the same daily and hourly mode numbers.
     			Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
     			gameModeButton.setColor(tapcolor[0], tapcolor[1], tapcolor[2]);
    			if(pm1.getSel()==0) {
                    // Daily mode is two digits each of year, month and day followed by "00". pInd
                    // 1 ("Yesterday") steps back one day before formatting.
                    SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyMMdd00");
                    dateFormatGmt.setTimeZone(TimeZone.getTimeZone("UTC"));
                    cal.add(Calendar.DATE,0-pInd);
          			gamedata.setGameMode(Long.parseLong(dateFormatGmt.format(cal.getTime())));
    			} else if(pm1.getSel()==1) {
                    // Hourly mode puts "00" in the day slot and the hour last. A daily number
                    // always has day digits 01 to 31, so the two never match. Entry pInd steps
                    // back pInd hours, which matches the "Now", "-1h" labels.
                    SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyMM00HH");
                    dateFormatGmt.setTimeZone(TimeZone.getTimeZone("UTC"));
    				cal.add(Calendar.HOUR,0-pInd);
          			gamedata.setGameMode(Long.parseLong(dateFormatGmt.format(cal.getTime())));
    			} else if(pm1.getSel()==2) {
    				gamedata.setGameMode(Long.parseLong(randgame));
    			} else if(pm1.getSel()==3 && challenges.size()>pInd) {
    				gamedata.setGameMode(challenges.get(pInd));
    			} else if(pm1.getSel()==4 && gtvals.size()>pInd) {
    				gamedata.setGameMode(gtvals.get(pInd));
    			} else {
    				gameModeButton.setColor(helpcolor[0], helpcolor[1], helpcolor[2]);
    				gamedata.setGameMode(0L);
    			}
     			// Fetches the online score for the newly set mode.
     			MyApp.scoreHandler.post(getOnlineScoreRunnable);
    		}
    	};
    	startScene.attachChild(pm2);
    	startScene.registerTouchArea(pm2);
        // Loads the type names with position 0 selected.
        pm1.load(new ArrayList<String>(Arrays.asList(GAMEMODENAME)), 0);
    	for(int i=0; i<4; i++) {
    		// Even i go on the left (x 0) and odd i on the right (x 710). i 0 and 1 sit at y 160,
    		// i 2 and 3 at y 280, and each label sits 90 units lower.
    		Sprite medal=new Sprite(i%2==0?0:CAMERA_WIDTH-90,i<2?160:280,mCoinTR);
    		medal.setScale(0.75f);
    		medal.setColor(GameData.medalcolor[i][0],GameData.medalcolor[i][1],GameData.medalcolor[i][2]);
    		medallabels[i]=new ChangeableText(i%2==0?0:CAMERA_WIDTH-90,i<2?250:370,mFont,"999", 99);
    	}
    	
    	// Opens a website through an app chooser. The new-task flag launches the viewer as its own
    	// task.
    	icons[0]=new Sprite(-5, CAMERA_HEIGHT-140, mVisitTR) {
    	    @Override
    	    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    	    	if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					Intent myIntent=new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.acmegames.example"));
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(myIntent, getString(R.string.visittitle)));
    	    		return true;
    	    	} else{
    	    		return false;
    	    	}
    	    }
    	};
    	icons[0].setColor(nagcolor[0],nagcolor[1],nagcolor[2]);
    	icons[0].setAlpha(nagcolor[3]);
    	startScene.attachChild(icons[0]);
    	startScene.registerTouchArea(icons[0]);
		icons[0].registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new RotationModifier(0.5f, -2, 2,EaseQuadInOut.getInstance())
										  ,new RotationModifier(0.5f, 2, -2,EaseQuadInOut.getInstance()))));
    	// Opens a social page the same way.
    	icons[1]=new Sprite(CAMERA_WIDTH-110, CAMERA_HEIGHT-110, mShareTR) {
    	    @Override
    	    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    	    	if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					Intent myIntent=new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/pages/AcmeGames/000000000000000"));
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(myIntent, getString(R.string.visittitle)));
    	    		return true;
    	    	} else {
    	    		return false;
    	    	}
    	    }
    	};
    	icons[1].setColor(nagcolor[0],nagcolor[1],nagcolor[2]);
    	icons[1].setAlpha(nagcolor[3]);
    	startScene.attachChild(icons[1]);
    	startScene.registerTouchArea(icons[1]);
		icons[1].registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new ScaleModifier(0.5f, 0.75f, 0.7f,EaseQuadInOut.getInstance()),
										   new ScaleModifier(0.5f, 0.7f, 0.75f,EaseQuadInOut.getInstance()))));
    	
		// Plays each effect once at volume zero, so nothing is heard. playSound sets the real
		// volume before every later play.
		for(int loopv=0; loopv<soundEffect.length; loopv++) {
			soundEffect[loopv].setVolume(0);
			soundEffect[loopv].play();
		}

		// Repeating 0.1 second timer. The state flags are only acted on inside gameLoop.
		gameScene.registerUpdateHandler(new TimerHandler(0.1f, true, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				gameLoop();
			}
		}));
		gameScene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if(creditScroller.isVisible()) {
					// Moves 100 units per second, truncated to whole units. For example, 0.016 s
					// elapsed gives 1.6, which moves 1 unit. Once the text is wholly past the left
					// edge, it jumps back to the right edge.
					int distance=(int) (100*pSecondsElapsed);
					if(creditScroller.getX()<0-creditScroller.getWidth()) {
						creditScroller.setPosition(CAMERA_WIDTH, creditScroller.getY());
					} else {
						creditScroller.setPosition(creditScroller.getX()-distance, creditScroller.getY());
					}
				}
			}
		});

		// Options overlay. Entry 0 leaves the game or the app, 1 sets the sound volume, 2 toggles
		// help, and 3 opens a video page.
		mb=new MenuButtons(menuScene,20,20,CAMERA_WIDTH-40,CAMERA_HEIGHT-20,getResources().getStringArray(R.array.menulabels), mFont) {
    		@Override
    		public void menuaction(int pIndex) {
    			super.menuaction(pIndex);
				boolean toggled=mb.get(pIndex).getState();
				// Untoggling entry 0 during play saves the result and pops the menu. Because
				// isLogoOn is now set, the next tick shows the start screen. On the start screen
				// the same entry closes the activity.
				if(pIndex==0 && !toggled) {
					if(!isLogoOn) {
						isGameOn=false;
						isLogoOn=true;
						endgamesave();
						gameScene.back();
					} else {
						end();
					}
				} else if(pIndex==1) {
					gamedata.setVolSound(mb.get(pIndex).getValue());
				} else if(pIndex==2) {
					if(toggled) {
						gamedata.setHelpOn(true);
					} else {
						gamedata.setHelpOn(false);
					}
				} else if(pIndex==3) {
					Intent myIntent=new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=XXXXXXXXXXX"));
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(myIntent, getString(R.string.visittitle)));
				}
				playSound(1);
    		}
    	};
    	// Shows the saved volume and help setting on the option controls.
    	mb.get(1).setValue(10, 0, 2, gamedata.getVolSound());
    	mb.get(2).setSwitch(gamedata.getHelpOn());
    	
    	menuScene.attachChild(mb);

    	return gameScene;
    }
    
	@SuppressLint("NewApi")
    @Override
	public void onLoadComplete() {
		try {
			// Version code as text. If the lookup fails, vers keeps its previous value.
			vers=""+getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		}catch (Exception e) {
		}
		if(!isChamp()) {
			swads=new SWAds(this, (RelativeLayout) findViewById(R.id.adtest), "AD_PUBLISHER_ID", 12);
			swads.doshowAds();
		}
		updateMedalLabels();
		new DeviceUUIDFactory(this);
		// Posts any stored high score and reads the saved options. It then shows the splash as a
		// child scene, and splashStart starts its five-second count.
		MyApp.scoreHandler.post(postScoreRunnable);
		gamedata.getOptions();
    	gameScene.setChildScene(splashScene, false, false, false);
		splashStart=System.currentTimeMillis();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled=false;
   	// Menu and Back both toggle the options overlay: they pop it if it is shown, otherwise they
   	// refresh its buttons and show it. Showing it modal for update and touch pauses the game
   	// scene's timer and scroller, while the scene below still draws.
   	if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
   		playSound(1);
   		if(menuScene.equals(gameScene.getChildScene())) {
           	gameScene.back();
       	} else {
           	mb.update();
       		gameScene.setChildScene(menuScene, false, true, true);
       	}
       } else {
       	handled=super.onKeyDown(keyCode, event);
       }
       return handled;
	}

	/**
	 * One tick, every 0.1 s, in this order: load the word list, drop the splash, handle the
	 * post-game timeout, detect game over, show the start screen, then start any pending game. A
	 * restart clears isLogoOn only after the start screen step, so the start scene stays up one
	 * more tick before the next tick clears it.
	 */
	private void gameLoop() {
    	long tTime=System.currentTimeMillis();
    	
    	// Loads the word list lazily on the first tick, and retries every tick while loading
    	// fails.
    	if(wordDB==null) {
    		try {
    			wordDB=new WordDB(getResources().getAssets().open("wordlist"));
			} catch (Exception e) {
				Log.d("SWWS","WORDDB Error: "+e.getMessage());
			}
    	}
		if(gameScene.hasChildScene() && gameScene.getChildScene().equals(splashScene) && tTime-splashStart>5000) gameScene.back();

		// Fifteen seconds after game over with no new game, hides the button and sets isLogoOn, so
		// the next step returns to the start screen.
		if(!isGameOn && gostart!=-1 && System.currentTimeMillis()-gostart>15000) {
			gameModeButton.setVisible(false);
			isLogoOn=true;
			gostart=-1;
		}
		
    	// When the level reports game over, saves once, starts the 15 s count and shows the button
    	// as "new game". Clearing isGameOn keeps this from repeating.
    	if(isGameOn && level!=null && level.gameover()) {
    		endgamesave();
    		gostart=System.currentTimeMillis();
    		isGameOn=false;
    		if(!gameModeButton.isVisible()) {
    			gameModeButton.setText(getString(R.string.newgame));
    			gameModeButton.setVisible(true);
    		}
    	}
    	
    	// On the way back to the start screen, clears and drops the old level, resets the button
    	// text and rebuilds the second menu before attaching the start scene.
    	if(isLogoOn) {
    		if(level!=null) {
    			level.clear();
    			level=null;
        		gameModeButton.setText(getString(R.string.start));
    			menuupdate(pm1.getSel());
    		}
    		if(!gameScene.hasChildScene()) gameScene.setChildScene(startScene, false, false, false);
       		if(!gameModeButton.isVisible()) {
       			gameModeButton.setVisible(true);
        		creditScroller.setVisible(true);
       		}
       	} else {
       		// During play, no child scene is kept over the game scene.
       		gameScene.clearChildScene();
       	}

    	// Consumes isRestart: switches the flags to play, hides the button and scroller, and
    	// builds a new Level. The Level subclass sends word checks to wordDB and sounds to this
    	// activity.
    	if(isRestart) {
    		isRestart=false;
    		isGameOn=true;
    		isLogoOn=false;
      		if(gameModeButton.isVisible()) gameModeButton.setVisible(false);
    		if(level!=null) level.clear();
    		// The game mode number seeds the letter stream, so the same mode always deals the same letters
    		String stream=new LetterStream(new Random(gamedata.getGameMode()), LSLEN,12).getStream();
    		creditScroller.setVisible(false);
    		level=new Level(gameScene, gamedata, stream) {
				@Override
				public boolean wordExists(String pWord) {
					return wordDB.wordExists(pWord);
				}
				@Override
				public void playSound(int pSound) {
					Game.this.playSound(pSound);
				}
           	};
    	}
	}
	
	/**
	 * Runs only when the "LU" score is above zero. It stores the max score, refreshes the medals
	 * and posts the high score. After a random or challenge game, pm1 acts on entry 4 (the
	 * last-games type), pm2 is rebuilt for it, and its first entry is selected.
	 */
	private void endgamesave() {
		if(gamedata.getScore("LU")>0) {
	    	gamedata.setMaxScore();
			updateMedalLabels();
			if(pm1.getSel()==2 || pm1.getSel()==3) {
				pm1.action(4);
				menuupdate(pm1.getSel());
				pm2.setSel(0);
			}
			MyApp.scoreHandler.post(postScoreRunnable);
		}
	}
	
    /**
     * Hides the world and personal columns while the mode is 0. The personal column stacks the
     * label, the best "LU", the best "PTS" and their product. For example, 12 and 340 give 4080.
     */
    private void updateScores() {
		for(int i=0; i<data.length; i++) {
			data[i].setVisible(gamedata.getGameMode()!=0);
		}
		data[1].setText(gamedata.getOnlineScoreText(getString(R.string.world)));
		String score=new StringBuilder(getString(R.string.you)).append("\n").append(gamedata.getMaxScore("LU")).append("\n").append(gamedata.getMaxScore("PTS")).append("\n").append(gamedata.getMaxScore("LU")*gamedata.getMaxScore("PTS")).toString();
		data[2].setText(score);
    }
    
	private void menuupdate(int pInd) {
		// Refetches challenges at most once a minute, and only while five or fewer are held. The
		// initial lastcheck of -1 makes the first call fetch.
		if(challenges.size()<=5 && System.currentTimeMillis()-lastcheck>60000) {
			lastcheck=System.currentTimeMillis();
			MyApp.scoreHandler.post(getChallengesRunnable);
		}
        pm2s.clear();
    	if(pInd==0) {
    		pm2s.add("Today");
    		pm2s.add("Yesterday");
    	} else if(pInd==1){
    		pm2s.add("Now");
    		// i from 1 to 4 gives "-1h" to "-4h". With "Now" that makes five entries, each index
    		// equal to the hours subtracted when it is chosen.
    		for(int i=1; i<5; i++) pm2s.add(new StringBuilder(String.valueOf(0-i)).append("h").toString());
    	} else if(pInd==2){
    		// Math.random() is below 1, so the floor is 0 to 9997 and adding 1 gives 1 to 9998,
    		// zero padded. For example, 0.5 gives "5000" and 0.00005 gives "0001".
    		randgame=String.format("%04d",((long)Math.floor(Math.random()*9998)+1L));
    		pm2s.add(randgame);
    	} else if(pInd==3){
    		String m;
    		// Shows at most five challenges. %04d pads numbers below 1000 and leaves longer ones
    		// whole.
    		for(Iterator<Long> i=challenges.iterator(); i.hasNext() && pm2s.size()<5;) {
    			m=String.format("%04d",i.next());
    			pm2s.add(m);
    		}
    		if(pm2s.size()==0) pm2s.add(getString(R.string.noconn));
    	} else if(pInd==4){
    		String m;
    		// Reloads recent games from gamedata each time, then lists at most five.
    		gtvals=gamedata.getlastgames();
    		for(int i=0; i<gtvals.size(); i++) {
    			m=String.format("%04d",gtvals.get(i));
    			pm2s.add(m);
    			if(pm2s.size()==5) break;
    		}
    		if(pm2s.size()==0) pm2s.add(getString(R.string.nogames));
    	} else {
    		pm2s.add("????");
    	}
    	// A new type starts at entry 0, and the same type keeps the current pm2 selection.
    	if(lastsel!=pInd) {
    		pm2.load(pm2s, 0);
    	} else {
    		pm2.load(pm2s, pm2.getSel());
    	}
    	lastsel=pInd;
		updateScores();
	}

	/**
	 * Sends LSLEN, splits the reply on commas and parses each part as a long. Parts that don't
	 * parse are logged and skipped, so an empty reply leaves challenges empty. The old list is
	 * cleared only after the reply arrives.
	 */
	private void getChallenges() {
   		content.clear();
   		content.add(new BasicNameValuePair("LSLEN",String.valueOf(LSLEN)));
   		String result=GetPost.post("http://www.acmegames.example/hs/challengews.php", content);
   		ArrayList<String> c=new ArrayList<String>(Arrays.asList(result.split(",")));
   		String m;
		Iterator<String> i=c.iterator();
		challenges.clear();
   		// Stops adding once the list holds more than ten.
   		while(i.hasNext() && challenges.size()<=10) {
   			m=i.next();
   			try {
				challenges.add(Long.parseLong(m));
			} catch (Exception e) {
				Log.d("SWWS","Get Challenges Error: "+e.getMessage()+" - "+m);
			}
   		}
	}
	
	private void updateMedalLabels() {
		// Writes each medal count into the label with the same index, so getMedals must return no
		// more than four counts.
		int[] medals=gamedata.getMedals();
		for(int i=0; i<medals.length; i++) {
			medallabels[i].setText(""+medals[i]);
		}
	}
	
    /**
     * Plays at full relative volume.
     */
    private void playSound(int pSound) {
    	this.playSound(pSound, 1);
    }
    
	private boolean isChamp() {
		return true;
	}
    
 	private void playSound(int pSound, float pVol) {
 		long tTime=System.currentTimeMillis();
 		// Skips the play when the volume setting is 0 or the same effect played under 150 ms ago.
 		// The volume is the setting divided by ten, times pVol; for example, setting 5 with pVol 1
 		// gives 0.5.
 		if(gamedata.getVolSound()>0 && tTime-soundEffectLastPlayed[pSound]>150) {
	 		soundEffectLastPlayed[pSound]=tTime;
			soundEffect[pSound].setVolume((gamedata.getVolSound()/10f)*pVol);
			soundEffect[pSound].play();
 		}
    }

	/**
	 * Closes the activity; reached from menu entry 0 on the start screen.
	 */
	private void end() {
		this.finish();
	}
    
}
