/*
 * Stand-in for the game's native code (it can't be had here): what it receives through the
 * native methods of AdHelper, BaseAd and IapHelper, shadowed under Robolectric, is recorded in
 * order and printed.
 */
package com.obralix.natives;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NativeGame {

    private static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    private NativeGame() {
    }

    static void receive(String call) {
        CALLS.add(call);
        System.out.println("native " + call);
    }

    /** The calls received so far, oldest first. */
    public static List<String> calls() {
        synchronized (CALLS) {
            return new ArrayList<>(CALLS);
        }
    }

    public static void clear() {
        CALLS.clear();
    }
}
