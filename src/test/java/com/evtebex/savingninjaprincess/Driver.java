/*
 * Drives the launched app for the tests. The constructor launches the activity and keeps its
 * controller, the activity and the view that receives touches and keys. Tests then chain home() or
 * play(). Every wait goes through waitFor, which runs queued main-thread work and, while steers is
 * set and a game is playing, steers both ninjas on each pass. Game state is read from TheGame,
 * from the play screen's worldController by reflection, and from the shared
 * ObjectsFactory.instance. missesHearts and hitsShuriken are read on every steering pass, so
 * changing them between waits takes effect on the next pass.
 */
package com.evtebex.savingninjaprincess;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.evtebex.savingninjaprincess.controllers.WorldController;
import com.evtebex.savingninjaprincess.objects.AbstractGameObject;
import com.evtebex.savingninjaprincess.objects.BeatingHeart;
import com.evtebex.savingninjaprincess.objects.Ninja;
import com.evtebex.savingninjaprincess.objects.ObjectsFactory;
import com.evtebex.savingninjaprincess.screens.HomeScreen;
import com.evtebex.savingninjaprincess.screens.PlayScreen;
import com.evtebex.savingninjaprincess.stubs.StartApp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Starts AndroidLauncher on the stand-in phone and works it as a user would: touches and keys on the
 * game view. While it waits during play it steers both ninjas by touches (unless told not to),
 * reading where the next objects are: each catches hearts and dodges shurikens, unless told to miss
 * hearts or, once a heart is scored, to run into a shuriken.
 */
public class Driver {
    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public final View view;
    /**
     * When true, waitFor steers both ninjas on every pass during play. Tests that tap lanes
     * themselves clear it first, or the steering taps would toggle their ninjas back.
     */
    public boolean steers = true;
    /**
     * The ninja that steers away from hearts instead of into them; null means both ninjas catch
     * hearts.
     */
    public Ninja missesHearts;
    /**
     * The ninja that steers into a shuriken. It does so only once world().score is above zero, so
     * a game it ends always has a score to store.
     */
    public Ninja hitsShuriken;

    public Driver() throws InterruptedException {
        controller = StartApp.launch();
        activity = controller.get();
        // The game's view is the first child of the game_view container, and taps and keys are
        // dispatched to it directly rather than to the container.
        view = ((ViewGroup) activity.findViewById(R.id.game_view)).getChildAt(0);
    }

    public static SharedPreferences settings() {
        // The same private preferences file the game keeps its high score in. Tests edit it before
        // a launch and read it after play.
        return RuntimeEnvironment.getApplication().getSharedPreferences(TheGame.PREFERENCE_SETTINGS, Context.MODE_PRIVATE);
    }

    public TheGame game() {
        return (TheGame) activity.getApplicationListener();
    }

    public WorldController world() {
        // Read by reflection on every call rather than cached, so it returns whatever controller
        // the play screen holds at that moment.
        return ReflectionHelpers.getField(game().playScreen, "worldController");
    }

    /** Waits for the home screen, then for a whole frame begun after it was shown, which lays it out. */
    public Driver home() {
        waitFor(() -> game().getScreen() instanceof HomeScreen);
        long shown = Gdx.graphics.getFrameId();
        // The frame id must move two past the one current when the screen appeared, so that at
        // least one frame began and ended after it. For example, shown 10 waits for 12, because
        // frame 11 may already have been under way.
        waitFor(() -> Gdx.graphics.getFrameId() > shown + 1);
        return this;
    }

    /** Taps play on the home screen and waits for the play screen. */
    public Driver play() {
        // Waits for the laid-out home screen first, since the button is found through the home
        // stage's table.
        home().tap(button("play-btn.png"));
        waitFor(() -> game().getScreen() instanceof PlayScreen);
        return this;
    }

