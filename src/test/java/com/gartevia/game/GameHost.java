package com.gartevia.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obralix.AdHelper;
import com.obralix.natives.NativeGame;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as the launcher would and lets its main looper run, for the tests and the example. */
public final class GameHost {

    private GameHost() {
    }

    /** Launches AppActivity, lets its start-up work run and forgets what native code got before. */
    public static ActivityController<AppActivity> start() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        NativeGame.clear();
        return controller;
    }

    /** Launches AppActivity, then does what the native game does first: AdHelper.init. */
    public static ActivityController<AppActivity> startWithAds() {
        ActivityController<AppActivity> controller = start();
        AdHelper.init(true, true);
        idle();
        NativeGame.clear();
        return controller;
    }

    /** Runs what is due on the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs everything queued on the main looper, delayed tasks included. */
    public static void runAll() {
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    /** Lets the main looper run until native code has received the call, or five seconds pass. */
    public static void await(String call) throws InterruptedException {
        for (int i = 0; i < 500 && !NativeGame.calls().contains(call); i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
