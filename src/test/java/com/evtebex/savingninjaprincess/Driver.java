package com.evtebex.savingninjaprincess;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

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
import com.evtebex.savingninjaprincess.stubs.StartApp;

import java.util.function.BooleanSupplier;

/** Starts AndroidLauncher on the stand-in phone and works it as a user would: touches and keys on the game view. */
class Driver {
    final AndroidLauncher activity;
    final View view;

    Driver() throws InterruptedException {
        activity = StartApp.launch().get();
        view = ((ViewGroup) activity.findViewById(R.id.game_view)).getChildAt(0);
    }

    TheGame game() {
        return (TheGame) activity.getApplicationListener();
    }

    void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The home screen's stage, the first of its input processors. */
    Stage stage() {
        return (Stage) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().first();
    }

    /** The widgets of the home screen's table. */
    Iterable<Actor> widgets() {
        return ((Table) stage().getActors().peek()).getChildren();
    }

    /** The home screen's button drawn with the given image. */
    ImageButton button(String image) {
        for (Actor actor : widgets()) {
            if (actor instanceof ImageButton && ((FileTextureData) ((SpriteDrawable) ((ImageButton) actor).getStyle().imageUp)
                    .getSprite().getTexture().getTextureData()).getFileHandle().path().equals(image)) {
                return (ImageButton) actor;
            }
        }
        throw new AssertionError("no button " + image);
    }

    /** Taps the middle of a widget where it is drawn on the screen. */
    void tap(Actor actor) {
        Vector2 point = stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        tap(point.x, point.y);
    }

    void back() {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
