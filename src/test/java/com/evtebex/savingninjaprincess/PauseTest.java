/*
 * Pauses and resumes a game with steering off. Back pauses the game, the font draws PAUSED and the
 * camera stops. Back or any touch then resumes it. Pausing the activity through its controller
 * pauses the game as well.
 */
package com.evtebex.savingninjaprincess;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.GlyphLayout.GlyphRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
    /** The text the font drew last, read while the display may be drawing. */
    private static String drawn(BitmapFont font) {
        StringBuilder text = new StringBuilder();
        try {
            for (GlyphLayout layout : font.getCache().getLayouts()) {
                for (GlyphRun run : layout.runs) {
                    for (Glyph glyph : run.glyphs) {
                        // A glyph's id is its character code, so appending the ids rebuilds the
                        // string that was drawn.
                        text.append((char) glyph.id);
                    }
                }
            }
        } catch (RuntimeException drawing) {
            return "";
        }
        return text.toString();
    }

    @Test
    public void backPausesAndTouchOrBackResumesAsDoesTheAppGoingAway() throws InterruptedException {
        Driver driver = new Driver();
        driver.steers = false;
        driver.play();
        BitmapFont font = ReflectionHelpers.getField(driver.game().playScreen, "myFont");
        OrthographicCamera camera = driver.game().playScreen.camera;

        driver.back();
        driver.waitFor(() -> TheGame.getStatus() == TheGame.STATUS.PAUSED && drawn(font).equals("PAUSED"));
        // The camera height taken at the pause must be unchanged 200 ms later in real time,
        // although the game thread keeps drawing.
        float cameraY = camera.position.y;
        Thread.sleep(200);
        assertEquals(cameraY, camera.position.y, 0);

        driver.back();
        // Resuming must show in the status and also in the camera climbing above where it stopped.
        driver.waitFor(() -> TheGame.getStatus() == TheGame.STATUS.PLAYING && camera.position.y > cameraY);
        driver.back();
        driver.waitFor(() -> TheGame.getStatus() == TheGame.STATUS.PAUSED);
        // Any touch resumes, not only a tap on a lane half; (10, 10) is near the top left corner.
        driver.tap(10, 10);
        driver.waitFor(() -> TheGame.getStatus() == TheGame.STATUS.PLAYING);

        // Pausing the activity through its Robolectric controller, as when the app goes away, must
        // pause the game.
        driver.controller.pause();
        driver.waitFor(() -> TheGame.getStatus() == TheGame.STATUS.PAUSED);
    }
}
