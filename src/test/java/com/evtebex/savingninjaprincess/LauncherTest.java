/*
 * Launches the app and, once the home screen is laid out, checks that home is showing, the view is
 * a GLSurfaceView, both texture atlases are loaded and the banner ad is visible.
 */
package com.evtebex.savingninjaprincess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.view.View;

import com.evtebex.savingninjaprincess.screens.HomeScreen;
import com.evtebex.savingninjaprincess.util.Assets;
import com.evtebex.savingninjaprincess.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void startShowsHomeScreenWithBothAtlasesAndTheBanner() throws InterruptedException {
        Driver driver = new Driver().home();

        assertTrue(driver.game().getScreen() instanceof HomeScreen);
        assertTrue(driver.view instanceof GLSurfaceView);
        // findRegion returns null for a name the atlas lacks, so one known region from each atlas
        // shows that both loaded.
        assertNotNull(Assets.getAtlas(Constants.GAME_OBJECTS_ATLAS).findRegion("ninjaboy13"));
        assertNotNull(Assets.getAtlas(Constants.GAME_BACKGROUND_ATLAS).findRegion("background"));
        assertEquals(View.VISIBLE, driver.activity.findViewById(R.id.adView).getVisibility());
    }
}