    public void waitFor(BooleanSupplier condition) {
        // The limit is measured on the wall clock. When it passes, the test fails with "timed out"
        // instead of hanging.
        long end = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling runs posted Android work such as started activities and view changes. The
            // game advances on its own render thread, and the short real sleep gives it time to do
            // so.
            shadowOf(Looper.getMainLooper()).idle();
            sleep(5);
            // Steering happens only while PLAYING, so paused and game-over states get no taps. The
            // girl keeps to lanes 0 and 1, the boy to lanes 2 and 3.
            if (steers && game().getScreen() instanceof PlayScreen && TheGame.getStatus() == TheGame.STATUS.PLAYING) {
                steer(ObjectsFactory.instance.getNinjaGirl(), 0);
                steer(ObjectsFactory.instance.getNinjaBoy(), 2);
            }
        }
        // One last idle after the condition holds lets queued main-thread work finish before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sleeps for real: Robolectric's SystemClock.sleep only moves its clock. */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static int lane(Ninja ninja) {
        // This is the lane the ninja is heading to, which changes at the tap, before the ninja has
        // slid there.
        return ReflectionHelpers.getField(ninja, "targetCenterLaneIndex");
    }

    /** Moves the ninja that keeps to lanes firstLane and firstLane + 1 to the lane the next object in them asks for. */
    private void steer(Ninja ninja, int firstLane) {
        AbstractGameObject next = null;
        // A copy is iterated because the game thread changes items meanwhile. An item belongs to
        // this pair when its lane index (the integer part of its center x) halved equals firstLane
        // halved: x = 2.5 gives lane 2, and 2 / 2 = 1 matches the boy's 2 / 2. Of the items at or
        // above the ninja's center, the lowest is chosen.
        for (AbstractGameObject item : new ArrayList<>(world().items)) {
            if (item != null && (int) item.getCenterX() / 2 == firstLane / 2 && item.getCenterY() >= ninja.getCenterY()
                    && (next == null || item.getCenterY() < next.getCenterY())) {
                next = item;
            }
        }
        if (next == null) {
            return;
        }
        int lane = (int) next.getCenterX();
        // Hearts are entered unless this ninja is missesHearts. Shurikens are entered only by
        // hitsShuriken once the score is positive.
        boolean enter = next instanceof BeatingHeart ? ninja != missesHearts : ninja == hitsShuriken && world().score > 0;
        // lane ^ 1 is the other lane of the same pair: 2 becomes 3 and 1 becomes 0.
        int wanted = enter ? lane : lane ^ 1;
        // One tap toggles the ninja between its two lanes, so a tap is sent only when the target
        // differs. The loop then waits up to 300 ms for the target to follow, so the next pass
        // doesn't tap again and toggle the ninja back.
        if (lane(ninja) != wanted) {
            tapLane(firstLane);
            long end = System.currentTimeMillis() + 300;
            while (lane(ninja) != wanted && System.currentTimeMillis() < end) {
                sleep(1);
            }
        }
    }

    /** Taps the half of the screen that moves the ninja of the given lane. */
    public void tapLane(int lane) {
        tap(view.getWidth() * (lane < 2 ? 0.25f : 0.75f), view.getHeight() / 2f);
    }

    public void tap(float x, float y) {
        // Down and up carry the same time and point, making an instant tap. Uptime is the clock
        // MotionEvent times use.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The home screen's stage, the first of its input processors. */
    public Stage stage() {
        return (Stage) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().first();
    }

    /** The widgets of the home screen's table. */
    public Iterable<Actor> widgets() {
        // peek takes the last actor added to the stage, expected here to be the table that holds
        // the buttons and the label.
        return ((Table) stage().getActors().peek()).getChildren();
    }

    /** The home screen's button drawn with the given image. */
    public ImageButton button(String image) {
        for (Actor actor : widgets()) {
            // Buttons are matched on the file path of the texture behind their up image, so the
            // name given must equal that path exactly, as in play-btn.png.
            if (actor instanceof ImageButton && ((FileTextureData) ((SpriteDrawable) ((ImageButton) actor).getStyle().imageUp)
                    .getSprite().getTexture().getTextureData()).getFileHandle().path().equals(image)) {
                return (ImageButton) actor;
            }
        }
        throw new AssertionError("no button " + image);
    }

    /** Taps the middle of a widget where it is drawn on the screen. */
    public void tap(Actor actor) {
        // The center goes to stage coordinates and then to screen coordinates, which have y
        // pointing down like the view's touch points, so the result can go straight to tap(x, y).
        Vector2 point = stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        tap(point.x, point.y);
    }

    public void back() {
        // Back is sent as a down event and then an up event. Tests use it to pause, to resume and
        // to leave the app.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
