/*
 * Plays two games to game over on one launch, with the boy leaving hearts behind, and checks the
 * way home after each. The first round runs with the interstitial loaded. The second sets
 * InterstitialAd.noFill and expects no ad to be loaded. Both rounds read the same ad object from
 * the activity.
 */
package com.evtebex.savingninjaprincess;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.view.View;

import com.evtebex.savingninjaprincess.objects.ObjectsFactory;
import com.evtebex.savingninjaprincess.screens.HomeScreen;
import com.evtebex.savingninjaprincess.screens.PlayScreen;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private static void gameOverLeadsHome(Driver driver, InterstitialAd interstitial, boolean loaded) {
        // Waits for the game to end while the ad is in the given state. Steering still runs, so
        // the end comes from a heart the boy skips.
        driver.play().waitFor(() -> interstitial.isLoaded() == loaded && TheGame.getStatus() != TheGame.STATUS.PLAYING);
        // The display holds still until the ad is used up: only the game's own thread may go home.
        ((GLSurfaceView) driver.view).onPause();
        // Even once the ad is no longer loaded, the screen must stay on PlayScreen while the
        // display is paused.
        driver.waitFor(() -> !interstitial.isLoaded());
        assertTrue(driver.game().getScreen() instanceof PlayScreen);
        ((GLSurfaceView) driver.view).onResume();
        // After the display resumes, home must show again with the banner visible, and the ad must
        // not have been loaded again yet.
        driver.waitFor(() -> driver.game().getScreen() instanceof HomeScreen && driver.activity.adView.getVisibility() == View.VISIBLE);
        assertFalse(interstitial.isLoaded());
    }

    @Test
    public void afterAGameOverTheInterstitialLeadsBackHome() throws InterruptedException {
        Driver driver = new Driver();
        driver.missesHearts = ObjectsFactory.instance.getNinjaBoy();
        InterstitialAd interstitial = ReflectionHelpers.getField(driver.activity, "interstitialAd");
        gameOverLeadsHome(driver, interstitial, true);

        InterstitialAd.noFill = true;
        gameOverLeadsHome(driver, interstitial, false);
    }
}
