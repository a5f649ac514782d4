/*
 * Runs an AndEngine live wallpaper. It shows a background image whose file path is stored in
 * shared preferences, a slow stream of additive-blended star particles along the bottom edge, and
 * a pool of 500 sakura sprites that burst out from touch points. onCreateEngineOptions measures
 * the screen first, and the static size fields it sets are then used by onCreateResources,
 * onCreateScene and loadBackground. onResume reloads the background once a scene exists. Touches
 * reach emitParticle both from the wallpaper engine and from the scene's touch listener, and
 * emitParticle reuses pool sprites in rotation.
 */
package com.wellerix.mirrorphotoeffectscute.liveWall;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import app.media.ImageUtils;

import java.io.File;
import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.JumpModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.particle.BatchedPseudoSpriteParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.ui.IGameInterface;

public class LiveWallpaper extends BaseLiveWallpaperService implements IOnSceneTouchListener {
	private BitmapTextureAtlas sakuraAtlas;
	private TextureRegion sakuraRegion;
	private TextureRegion starRegion;
	/**
	 * These are defaults until onCreateEngineOptions overwrites them with the real display size.
	 */
	private static int screenWidth = 720;
	private static int screenHeight = 480;
	Sprite backgroundSprite;
	BitmapTextureAtlas backgroundAtlas;
	/**
	 * This is the pool size and also the point where particleIndex wraps back to 0.
	 */
	int particleCount = 500;
	private Camera camera;
	Scene scene;
	ArrayList<Sprite> particleSprites;
	int particleIndex = 0;

	@Override
	protected void onTap(int pX, int pY) {
		super.onTap(pX, pY);
	}

	@Override
	protected void onResume() {
		// Before onCreateScene there is no scene for loadBackground to detach from, so reloading
		// waits until the scene exists. The reload picks up a path saved since the last resume.
		if (scene != null) {
			SharedPreferences shared = getSharedPreferences("PATH_WALL", Context.MODE_PRIVATE);
			String path = shared.getString("PATH", "");
			loadBackground(path);
			if (backgroundSprite != null)
				scene.setBackground(new SpriteBackground(backgroundSprite));
			else
				scene.setBackground(new Background(0, 0, 0));
		}

		super.onResume();
	}

