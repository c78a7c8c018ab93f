/*
 * Checks the home screen on a fresh launch per test: the high score label, the rate and share
 * buttons that start Android activities, the mute button and the back key. Buttons are found by
 * their image file and tapped at their on-screen position through Driver. Started activities are
 * read from Robolectric's shadow of the activity. Each check polls with waitFor, because taps are
 * handled on the game thread and not at once.
 */
package com.evtebex.savingninjaprincess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Returns the text of the first Label in the table, or null when the table has none, which is
     * how a missing high score shows.
     */
    private static String highScoreLabel(Driver driver) {
        for (Actor actor : driver.widgets()) {
            if (actor instanceof Label) {
                return ((Label) actor).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void highScoreLabelShowsOnlyAStoredHighScore() throws InterruptedException {
        // With no stored high score, the home table holds no label at all.
        assertEquals(null, highScoreLabel(new Driver().home()));

        // commit writes before it returns, so the second launch reads 7 when it builds its home
        // screen.
        Driver.settings().edit().putInt(TheGame.HIGHSCORE_KEY, 7).commit();
        assertEquals("Highscore: 7", highScoreLabel(new Driver().home()));
    }

    @Test
    public void rateOpensTheStorePage() throws InterruptedException {
        Driver driver = new Driver().home();
        driver.tap(driver.button("rate-btn.png"));
        // The started intent appears only after the game thread handles the tap, so the test waits
        // for it instead of reading it at once.
        driver.waitFor(() -> shadowOf(driver.activity).peekNextStartedActivity() != null);

        // get, unlike peek, also removes the intent from the queue.
        Intent intent = shadowOf(driver.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.evtebex.savingninjaprincess"), intent.getData());
    }

    @Test
    public void shareOpensTheChooserWithTheShareText() throws InterruptedException {
        Driver driver = new Driver().home();
        driver.tap(driver.button("share-btn.png"));
        driver.waitFor(() -> shadowOf(driver.activity).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(driver.activity).getNextStartedActivity();
        // Sharing goes through a chooser whose EXTRA_INTENT holds the plain-text send intent. The
        // title, subject and body all come from the app's string resources.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(driver.activity.getString(R.string.share_using), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(driver.activity.getString(R.string.share_title), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(driver.activity.getString(R.string.share_body), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void muteStopsTheMusicAndStartsItAgain() throws InterruptedException {
        Driver driver = new Driver().home();
        // The home screen's own music field, read by reflection. It must already be playing when
        // the screen shows.
        Music music = ReflectionHelpers.getField(driver.game().getScreen(), "music");
        assertTrue(music.isPlaying());

        // Mute toggles: the first tap must stop the music and the second must start it again.
        driver.tap(driver.button("mute-btn.png"));
        driver.waitFor(() -> !music.isPlaying());
        driver.tap(driver.button("mute-btn.png"));
        driver.waitFor(music::isPlaying);
    }

    @Test
    public void backExitsTheApp() throws InterruptedException {
        Driver driver = new Driver().home();
        // Back on the home screen finishes the activity rather than pausing anything.
        assertFalse(driver.activity.isFinishing());
        driver.back();
        driver.waitFor(driver.activity::isFinishing);
    }
}
