package com.evtebex.savingninjaprincess.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.evtebex.savingninjaprincess.TheGame;
import com.evtebex.savingninjaprincess.controllers.WorldController;
import com.evtebex.savingninjaprincess.objects.AbstractGameObject;
import com.evtebex.savingninjaprincess.objects.Ninja;
import com.evtebex.savingninjaprincess.objects.ObjectsFactory;
import com.evtebex.savingninjaprincess.util.Assets;
import com.evtebex.savingninjaprincess.util.Constants;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *         The screen where the game is played: renders the world, the ninjas,
 *         the score and the death effects.
 */

public class PlayScreen implements Screen {

	private final String TAG = PlayScreen.class.getName();

	// our current world controller
	private WorldController worldController;

	private SpriteBatch batch;

	/**
	 * The background y coordinate, the initial value is zero, this value will
	 * increase by 10 units when the camera is moving upward above the height of
	 * the current background.
	 *
	 * Note: as long as the camera have only the upward movement, the accumulate
	 * value will be correct
	 */
	private float backgroundY = 0;

	private Sprite backgroundSprite;

	private TextureRegion bloodEffect;

	private Ninja ninjaBoy = ObjectsFactory.instance.getNinjaBoy();

	private Ninja ninjaGirl = ObjectsFactory.instance.getNinjaGirl();

	// actual game floating swirls sprite held here in this helper variable
	private Sprite swirlSprite;

	// swirl animation, rendered over the colliding ninja after death
	private Animation<TextureRegion> swirlAnimation;

	// the accumulated time used to animate the swirl drawing.
	private float swirlAccumulatedTime = 0;

	private int testCounter = 0;

	// the sprite of the ninja after death to be rendered whole screen then start
	// rotation.
	private Sprite deadNinjaSprite;

	// the movement factor of the ninja sprite after death
	private Vector2 deadNinjaSpriteTranslateFactor;

	// font used for the score and the pause text
	BitmapFont myFont;

	// holds the string line and its length, initially one line
	GlyphLayout glyphLayout;

	public OrthographicCamera camera;

	OrthographicCamera cameraGUI;

	/** Flag for drawing a flickering heart */

	boolean drawFlickeringHeart = false;

	// the time passing while the player is dead
	private float deadSince = 0;

	// determines if the interstitial ad thread has started after death or not.
	private boolean adThreadStartedAfterDeath = false;

	// Game reference
	public TheGame game;

	public PlayScreen(TheGame game) {

		this.game = game;

		Gdx.app.debug(Constants.MAIN_TAG, this.getClass().getSimpleName() + ">>> constructor");

		worldController = new WorldController(this);

		batch = new SpriteBatch();

		// Setting up the background sprite.
		backgroundSprite = new Sprite(
				Assets.getAtlas(Constants.GAME_BACKGROUND_ATLAS).findRegion(Constants.BACKGROUND_FILE).getTexture());

		bloodEffect = Assets.getAtlas(Constants.GAME_OBJECTS_ATLAS).findRegion(Constants.BLOOD_FILE_NAME);

		swirlSprite = new Sprite();
		swirlSprite.setSize(5, 5);

		TextureRegion[] regions = new TextureRegion[Constants.SWIRL_FRAMES_COUNT];

		for (int i = 0; i < regions.length; i++) {
			regions[i] = Assets.getAtlas(Constants.GAME_OBJECTS_ATLAS).findRegion(Constants.SWIRL_FILE_NAME + String.format("%02d", i));
		}

		// this converts the array of the texture regions to to a flip screen moving object
		// and it is the one will finally be added to the accumulated render time and be
		// held by the sprite
		swirlAnimation = new Animation<>(1f/regions.length/Constants.SWIRL_FRAME_SPEED, new Array(regions),
				Animation.PlayMode.NORMAL);

		myFont = new BitmapFont(Gdx.files.internal("gamefont100.fnt"),false);
		myFont.getData().setScale(0.1f);
		myFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		glyphLayout = new GlyphLayout();

		camera = new OrthographicCamera(4f, 4f);

		// changing the y of the camera, to be at the bottom of the first
		// ninja, that will make it easy calculating the upward movement.
		camera.position.y = (ObjectsFactory.instance.getNinjaBoy().getBottomBoundary() - 0.5f)
				+ (camera.viewportHeight / 2f);

		cameraGUI = new OrthographicCamera(Constants.GUI_CAMERA_WIDTH, Constants.GUI_CAMERA_HEIGHT);

		Gdx.app.debug(Constants.MAIN_TAG, this.getClass().getSimpleName() + "<<< constructor");

	}

