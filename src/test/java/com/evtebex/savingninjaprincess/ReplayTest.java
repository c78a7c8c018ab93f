/*
 * Ends a first game with the boy running into a shuriken, which leads home, then plays again with
 * steering off. The second game must start fresh: status playing, score zero and a new items list.
 * Its objects must lie low and above the boy, the ninjas must be back in their starting lanes and
 * height, and the camera must sit the same distance above the boy as at the first start.
 */
package com.evtebex.savingninjaprincess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.evtebex.savingninjaprincess.controllers.WorldController;
import com.evtebex.savingninjaprincess.objects.AbstractGameObject;
import com.evtebex.savingninjaprincess.objects.Ninja;
import com.evtebex.savingninjaprincess.objects.ObjectsFactory;
import com.evtebex.savingninjaprincess.screens.HomeScreen;
import com.evtebex.savingninjaprincess.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReplayTest {
    @Test
    public void playingAgainStartsAFreshGame() throws InterruptedException {
        Driver driver = new Driver();
        Ninja boy = ObjectsFactory.instance.getNinjaBoy();
        Ninja girl = ObjectsFactory.instance.getNinjaGirl();
        driver.hitsShuriken = boy;
        driver.play();
        OrthographicCamera camera = driver.game().playScreen.camera;
        float cameraAboveBoy = camera.position.y - boy.getCenterY();
        WorldController world = driver.world();
        // The first list is kept so the second game's list can be shown to be a different object.
        List<AbstractGameObject> firstWorld = world.items;
        driver.waitFor(() -> driver.game().getScreen() instanceof HomeScreen);

        // Steering is off for the second game, so no tap moves a ninja before its lane is read.
        driver.steers = false;
        driver.play();
        assertEquals(TheGame.STATUS.PLAYING, TheGame.getStatus());
        assertEquals(0, world.score);
        assertNotSame(firstWorld, world.items);
        for (AbstractGameObject item : new ArrayList<>(world.items)) {
            // Every new object lies above the boy, and below 120, at the start of the climb.
            assertTrue(item.getBottomBoundary() > boy.getTopBoundary() && item.getCenterY() < 120);
        }
        // The boy's target lane is 3 and the girl's 0, matching both their target index and their
        // actual x.
        assertEquals(3, Driver.lane(boy));
        assertEquals(0, Driver.lane(girl));
        assertEquals(Constants.LANE_CENTERS[3], boy.getCenterX(), 0);
        assertEquals(Constants.LANE_CENTERS[0], girl.getCenterX(), 0);
        // The boy's height is back near 1, within 0.3, and the girl's equals it exactly.
        assertEquals(1f, boy.getCenterY(), 0.3f);
        assertEquals(boy.getCenterY(), girl.getCenterY(), 0);
        // The camera's offset above the boy must match the first start within 0.01, so the camera
        // was reset along with the ninjas.
        assertEquals(cameraAboveBoy, camera.position.y - boy.getCenterY(), 0.01f);
    }
}
