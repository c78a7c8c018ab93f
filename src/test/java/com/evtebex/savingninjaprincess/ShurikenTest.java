/*
 * Ends two games on one launch, first with the girl and then with the boy running into a shuriken
 * once a heart is scored. For each death it checks the DEAD status, the colliding ninja, the blade
 * sound and the dead ninja sprite. It also waits for the sprite's animation, then checks the
 * stored score and the return home.
 */
package com.evtebex.savingninjaprincess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.IntArray;
import com.evtebex.savingninjaprincess.controllers.WorldController;
import com.evtebex.savingninjaprincess.objects.Ninja;
import com.evtebex.savingninjaprincess.objects.ObjectsFactory;
import com.evtebex.savingninjaprincess.screens.HomeScreen;
import com.evtebex.savingninjaprincess.util.Assets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShurikenTest {
    /**
     * deaths counts the blade sounds played so far in this launch, since the sound's stream ids
     * carry over: 1 after the first death and 2 after the second.
     */
    private static void dies(Driver driver, Ninja ninja, String deadRegion, int deaths) {
        driver.hitsShuriken = ninja;
        driver.play().waitFor(() -> TheGame.getStatus() != TheGame.STATUS.PLAYING);
        WorldController world = driver.world();
        assertEquals(TheGame.STATUS.DEAD, TheGame.getStatus());
        assertSame(ninja, world.collidingNinja);
        IntArray blades = ReflectionHelpers.getField(ReflectionHelpers.getField(world, "bladeSound"), "streamIds");
        assertEquals(deaths, blades.size);

        Sprite dead = ReflectionHelpers.getField(driver.game().playScreen, "deadNinjaSprite");
        TextureRegion region = Assets.getAtlas("packedassets/pack").findRegion(deadRegion);
        // The dead sprite is matched to the given dead region by the region's x position in the
        // atlas.
        assertEquals(region.getRegionX(), dead.getRegionX());
        // It grows over the view, then spins under the swirl.
        driver.waitFor(() -> dead.getRotation() > 0 && (float) ReflectionHelpers.getField(driver.game().playScreen, "swirlAccumulatedTime") > 0);
        // hitsShuriken aims at a shuriken only after a score, so the score is positive, and with
        // nothing stored before it, it becomes the high score.
        assertTrue(world.score > 0);
        assertEquals(world.score, Driver.settings().getInt(TheGame.HIGHSCORE_KEY, 0));
        driver.waitFor(() -> driver.game().getScreen() instanceof HomeScreen);
    }

    @Test
    public void aNinjaThatMeetsAShurikenDiesAndTheScoreIsStored() throws InterruptedException {
        Driver driver = new Driver();
        dies(driver, ObjectsFactory.instance.getNinjaGirl(), "deadninjagirl", 1);
        // Clearing the stored score before the second game lets that game's score become the high
        // score even if it is lower than the first.
        Driver.settings().edit().clear().commit();
        dies(driver, ObjectsFactory.instance.getNinjaBoy(), "deadninjaboy", 2);
    }
}
