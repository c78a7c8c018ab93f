/*
 * Platform calls the game makes for interstitial and banner ads and for sharing.
 */
package com.evtebex.savingninjaprincess.controllers;

public interface ActionResolver {
	public void loadInterstital();
	public void showInterstital();
	public void hideBannerAd();
	public void showBannerAd();

	public void shareGameUrl();


}
