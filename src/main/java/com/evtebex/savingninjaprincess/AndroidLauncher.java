/*
 * Hosts the game on Android by placing the game view inside the activity layout, adding a banner
 * ad and preparing an interstitial ad, then answering the game's ActionResolver calls. Each ad
 * method hands its work to the Android UI thread with runOnUiThread, and any step that changes
 * game screens goes back to the render thread through Gdx.app.postRunnable. The static isActive
 * flag is set in onStart and cleared in onStop, and showInterstital reads it to choose between
 * showing the ad and going straight to the home screen. Closing a shown interstitial also returns
 * the game to the home screen.
 */
package com.evtebex.savingninjaprincess;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.evtebex.savingninjaprincess.controllers.ActionResolver;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AndroidLauncher extends AndroidApplication implements ActionResolver {
	private static final String TAG = "AndroidLauncher";
	private InterstitialAd interstitialAd;
	private static final String AD_UNIT_ID_INTERSTITIAL = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	private TheGame game;
	private static final String AD_UNIT_ID_BANNER= "YOUR_BANNER_AD_UNIT_ID";
	/**
	 * Static, so every instance of this activity shares it; it is true only between onStart and
	 * onStop.
	 */
	private static boolean isActive = false;
    
	protected AdView adView;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// The game gets this activity as its ActionResolver, so its ad and share requests come
		// back to the methods below.
		game = new TheGame(this);
		View gameView = initializeForView(game, config);
		ViewGroup gameContainer = findViewById(R.id.game_view);
		// Index 0 places the game view first in the container.
		gameContainer.addView(gameView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		final LinearLayout layoutAd = findViewById(R.id.adView);
		 adView = new AdView(this);
	        adView.setAdListener(new AdListener() {
	            @Override
	            public void onAdLoaded() {
	                // We show the ad only when it's fully loaded

	                layoutAd.setVisibility(View.VISIBLE);

	            }
	            });
	        adView.setAdSize(AdSize.SMART_BANNER);
	        adView.setAdUnitId(AD_UNIT_ID_BANNER);
			// Loading starts at once; the listener above makes the ad layout visible only after an
			// ad arrives.
			adView.loadAd(new AdRequest.Builder().build());
			layoutAd.addView(adView);
		
			// Created here but not loaded; loading waits until the game calls loadInterstital.
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(AD_UNIT_ID_INTERSTITIAL);

		    // Set an AdListener.
			interstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
				}

				// When the user closes the interstitial, the game returns to the home screen; postRunnable
				// runs that on the render thread.
				@Override
				public void onAdClosed() {
			          try {
			        	  Gdx.app.postRunnable(new Runnable() {
			        		  public void run () {
			        			  game.goToHomeScreen();
			        		  }
			        	  });

			          } catch (Exception e) {

			          }
				}
			});
		
	}

	@Override
	public void loadInterstital() {
		try {
			// Runs the load request on the Android UI thread rather than on the calling thread.
			runOnUiThread(new Runnable(){
				public void run(){
					interstitialAd.loadAd(new AdRequest.Builder().build());
				}
			});
		
		} catch (Exception e) {
		}
		
	}

	@Override
	public void showInterstital() {
		try {
			runOnUiThread(new Runnable(){
				public void run(){
					// With no loaded ad, or with the activity stopped, the game goes home
					// directly; otherwise onAdClosed goes home after the user dismisses the ad.
					if (interstitialAd.isLoaded() && isActive) {
						interstitialAd.show();
						
					} else {
						// goToHomeScreen changes libGDX screens, so it is posted back to the
						// render thread.
						Gdx.app.postRunnable(new Runnable() {
						      @Override
						      public void run() {
						    	  game.goToHomeScreen();
						      }
						    });
					}
				}
			});
		
		} catch (Exception e) {
		}
		
	}

	@Override
	public void hideBannerAd() {
		try {
			runOnUiThread(new Runnable(){
				public void run(){
					// GONE also releases the space the banner took in the layout.
					adView.setVisibility(View.GONE);
				}
			});
		
		} catch (Exception e) {
		}
		
	}

	@Override
	public void showBannerAd() {
		try {
			runOnUiThread(new Runnable(){
				public void run(){
					adView.setVisibility(View.VISIBLE);
				}
			});
		
		} catch (Exception e) {
		}
		
	}

	@Override
	public void shareGameUrl() {
		// Opens a chooser for a plain-text message whose subject, body and chooser title come from
		// string resources.
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title));
		sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_body));
		startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		isActive = true;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		isActive = false;
	}
	
}
