// Stand-in for the phone (test scope): starts AndroidLauncher under Robolectric as a device would,
// with ShadowDisplay as its screen and Robolectric's MediaPlayer and SoundPool as its audio, which
// answer for every sound file. Run on its own (see README) it lets the game run for a few seconds
// and prints the game's log.
package com.evtebex.savingninjaprincess.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evtebex.savingninjaprincess.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static ActivityController<AndroidLauncher> launch() throws InterruptedException {
        ShadowDisplay.stopAll();
        // Every sound file is reported as 60 seconds long, whatever its real length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        return Robolectric.buildActivity(AndroidLauncher.class).setup();
    }

    @Test
    public void run() throws InterruptedException {
        ShadowLog.stream = System.out;
        launch();
        long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 5);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
