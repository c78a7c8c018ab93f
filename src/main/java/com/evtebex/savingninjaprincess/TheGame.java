/*
 * Runs the libGDX game: it owns the home and play screens, switches between them, and stores the
 * high score and sound setting in preferences. Screens are built once and reused, and going back
 * to play resets the existing play screen instead of building a new one. On Android each switch
 * also tells the ActionResolver to show or hide the banner. The game status is a static field, so
 * it is shared across instances and read by other classes through the static getter and setter.
 */
package com.evtebex.savingninjaprincess;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evtebex.savingninjaprincess.controllers.ActionResolver;
import com.evtebex.savingninjaprincess.controllers.CameraHelper;
import com.evtebex.savingninjaprincess.screens.HomeScreen;
import com.evtebex.savingninjaprincess.screens.PlayScreen;
import com.evtebex.savingninjaprincess.util.Assets;
import com.evtebex.savingninjaprincess.util.Constants;

public class TheGame extends Game{

	SpriteBatch batch;
	HomeScreen homeScreen;
	public PlayScreen playScreen;
	CameraHelper cameraHelper;
	public enum STATUS {PLAYING,PAUSED,DEAD, MISSING_HEART};
	/**
	 * Starts as PLAYING; other classes move it among the four states.
	 */
	private static STATUS _status = STATUS.PLAYING;
	public static String HIGHSCORE_KEY = "highscore";
	public static String SOUND_KEY = "soundOn";
	public static String PREFERENCE_SETTINGS = "TwoNinjasSettings";
	boolean throwException = false;
	Preferences preferences;
	/**
	 * Points to this instance, so the screens can be given the game.
	 */
	public TheGame game;

	public ActionResolver resolver;
	
	public static STATUS getStatus() {
		return _status;
	}

	public static void setStatus(STATUS status) {
		_status = status;
	}

	/**
	 * Leaves resolver null; the ad calls below run only on Android, where the launcher passes
	 * itself in.
	 */
	public TheGame() {
		game = this;
	}

	public TheGame(ActionResolver resolver) {
		this.resolver = resolver;
		game = this;
	}
	public void goToHomeScreen() {
		if (homeScreen == null) {
			homeScreen = new HomeScreen(game);
		}

		// A compareTo result of 0 means the running backend is Android.
		if (Gdx.app.getType().compareTo(Application.ApplicationType.Android) == 0)  resolver.showBannerAd();

		if (homeScreen != null) {
			setScreen(homeScreen);
		}

	}

	public void goToPlayScreen() {
		Gdx.app.debug(Constants.MAIN_TAG,getClass().getSimpleName() + " >>> goToPlayScreen");
		if (playScreen == null) {
			Gdx.app.debug(Constants.MAIN_TAG,getClass().getSimpleName() + " creating playscreen");
			playScreen = new PlayScreen(game);
			Gdx.app.debug(Constants.MAIN_TAG,getClass().getSimpleName() + " playscreen created");
		} else {
			Gdx.app.debug(Constants.MAIN_TAG,getClass().getSimpleName() + " playscreen already existed");
			// Because the screen is reused, reset must return it to the state of a fresh run.
			playScreen.reset();
			Gdx.app.debug(Constants.MAIN_TAG,getClass().getSimpleName() + " playscreen reset");
		}

		if (Gdx.app.getType().compareTo(Application.ApplicationType.Android) == 0) {
			Gdx.app.debug(Constants.MAIN_TAG,getClass().getSimpleName() + " hide banner ");
			resolver.hideBannerAd();

		}
		Gdx.app.debug(Constants.MAIN_TAG,getClass().getSimpleName() + " <<< setting screen to playscreen");
		setScreen(playScreen);
	}

	@Override
	public void create () {
		Gdx.app.setLogLevel(Application.LOG_DEBUG);
		Gdx.app.debug(Constants.MAIN_TAG,getClass().getSimpleName() + " >>> constructor ");
		batch = new SpriteBatch();

		// postRunnable defers Assets.init to a later frame, so HomeScreen is built below before
		// the assets are initialized.
		Gdx.app.postRunnable(new Runnable() {
		      @Override
		      public void run() {
		    	  Assets.init();

		      }
		});

		homeScreen = new HomeScreen(game);

		setScreen(homeScreen);
	}


	public void resume() {
		Gdx.app.debug(Constants.MAIN_TAG,getClass().getSimpleName() + " >>> resume ");
		super.resume();
		Gdx.app.debug(Constants.MAIN_TAG,getClass().getSimpleName() + " <<< resume ");
	}
	
	public void pause() {
		Gdx.app.debug(Constants.MAIN_TAG,getClass().getSimpleName() + " >>> pause ");
		super.pause();
		Gdx.app.debug(Constants.MAIN_TAG,getClass().getSimpleName() + " <<< pause ");
	}
	
	public int getHighScore() {
		if (preferences == null) {
			preferences = Gdx.app.getPreferences(PREFERENCE_SETTINGS);
		}
		// Returns 0 when no score has been stored yet.
		return preferences.getInteger(HIGHSCORE_KEY,0);
	}
	
	public boolean getSoundOn() {
		if (preferences == null) {
			preferences = Gdx.app.getPreferences(PREFERENCE_SETTINGS);
		}
		// Sound counts as on when nothing has been stored.
		return preferences.getBoolean(SOUND_KEY,true);
	}
	
	public void setHighScore(int newScore) {
		if (preferences == null) {
			preferences = Gdx.app.getPreferences(PREFERENCE_SETTINGS);
		}

		// Only a strictly higher score is written and flushed: with 12 stored, a new 12 changes
		// nothing and a new 13 stores 13.
		int prevHighScore = getHighScore();
		
		if (prevHighScore < newScore) {
			preferences.putInteger(HIGHSCORE_KEY, newScore);
			preferences.flush();
		}

	}
	
	
	/**
	 * Disposes the batch and whichever screens were created.
	 */
	public void dispose() {
		if (batch!= null) batch.dispose();
		if (playScreen != null) playScreen.dispose();
		if (homeScreen != null) homeScreen.dispose();

	}
}
