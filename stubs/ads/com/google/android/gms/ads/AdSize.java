// Stand-in for the ads service's AdSize: the one size AndroidLauncher names.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
