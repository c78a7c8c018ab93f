/*
 * With steering off, taps each half of the screen twice. It checks that the ninja on that side
 * moves to its other lane and back while the other ninja stays put, and that each of the four
 * moves plays the jump sound once.
 */
package com.evtebex.savingninjaprincess;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.utils.IntArray;
import com.evtebex.savingninjaprincess.objects.Ninja;
import com.evtebex.savingninjaprincess.objects.ObjectsFactory;
import com.evtebex.savingninjaprincess.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LanesTest {
    @Test
    public void eachHalfOfTheScreenMovesItsNinjaBetweenItsTwoLanes() throws InterruptedException {
        Driver driver = new Driver();
        // Cleared before play so waitFor never taps a lane itself and moves a ninja the test is
        // watching.
        driver.steers = false;
        driver.play();
        Ninja girl = ObjectsFactory.instance.getNinjaGirl();
        Ninja boy = ObjectsFactory.instance.getNinjaBoy();

        // The girl starts in lane 0 and the boy in lane 3. A tap on the left half sends the girl
        // to lane 1.
        driver.tapLane(0);
        driver.waitFor(() -> girl.getCenterX() == Constants.LANE_CENTERS[1]);
        driver.tapLane(0);
        driver.waitFor(() -> girl.getCenterX() == Constants.LANE_CENTERS[0]);
        assertEquals(Constants.LANE_CENTERS[3], boy.getCenterX(), 0);

        driver.tapLane(3);
        driver.waitFor(() -> boy.getCenterX() == Constants.LANE_CENTERS[2]);
        driver.tapLane(3);
        driver.waitFor(() -> boy.getCenterX() == Constants.LANE_CENTERS[3]);
        assertEquals(Constants.LANE_CENTERS[0], girl.getCenterX(), 0);

        // Four taps are four jumps, and each one adds a stream id.
        IntArray jumps = ReflectionHelpers.getField(ReflectionHelpers.getField(driver.world(), "jumpSound"), "streamIds");
        assertEquals(4, jumps.size);
    }
}
