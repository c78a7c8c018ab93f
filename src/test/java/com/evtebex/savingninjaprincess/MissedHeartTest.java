/*
 * Lets the girl skip hearts until one passes below the ninjas and ends the game. It then checks
 * the missing-heart end state and that a stored high score above the game's score stays as it was.
 */
package com.evtebex.savingninjaprincess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtebex.savingninjaprincess.controllers.WorldController;
import com.evtebex.savingninjaprincess.objects.BeatingHeart;
import com.evtebex.savingninjaprincess.objects.ObjectsFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MissedHeartTest {
    @Test
    public void aHeartLeftBehindEndsTheGameAndKeepsAHigherStoredScore() throws InterruptedException {
        // A stored 1000 is a high score this game is expected to stay under, so the game must
        // leave it in place.
        Driver.settings().edit().putInt(TheGame.HIGHSCORE_KEY, 1000).commit();
        Driver driver = new Driver();
        driver.missesHearts = ObjectsFactory.instance.getNinjaGirl();
        driver.play().waitFor(() -> TheGame.getStatus() != TheGame.STATUS.PLAYING);

        WorldController world = driver.world();
        assertEquals(TheGame.STATUS.MISSING_HEART, TheGame.getStatus());
        assertTrue(world.gameOver);
        assertTrue(world.flickeringHeart instanceof BeatingHeart);
        // The flickering heart is the missed one, so its top is already below the boy's bottom.
        assertTrue(world.flickeringHeart.getTopBoundary() < ObjectsFactory.instance.getNinjaBoy().getBottomBoundary());
        assertTrue(ReflectionHelpers.getField(world.flickeringHeart, "flickeringFlag"));
        assertEquals(1000, Driver.settings().getInt(TheGame.HIGHSCORE_KEY, 0));
    }
}