	@Override
	protected void onDrop(int pX, int pY) {
	}

	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new WallpaperEngine(this);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		// The camera spans the display in pixels, so scene coordinates match screen pixels.
		camera = new Camera(0, 0, screenWidth, screenHeight);
		mEngineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				              new RatioResolutionPolicy(screenWidth, screenHeight), camera);
		this.mEngineOptions.getRenderOptions().setDithering(true);
		this.mEngineOptions.getRenderOptions().setMultiSampling(true);
		return mEngineOptions;
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		// Each 64×64 atlas holds one asset placed at (0, 0), so each image must fit within 64×64.
		sakuraAtlas = new BitmapTextureAtlas(this.getTextureManager(), 64, 64, TextureOptions.DEFAULT);
		sakuraRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(sakuraAtlas, this, "gfx/sakura.png", 0, 0);
		BitmapTextureAtlas starAtlas = new BitmapTextureAtlas(this.getTextureManager(), 64, 64, TextureOptions.DEFAULT);
		starRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(starAtlas, this, "gfx/star.png", 0, 0);
		
		this.mEngine.getTextureManager().loadTexture(sakuraAtlas);
		this.mEngine.getTextureManager().loadTexture(starAtlas);
		SharedPreferences shared = getSharedPreferences("PATH_WALL", Context.MODE_PRIVATE);
		String path = shared.getString("PATH", "");
		// A sprite is built only if a file exists at the stored path. Otherwise backgroundSprite
		// stays null and onCreateScene falls back to black.
		loadBackground(path);
		
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		scene = new Scene();
		// The emitter is a strip the width of the screen and 1 pixel tall, centered on the bottom
		// edge. It emits between 0 and 1 particles per second, with at most 20 alive at once.
		BatchedPseudoSpriteParticleSystem particleSystem = new BatchedPseudoSpriteParticleSystem(
				new RectangleParticleEmitter(screenWidth / 2, screenHeight, screenWidth, 1), 0, 1, 20,
				starRegion, this.getVertexBufferObjectManager());

		// GL_ONE as the destination factor adds the star colours onto what is behind them, which
		// brightens where stars overlap.
		particleSystem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);

		// The vertical speed scales with screen height. For example, at 1920 pixels it ranges from
		// -160 to -192.
		particleSystem.addParticleInitializer(new VelocityParticleInitializer<UncoloredSprite>(-50, 50, -screenHeight / 12,
				-screenHeight / 10));
		particleSystem.addParticleInitializer(new AccelerationParticleInitializer<UncoloredSprite>(1f, 2f));
		particleSystem.addParticleInitializer(new RotationParticleInitializer<UncoloredSprite>(0.0f, 360.0f));
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<UncoloredSprite>(15, 20));
		particleSystem.addParticleInitializer(new ScaleParticleInitializer<UncoloredSprite>(0.7f, 1.75f));
		// Each star lives 15 to 20 seconds, and its alpha goes from 1 to 0 between seconds 10 and
		// 20 of its life.
		particleSystem.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(10, 20, 1f, 0));
		if (backgroundSprite != null)
			scene.setBackground(new SpriteBackground(backgroundSprite));
		else
			scene.setBackground(new Background(0, 0, 0));
		// Scene children draw in attach order, so the sakura sprites attached next appear above
		// the stars.
		scene.attachChild(particleSystem);
		attachParticles(scene, sakuraRegion);
		scene.setOnSceneTouchListener(this);
		this.mEngine.onTouchEvent(new TouchEvent());
		pOnCreateSceneCallback.onCreateSceneFinished(scene);
	}

	protected class WallpaperEngine extends BaseLiveWallpaperService.BaseWallpaperGLEngine {

		public WallpaperEngine(IRendererListener pRendererListener) {
			super(pRendererListener);
		}

		@Override
		 public void onTouchEvent( MotionEvent event ) {
		    super.onTouchEvent( event );
			// The coordinates are copied into finals because the Runnable runs later on the update
			// thread.
			final float x = event.getX(), y = event.getY();
			// The sprites' modifiers belong to the engine's update thread.
			mEngine.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					emitParticle(x, y);
				}
			});
		}

	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
	}

	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		emitParticle(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		// Returning false leaves the event unconsumed.
		return false;
	}

	private void loadBackground(String path) {
		// The previous background's texture and sprite are released before a new one replaces
		// them.
		if (backgroundAtlas != null)
			mEngine.getTextureManager().unloadTexture(backgroundAtlas);
		if (backgroundSprite != null)
			scene.detachChild(backgroundSprite);
		backgroundSprite = null;
		File fileBackground = new File(path);
		if (fileBackground.exists()) {
			// BILINEAR_PREMULTIPLYALPHA smooths the image when it is scaled. The image must fit in
			// the 2048×2048 atlas.
			backgroundAtlas = new BitmapTextureAtlas(getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			FileBitmapTextureAtlasSource backgroundSource = FileBitmapTextureAtlasSource.create(fileBackground);
			mEngine.getTextureManager().loadTexture(backgroundAtlas);
			TextureRegion backgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromSource(backgroundAtlas, backgroundSource, 0, 0);
			backgroundSprite = new Sprite(0, 0, backgroundRegion, getVertexBufferObjectManager());
			// scale so the image covers the whole screen, then center it
			float scale = 1 / Math.min(backgroundSprite.getWidth() / screenWidth, backgroundSprite.getHeight() / screenHeight);
			backgroundSprite.setScale(scale);
			backgroundSprite.setPosition((screenWidth - backgroundSprite.getWidth()) / 2, (screenHeight - backgroundSprite.getHeight()) / 2);
		}
	}
	
	public void attachParticles(Scene scene, TextureRegion pTextureRegion)
	{
		// Each call starts a fresh list, so calling it again replaces the pool rather than adding
		// to it.
		particleSprites = new ArrayList<Sprite>();
		createParticles(pTextureRegion);
		for(int i = 0; i < particleSprites.size(); i++)
		{
			scene.attachChild(particleSprites.get(i));
		}
	}
	
	public void createParticles(TextureRegion pTextureRegion)
	{
		for(int i = 0; i < particleCount; i++)
		{		
			// Each sprite is fixed at 58×54 regardless of the region's size. It starts at (-1000,
			// -1000), off screen, until emitParticle uses it.
			Sprite particle = new Sprite(-1000, -1000, 58, 54, pTextureRegion, this.getVertexBufferObjectManager());
			particle.setRotation(ImageUtils.randomInRange(-350, 350));
			particleSprites.add(particle);
		}		
	}
	
	public void animateSprite(final Sprite spriteToAnimate, float x, float y)
	{	
		// Each of the 15 passes resets the position to (x, y) and registers another jump, shrink
		// and fade on the same sprite. Each pass has its own random duration and target, and all
		// of them run at the same time.
		for(int i = 0; i < 15; i++)
		{					
			// The duration is in seconds. For example, a random 900 gives 1.0 second.
			float duration = ImageUtils.randomInRange(500, 1000) / 900f;
			float deltaX = ImageUtils.randomInRange(-350, 350);
			float deltaY = ImageUtils.randomInRange(-350, 350);
			int jumpY = ImageUtils.randomInRange(50, 300);		
			
			spriteToAnimate.setPosition(x, y);
			// The JumpModifier moves the sprite by up to ±350 pixels on each axis while arcing
			// through a jump of 50 to 300 pixels.
			spriteToAnimate.registerEntityModifier(new ParallelEntityModifier(new JumpModifier(duration, x, x + deltaX, y, y + deltaY, jumpY){
				@Override
				protected void onModifierFinished(IEntity ent)
				{
					super.onModifierFinished(ent);				
					
					// park the sprite off screen and reset it for reuse
					spriteToAnimate.setPosition(-1000, -1000);
					spriteToAnimate.setAlpha(1);
					spriteToAnimate.setScale(1);
				}
			}, new ScaleModifier(duration, 0.5f, 0), new AlphaModifier(duration, 1, 0)));
		}		
	}
	
	public void emitParticle(float x, float y)
	{		 								
		// No sprite pool before the scene is created.
		if (particleSprites == null) return;
		Sprite sprite = particleSprites.get(particleIndex);		
		// Offsetting by half the sakura region's size places the sprite around the touch point
		// instead of with its corner there.
		animateSprite(sprite, x - sakuraRegion.getWidth() / 2, y - sakuraRegion.getHeight() / 2);
		++particleIndex;
		// This cycles through the pool. After sprite 499 the index becomes 500 and is reset to 0,
		// so the oldest sprite is reused even if it is still animating.
		if(particleIndex >= particleCount) particleIndex = 0;
	}

}
