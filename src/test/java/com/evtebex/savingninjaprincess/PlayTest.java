/*
 * Starts a game and checks the world it builds: every first object lies above the boy and at a
 * lane center. It waits until the world holds objects above the highest first one. It then checks
 * that the camera and both ninjas climbed the same distance and that nothing left in items lies
 * wholly below the view.
 */
package com.evtebex.savingninjaprincess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.evtebex.savingninjaprincess.controllers.WorldController;
import com.evtebex.savingninjaprincess.objects.AbstractGameObject;
import com.evtebex.savingninjaprincess.objects.Ninja;
import com.evtebex.savingninjaprincess.objects.ObjectsFactory;
import com.evtebex.savingninjaprincess.util.Constants;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    @Test
    public void playBuildsTheWorldAndClimbsThroughIt() throws InterruptedException {
        Driver driver = new Driver().play();
        WorldController world = driver.world();
        OrthographicCamera camera = driver.game().playScreen.camera;
        Ninja boy = ObjectsFactory.instance.getNinjaBoy();
        Ninja girl = ObjectsFactory.instance.getNinjaGirl();
        // top records the highest first object, so a later item above it shows that new objects
        // were added.
        float top = 0;
        for (AbstractGameObject item : new ArrayList<>(world.items)) {
            assertTrue(item.getBottomBoundary() > boy.getTopBoundary());
            // Each item's center x, printed as text, must appear in the printed array of lane
            // centers.
            assertTrue(Arrays.toString(Constants.LANE_CENTERS).contains("" + item.getCenterX()));
            top = Math.max(top, item.getCenterY());
        }
        InterstitialAd interstitial = ReflectionHelpers.getField(driver.activity, "interstitialAd");
        // During play the banner is gone and an interstitial is loaded, ready for the game over.
        driver.waitFor(() -> driver.activity.adView.getVisibility() == View.GONE && interstitial.isLoaded());

        float cameraY = camera.position.y;
        float boyY = boy.getCenterY();
        float girlY = girl.getCenterY();
        float firstTop = top;
        // Waiting until the last item in items lies above firstTop waits for objects added after
        // the start.
        driver.waitFor(() -> world.items.get(world.items.size() - 1).getCenterY() > firstTop);

        assertEquals(TheGame.STATUS.PLAYING, TheGame.getStatus());
        float climbed = camera.position.y - cameraY;
        // The camera must climb more than 50 units, and both ninjas by the same amount within 0.5,
        // so they keep their place on screen.
        assertTrue(climbed > 50);
        assertEquals(climbed, boy.getCenterY() - boyY, 0.5f);
        assertEquals(climbed, girl.getCenterY() - girlY, 0.5f);
        for (AbstractGameObject item : new ArrayList<>(world.items)) {
            // Items whose tops fell below the bottom of the view, allowing a 0.5 margin, must have
            // been dropped.
            assertTrue(item.getTopBoundary() > camera.position.y - camera.viewportHeight / 2 - 0.5f);
        }
    }
}
