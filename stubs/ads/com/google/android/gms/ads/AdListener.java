// Stand-in for the ads service's AdListener: only the callbacks AndroidLauncher overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