	@Override
	public void resize(int width, int height) {
		Gdx.app.debug(TAG, ">> PlayScreen.resize() ");

		// setting the camera to be 4 units wide, its height following the screen ratio
		camera.setToOrtho(false, Constants.CAMERA_WIDTH,
				Constants.CAMERA_WIDTH * height / width);

		// setting the gui camera to be consitant with the retina screen of the
		// actual device but also starting from zero.
		cameraGUI.setToOrtho(false, Constants.GUI_CAMERA_WIDTH,
				Constants.GUI_CAMERA_WIDTH * height / width);

		// changing the y of the camera, to be at the bottom of the first ninja,
		// that will make it easy calculating the upward movement.
		camera.position.y = (ObjectsFactory.instance.getNinjaBoy().getBottomBoundary() - 0.5f)
				+ (camera.viewportHeight / 2f);

		camera.update();
		cameraGUI.update();

		Gdx.app.debug(TAG, "<< PlayScreen.resize() ");
	}

	@Override
	public void show() {

		// Lets the back key reach WorldController instead of the platform's default back handling.
		Gdx.input.setCatchBackKey(true);

		Gdx.input.setInputProcessor(worldController);

		if (Gdx.app.getType().compareTo(Application.ApplicationType.Android) == 0) {

			game.resolver.loadInterstital();

		}

		// if we are on player dead state but the ad was not shown yet,
		// restart the death timer
		if (TheGame.getStatus() == TheGame.STATUS.DEAD && !adThreadStartedAfterDeath) {
			deadSince = 0;
		}

		Gdx.app.debug(TAG, "PlayScreen.show()");

	}

