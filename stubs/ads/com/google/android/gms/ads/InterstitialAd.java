// Stand-in for the ads service's interstitial: no ad is fetched or drawn. Loading reports the ad
// loaded to its listener, unless a test has set noFill; showing uses the ad up and reports it
// closed at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    /** Set only by a test: the service then has no ad to give. */
    public static boolean noFill;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = !noFill;
        if (loaded && listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Closes even when nothing is loaded, where the real interstitial shows nothing and reports no
     * close.
     */
    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
