/*
 * Steers both ninjas into hearts until one is scored, then presses back so the world stops
 * changing. It then checks that every point matches a heart that has left the world and a heart
 * sound that played.
 */
package com.evtebex.savingninjaprincess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.IntArray;
import com.evtebex.savingninjaprincess.controllers.WorldController;
import com.evtebex.savingninjaprincess.objects.AbstractGameObject;
import com.evtebex.savingninjaprincess.objects.BeatingHeart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeartsTest {
    @Test
    public void aHeartTheNinjasMeetScoresOneAndIsGone() throws InterruptedException {
        Driver driver = new Driver().play();
        WorldController world = driver.world();
        // A copy of the starting hearts. After the pause, removing the hearts still in the world
        // leaves only the ones collected, and their count must equal the score.
        List<AbstractGameObject> hearts = new ArrayList<>(world.items);
        hearts.removeIf(item -> !(item instanceof BeatingHeart));

        driver.waitFor(() -> world.score > 0);
        driver.back();
        driver.waitFor(() -> TheGame.getStatus() == TheGame.STATUS.PAUSED);

        hearts.removeAll(world.items);
        assertTrue(world.score > 0);
        assertEquals(world.score, hearts.size());
        IntArray sounds = ReflectionHelpers.getField(ReflectionHelpers.getField(world, "heartSound"), "streamIds");
        // The heart sound's stored stream ids must number the score, capped at 8: a score of 3
        // gives 3, and a score of 11 gives 8.
        assertEquals(Math.min(world.score, 8), sounds.size);
    }
}