	@Override
	public void render(float delta) {

		// link sprite batch with the current camera, that ensures that is will
		// match the current camera
		batch.setProjectionMatrix(camera.combined);
		// Apply clear color to all containing objects first
		Gdx.gl.glClearColor(0, 1, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The world advances only while PLAYING, so PAUSED and DEAD freeze it.
		if (TheGame.getStatus() == TheGame.STATUS.PLAYING) {
			// Update the game world
			worldController.update(delta);
		}

		batch.begin();

		renderBackground();

		// ninja images are being updated through the world controller
		if (TheGame.getStatus() == TheGame.STATUS.DEAD) {

			renderBlood();

			// drawing the other ninja that is not involved in the collision
			if (worldController.collidingNinja == ninjaBoy) {
				ninjaGirl.render(batch);
			} else {
				ninjaBoy.render(batch);
			}

		} else {

			// both of the ninjas will be drawn when the user is alive.
			ninjaBoy.render(batch);
			ninjaGirl.render(batch);

		}

		ArrayList<AbstractGameObject> visibleItems = worldController.itemsVisisble;

		if (visibleItems != null) {

			Iterator<AbstractGameObject> iterator = visibleItems.iterator();

			while (iterator.hasNext()) {
				AbstractGameObject item = iterator.next();

				// Visible items are updated here in every status, including PAUSED and DEAD,
				// unlike the world update above.
				item.update(delta);

				item.render(batch);

			}

		}

		if (TheGame.getStatus() == TheGame.STATUS.DEAD) {
			// when the player is dead his sprite will be drawn.
			renderDeadNinja(delta);
			if (!swirlAnimation.isAnimationFinished(swirlAccumulatedTime)) {
				renderSwirl(delta);
			}
		}

		// The world batch must end before the projection switches to the GUI camera, or queued
		// world sprites would be drawn with the GUI matrix.
		batch.end();
		// the GUI layer

		batch.setProjectionMatrix(cameraGUI.combined);
		batch.begin();

		// For the 200x800 GUI camera centered at y 400, the score sits at x 4 and y 400+400-16 =
		// 784, 2% below the top edge.
		myFont.draw(batch, "" + worldController.score, cameraGUI.viewportWidth / 100 * 2,
				cameraGUI.position.y + (cameraGUI.viewportHeight / 2) - ((cameraGUI.viewportHeight / 100) * 2));

		if (TheGame.getStatus() == TheGame.STATUS.PAUSED) {
			// Measures the text so it can be centered horizontally on the GUI camera.
			glyphLayout.setText(myFont, "PAUSED");

			myFont.draw(batch, "PAUSED", cameraGUI.position.x - glyphLayout.width / 2, cameraGUI.position.y);
		}

		batch.end();

		/** show the interstitial ad a while after game over **/
		if (worldController.gameOver) {

			deadSince += delta;

			// The flag is set on the first frame past 2.1 s, so only one ad thread starts per
			// death until reset clears it.
			if (!adThreadStartedAfterDeath && deadSince > 2.1) {

				// set before starting so that the next frames do not start another thread
				adThreadStartedAfterDeath = true;

				// The ad request runs on its own thread, so this render call does not wait for it.
				new Thread() {
					@Override
					public void run() {

						showInterstital();

					}
				}.start();

			}

		}

	}

	@Override
	public void pause() {

		// Only PLAYING turns into PAUSED, so a DEAD game stays DEAD across a pause.
		if (TheGame.getStatus() == TheGame.STATUS.PLAYING) {
			TheGame.setStatus(TheGame.STATUS.PAUSED);
		}

		Gdx.app.debug(TAG, "<<  PlayScreen.pause()");
	}

	@Override
	public void resume() {

		Gdx.app.debug(Constants.MAIN_TAG, this.getClass().getSimpleName() + ">>> resume ");

		// if we are on player dead state but the ad was not shown yet,
		// restart the death timer
		if (TheGame.getStatus() == TheGame.STATUS.DEAD && !adThreadStartedAfterDeath) {
			deadSince = 0;
		}

		Gdx.app.debug(TAG, "<< PlayScreen.resume()");

	}

	@Override
	public void hide() {
		Gdx.app.debug(TAG, ">>  PlayScreen.hide()");

	}

	private void renderBackground() {

		// the method of updating the backgound condition starts by rendering
		// the current background first, then render a second background only
		// when the camera is covering the area above this image
		batch.draw(backgroundSprite, 0f, backgroundY, Constants.BACKGROUND_WORLD_WIDTH, Constants.BACKGROUND_WORLD_LENGTH);

		// now calculating the upper horizontal boundary if the camera, basically
		// it is the y of the camera position plus half of its height
		float cameraHieghtTopBoundary = camera.position.y + (camera.viewportHeight / 2);

		// that second image will be rendered only when the top boundray of the
		// camera is above the height of thge current background image.
		if (cameraHieghtTopBoundary > (backgroundY + Constants.BACKGROUND_WORLD_LENGTH)) {

			// Second tile directly above, so the view never shows an uncovered strip while
			// crossing a seam.
			batch.draw(backgroundSprite, 0f, (backgroundY + Constants.BACKGROUND_WORLD_LENGTH), Constants.BACKGROUND_WORLD_WIDTH, Constants.BACKGROUND_WORLD_LENGTH);
		}

		// now calculating the lower horizontal boundary if the camera, basically
		// it is the y of the camera position minus half of its height
		float cameraHieghtBottomBoundary = camera.position.y - (camera.viewportHeight / 2);
		// Moves to the next 10-unit tile once the camera bottom passes the current tile's top.
		// This only holds while the camera moves upward and its viewport is at most 10 units high;
		// otherwise the two drawn tiles leave a gap.
		if (cameraHieghtBottomBoundary > (backgroundY + Constants.BACKGROUND_WORLD_LENGTH)) {

			backgroundY += Constants.BACKGROUND_WORLD_LENGTH;

		}

	}

	private void renderBlood() {

		// Blood is twice the ninja's width and height, centered on the ninja's center.
		batch.draw(bloodEffect, worldController.collidingNinja.getCenterX() - (worldController.collidingNinja.getWidth()),
				worldController.collidingNinja.getCenterY() - (worldController.collidingNinja.getHeight()),
				worldController.collidingNinja.getWidth() * 2, worldController.collidingNinja.getHeight() * 2);

	}

	/**
	 * Renders the swirl animation centered on the colliding ninja, based on
	 * the accumulated time.
	 *
	 * @param deltaTime
	 */
	private void renderSwirl(float deltaTime) {

		swirlAccumulatedTime += deltaTime;

		swirlSprite.setCenter(worldController.collidingNinja.getCenterX(), worldController.collidingNinja.getCenterY());

		swirlSprite.setOriginCenter();

		swirlSprite.setRegion(swirlAnimation.getKeyFrame(swirlAccumulatedTime));

		swirlSprite.draw(batch);

	}

	/**
	 * Renders the sprite of the dead ninja. While it is smaller than the
	 * camera view it is scaled up and translated toward the center of the
	 * camera; after that it is kept at the center of the camera and rotated
	 * by 90 degrees per second.
	 *
	 */
	private void renderDeadNinja(float deltaTime) {

		// Position (0,0) is the "not yet placed" marker set by initDeadNinjaSprite. That method
		// must run before the first DEAD frame, and again after reset, which sets the sprite to
		// null.
		if (deadNinjaSprite.getY() == 0 && deadNinjaSprite.getX() == 0) {

			deadNinjaSprite.setCenter(worldController.collidingNinja.getCenterX(),
					worldController.collidingNinja.getCenterY());

			deadNinjaSprite.setOriginCenter();

			float scaleStep = 1.1f;

			// Roughly how many frames the growth phase lasts. With a 7.1-unit-high view and a
			// 1-unit sprite, 7.1/1/1.1 ≈ 6.45, so each frame moves the sprite about 1/6.45 of its
			// distance to the camera center.
			float growthFrames = camera.viewportHeight / deadNinjaSprite.getHeight() / scaleStep;

			deadNinjaSpriteTranslateFactor = new Vector2();

			deadNinjaSpriteTranslateFactor.set(Math.abs(camera.position.x - deadNinjaSprite.getX()) / growthFrames,
					Math.abs(camera.position.y - deadNinjaSprite.getY()) / growthFrames);

		}

		Rectangle rect = deadNinjaSprite.getBoundingRectangle();

		if (rect.height < camera.viewportHeight && rect.width < camera.viewportWidth) {

			// Sprite.scale adds to the scale, so it grows 1, 2.1, 3.2, 4.3 per frame. A 1-unit
			// sprite exceeds a 4-unit-wide view after three frames, so growth is tied to frame
			// count, not time.
			deadNinjaSprite.scale(1.1f);

			if (worldController.collidingNinja == ObjectsFactory.instance.getNinjaBoy()) {
				// The boy's sprite drifts left and the girl's right, and both always move up.
				deadNinjaSprite.translate(-1f * deadNinjaSpriteTranslateFactor.x, deadNinjaSpriteTranslateFactor.y);
			} else {
				deadNinjaSprite.translate(deadNinjaSpriteTranslateFactor.x, deadNinjaSpriteTranslateFactor.y);
			}

			deadNinjaSprite.setOriginCenter();

		} else {

			// Once it covers the view it is pinned to the camera center and spins at 90 degrees
			// per second.
			deadNinjaSprite.setCenter(camera.position.x, camera.position.y);

			deadNinjaSprite.setOriginCenter();

			deadNinjaSprite.rotate(90 * deltaTime);

		}

		deadNinjaSprite.draw(batch);
		// Called on every frame while dead, with the current score.
		game.setHighScore(worldController.score);

	}

	public void showInterstital() {

		if (game != null && game.resolver != null) {
			game.resolver.showInterstital();
		}

	}

	public void initDeadNinjaSprite(TextureRegion region) {

		deadNinjaSprite = new Sprite(region);
		deadNinjaSprite.setSize(1f, 1f);

		deadNinjaSprite.setX(0);
		deadNinjaSprite.setY(0);

	}

	public void reset() {

		deadSince = 0;

		adThreadStartedAfterDeath = false;

		worldController.reset();

		backgroundY = 0;
		swirlAccumulatedTime = 0;

		deadNinjaSprite = null;

		// setting the gui camera to be consitant with the retina screen of the
		// actual device but also starting from zero.
		cameraGUI.setToOrtho(false, Constants.GUI_CAMERA_WIDTH, Constants.GUI_CAMERA_HEIGHT);

		// changing the y of the camera, to be at the bottom of the first ninja,
		// that will make it easy calculating the upward movement.
		camera.position.y = (ObjectsFactory.instance.getNinjaBoy().getBottomBoundary() - 0.5f)
				+ (camera.viewportHeight / 2f);

		camera.update();
		cameraGUI.update();

		drawFlickeringHeart = false;

		// Set last so the next render sees a fully reset world in PLAYING state.
		TheGame.setStatus(TheGame.STATUS.PLAYING);

	}

	@Override
	public void dispose() {

		Gdx.app.debug(Constants.MAIN_TAG, this.getClass().getSimpleName() + ">>> dispose");

		batch.dispose();
		backgroundSprite.getTexture().dispose();
		myFont.dispose();
		bloodEffect.getTexture().dispose();

		if (deadNinjaSprite != null) {
			deadNinjaSprite.getTexture().dispose();
		}

		game = null;
		myFont.dispose();

		worldController.dispose();
		worldController = null;

		batch = null;
		backgroundSprite = null;
		bloodEffect = null;
		ninjaBoy = null;
		ninjaGirl = null;
		swirlSprite = null;
		swirlAnimation = null;
		deadNinjaSprite = null;
		game = null;
		myFont = null;
		cameraGUI = null;
		camera = null;

		Gdx.app.debug(Constants.MAIN_TAG, this.getClass().getSimpleName() + " <<< dispose ");
	}
}
