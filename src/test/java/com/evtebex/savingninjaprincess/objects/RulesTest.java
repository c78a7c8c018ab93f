/*
 * Checks play rules directly on game objects. Each test first launches to the home screen, so the
 * assets and the game exist. Objects come from ObjectsFactory.instance or are built by hand. The
 * WorldController and PlayScreen made here are never shown, so no frame moves them while a test
 * runs. The rules covered are batch spacing, sorting by height, collisions, lane shifts, which
 * items stay visible, disposing a reset world and storing the high score.
 */
package com.evtebex.savingninjaprincess.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.evtebex.savingninjaprincess.Driver;
import com.evtebex.savingninjaprincess.TheGame;
import com.evtebex.savingninjaprincess.controllers.WorldController;
import com.evtebex.savingninjaprincess.screens.PlayScreen;
import com.evtebex.savingninjaprincess.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules that play rests on, on the running app's assets but off its screens. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private static final float GAP = Constants.MINIMUM_DISTANCE_BETWEEN_PLANTED_OBJECTS;
    private Driver driver;

    @Before
    public void start() throws InterruptedException {
        // The launch loads the assets that the factory and the screens draw from.
        driver = new Driver().home();
    }

    private static Shuriken shuriken(float x, float y) {
        Shuriken shuriken = ObjectsFactory.instance.createShuriken();
        shuriken.setCenter(x, y);
        return shuriken;
    }

    /**
     * A bare ninja with a 1 by 1 sprite centered on the lane at height 10. stickToLeft picks which
     * pair of lanes it toggles between.
     */
    private static Ninja ninja(int lane, boolean stickToLeft) {
        Ninja ninja = new Ninja();
        ninja.sprite = new Sprite();
        ninja.sprite.setSize(1, 1);
        ninja.sprite.setCenter(Constants.LANE_CENTERS[lane], 10);
        ninja.targetCenterLaneIndex = lane;
        ninja.stickToLeft = stickToLeft;
        return ninja;
    }

    private static void slide(Ninja ninja, int lane) {
        // Ten updates of 0.1 s add up to a full second, and the slide is expected to end exactly
        // on the lane center.
        for (int i = 0; i < 10; i++) {
            ninja.update(0.1f);
        }
        assertEquals(Constants.LANE_CENTERS[lane], ninja.getCenterX(), 0);
    }

    @Test
    public void batchesHoldOneObjectPerColumnPerRowTwoToThreeAndTwoThirdsApartUntilNearTheTop() {
        WorldController world = new WorldController(new PlayScreen(driver.game()));
        // Twenty batches are checked, since a single batch could meet the spacing rule by chance.
        for (int run = 0; run < 20; run++) {
            List<AbstractGameObject> batch = world.createWorldObjectsBetween(15, 100);
            // Each column's spacing is measured from 15 + GAP, so the first object in a column
            // must lie between 15 + 2·GAP and 15 + 2·GAP + 1.
            float[] last = {15 + GAP, 15 + GAP};
            float[] before = new float[2];
            int[] count = new int[2];
            for (AbstractGameObject item : batch) {
                int lane = (int) item.getCenterX();
                assertEquals(Constants.LANE_CENTERS[lane], item.getCenterX(), 0);
                // Column 0 holds lanes 0 and 1 and column 1 holds lanes 2 and 3. Each object is
                // one row of its column, so both columns must end with the same count.
                int column = lane / 2;
                float gap = item.getCenterY() - last[column];
                assertTrue(gap > GAP - 0.001f && gap < GAP + 1.001f);
                before[column] = last[column];
                last[column] = item.getCenterY();
                count[column]++;
            }
            assertEquals(count[0], count[1]);
            // Filling stops at the first row that reaches 100 - GAP, so the row before the last in
            // either column is still below it.
            assertTrue(Math.max(last[0], last[1]) >= 100 - GAP - 0.001f);
            assertTrue(Math.max(before[0], before[1]) < 100 - GAP);
        }
    }

    @Test
    public void sortOrdersByHeightInPlace() {
        List<AbstractGameObject> items = new ArrayList<>(Arrays.asList(shuriken(0.5f, 5), shuriken(1.5f, 1), shuriken(2.5f, 3)));
        // sort must return the same list reordered, not a copy.
        assertSame(items, ObjectsFactory.sort(items));
        // Heights 5, 1, 3 come back as 1, 3, 5.
        assertEquals(Arrays.asList(1f, 3f, 5f), Arrays.asList(items.get(0).getCenterY(), items.get(1).getCenterY(), items.get(2).getCenterY()));
    }

    @Test
    public void collideCountsObjectsCloseInBothDirectionsInTheSameLane() {
        Ninja ninja = ninja(1, true);
        BeatingHeart heart = ObjectsFactory.instance.createHeart();
        heart.setCenter(1.5f, 10);
        // A ninja in lane 1 at height 10 meets a heart at its own center and one offset 0.3 across
        // and 0.2 up. It does not meet one 0.8 higher or one in lane 2.
        assertTrue(ninja.collide(heart));
        heart.setCenter(1.8f, 10.2f);
        assertTrue(ninja.collide(heart));
        heart.setCenter(1.5f, 10.8f);
        assertFalse(ninja.collide(heart));
        heart.setCenter(2.5f, 10);
        assertFalse(ninja.collide(heart));
    }

    @Test
    public void shiftLaneTogglesEachSidesPairAndTurnsBackMidSlide() {
        Ninja girl = ninja(0, true);
        // The girl, sticking left, toggles between lanes 0 and 1. The boy toggles between lanes 3
        // and 2.
        girl.shiftLane(0);
        slide(girl, 1);
        girl.shiftLane(0);
        slide(girl, 0);

        Ninja boy = ninja(3, false);
        boy.shiftLane(0);
        slide(boy, 2);
        // A shift while the boy is sliding back toward 3 turns him round, and he slides to 2
        // again.
        boy.shiftLane(0);
        boy.update(0.1f);
        assertTrue(boy.getCenterX() > Constants.LANE_CENTERS[2]);
        boy.shiftLane(0);
        slide(boy, 2);

        // A left-sticking ninja in lane 2 is outside its pair, so a shift leaves its target at 2.
        Ninja stray = ninja(2, true);
        stray.shiftLane(0);
        assertEquals(2, stray.targetCenterLaneIndex);
    }

    @Test
    public void visibleItemsDropThoseBelowAndStopAtTheFirstAboveTheView() {
        PlayScreen screen = new PlayScreen(driver.game());
        WorldController world = new WorldController(screen);
        // With the view 4 high and centered at 40, the shuriken held in threadItems must end up in
        // items exactly once, even after two calls.
        screen.camera.viewportHeight = 4;
        screen.camera.position.y = 40;
        AbstractGameObject merged = shuriken(1.5f, 42);
        world.items = new ArrayList<>(Arrays.asList(shuriken(0.5f, 40)));
        world.threadItems = new ArrayList<>(Arrays.asList(merged));
        world.updateVisibleItem();
        world.updateVisibleItem();
        assertEquals(1, world.items.stream().filter(item -> item == merged).count());

        // The view now spans 48 to 52. The shuriken at 40 is dropped and the one at 49 is
        // returned. The scan stops at the one at 60 above the view, so the one at 51 after it is
        // neither returned nor dropped, and the one at 200 stays too.
        screen.camera.position.y = 50;
        AbstractGameObject below = shuriken(0.5f, 40);
        AbstractGameObject inView = shuriken(1.5f, 49);
        AbstractGameObject above = shuriken(2.5f, 60);
        AbstractGameObject afterAbove = shuriken(3.5f, 51);
        AbstractGameObject far = shuriken(0.5f, 200);
        world.items = new ArrayList<>(Arrays.asList(below, inView, above, afterAbove, far));

        assertEquals(Arrays.asList(inView), world.updateVisibleItem());
        assertEquals(Arrays.asList(inView, above, afterAbove, far), world.items);
    }

    @Test
    public void aWorldResetButNotYetUpdatedCanBeDisposed() {
        WorldController world = new WorldController(new PlayScreen(driver.game()));
        // Disposing straight after reset, before any update, must not throw.
        world.reset();
        world.dispose();
    }

    @Test
    public void theHighScoreIsStoredOnlyWhenHigher() {
        TheGame game = driver.game();
        // Storing 7 and then 5 leaves 7, since 5 is lower. 9 then replaces it, and getHighScore
        // reads 9.
        game.setHighScore(7);
        game.setHighScore(5);
        assertEquals(7, Driver.settings().getInt(TheGame.HIGHSCORE_KEY, 0));
        game.setHighScore(9);
        assertEquals(9, game.getHighScore());
    }
}
