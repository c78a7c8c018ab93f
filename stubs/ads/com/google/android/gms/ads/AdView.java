// Stand-in for the ads service's banner view: an empty view; no ad is fetched, and loading
// reports the ad loaded to its listener at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String id) {
    }

    /**
     * Succeeds without an ad size or unit ID, where the real AdView throws.
     */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
