package com.evtebex.savingninjaprincess;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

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

    void back() {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
