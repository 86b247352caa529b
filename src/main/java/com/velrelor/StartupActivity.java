package com.velrelor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Activity used only as a holder for static helpers; nothing here overrides a lifecycle method.
 */
public final class StartupActivity extends Activity {
    // Counts calls to the single-character helpers below.
    private static int callCount = 0;
    /**
     * Kept apart from callCount: only nextLetterUpperM() changes it, one per call from its start
     * of 140.
     */
    private static int letterMCount = 140;

    private static String nextLetterC() {
        callCount++;
        return "c";
    }

    private static String nextLetterK() {
        callCount++;
        return "k";
    }

    /**
     * Any exception from building or showing the toasts is printed and swallowed, so the caller
     * always returns normally. This must run on a thread with a Looper, since Toast.makeText needs
     * one.
     */
    public static void DoSmth(Context context) {
        try {
            // The int picks the two-argument overload; its value is not read.
            showMessage(context, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String nextLetterT() {
        callCount++;
        return "t";
    }

    private static String nextSymbolAt() {
        callCount++;
        return "@";
    }

    private static String nextLetterR() {
        callCount++;
        return "r";
    }

    private static String nextLetterP() {
        callCount++;
        return "p";
    }

    private static String nextLetterN() {
        callCount++;
        return "n";
    }

    private static String nextLetterS() {
        callCount++;
        return "s";
    }

    private static String nextLetterA() {
        callCount++;
        return "a";
    }

    private static String nextLetterUpperR() {
        callCount++;
        return "R";
    }

    private static String nextSpace() {
        callCount++;
        return " ";
    }

    private static String nextLetterUpperJ() {
        callCount++;
        return "J";
    }

    private static String nextLetterW() {
        callCount++;
        return "w";
    }

    private static String nextDot() {
        callCount++;
        return ".";
    }

    private static String nextLetterUpperA() {
        callCount++;
        return "A";
    }

    private static String nextLetterD() {
        callCount++;
        return "d";
    }

    private static String nextLetterO() {
        callCount++;
        return "o";
    }

    /**
     * new Handler() with no argument binds to the calling thread's Looper, so this must be called
     * from a thread that has one (normally the main thread), or the constructor throws.
     */
    public static void loadNativeLibrary() {
        new Handler()
                .postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the Handler's thread after the current message finishes,
                                // even with a zero delay, not inside this call. An
                                // UnsatisfiedLinkError from a missing library is an Error, so it
                                // is not caught here and reaches that thread's looper.
                                System.loadLibrary("il2cpp");
                            }
                        },
                        0);
    }

    private static String nextLetterUpperT() {
        callCount++;
        return "T";
    }

    private static String nextLetterE() {
        callCount++;
        return "e";
    }

    private static String nextLetterI() {
        callCount++;
        return "i";
    }

    private static String nextLetterM() {
        callCount++;
        return "m";
    }

    /**
     * Counts into letterMCount, not callCount, unlike every other helper.
     */
    private static String nextLetterUpperM() {
        letterMCount++;
        return Character.toString((char) 77);
    }

    private static String nextLetterL() {
        callCount++;
        return "l";
    }

    /**
     * Result is dropped; the only effect is one increment of letterMCount.
     */
    private static void showMessage(Context context) {
        nextLetterUpperM();
    }

    /**
     * Shows five LENGTH_LONG toasts with the same text, assembled from the helpers. The system
     * queues them, so they appear one after another rather than at once.
     */
    private static void showMessage(Context context, int extra) {
        Toast.makeText(
                        context,
                        nextLetterM()
                                + nextLetterO()
                                + nextLetterD()
                                + nextLetterD()
                                + nextLetterE()
                                + nextLetterR()
                                + nextSpace()
                                + nextSymbolAt()
                                + nextLetterW()
                                + nextLetterW()
                                + nextLetterW()
                                + nextDot()
                                + nextLetterP()
                                + nextLetterL()
                                + nextLetterA()
                                + nextLetterT()
                                + nextLetterI()
                                + nextLetterN()
                                + nextLetterM()
                                + nextLetterO()
                                + nextLetterD()
                                + nextLetterS()
                                + nextDot()
                                + nextLetterC()
                                + nextLetterO()
                                + nextLetterM(),
                        Toast.LENGTH_LONG)
                .show();
        Toast.makeText(
                        context,
                        nextLetterM()
                                + nextLetterO()
                                + nextLetterD()
                                + nextLetterD()
                                + nextLetterE()
                                + nextLetterR()
                                + nextSpace()
                                + nextSymbolAt()
                                + nextLetterW()
                                + nextLetterW()
                                + nextLetterW()
                                + nextDot()
                                + nextLetterP()
                                + nextLetterL()
                                + nextLetterA()
                                + nextLetterT()
                                + nextLetterI()
                                + nextLetterN()
                                + nextLetterM()
                                + nextLetterO()
                                + nextLetterD()
                                + nextLetterS()
                                + nextDot()
                                + nextLetterC()
                                + nextLetterO()
                                + nextLetterM(),
                        Toast.LENGTH_LONG)
                .show();
        Toast.makeText(
                        context,
                        nextLetterM()
                                + nextLetterO()
                                + nextLetterD()
                                + nextLetterD()
                                + nextLetterE()
                                + nextLetterR()
                                + nextSpace()
                                + nextSymbolAt()
                                + nextLetterW()
                                + nextLetterW()
                                + nextLetterW()
                                + nextDot()
                                + nextLetterP()
                                + nextLetterL()
                                + nextLetterA()
                                + nextLetterT()
                                + nextLetterI()
                                + nextLetterN()
                                + nextLetterM()
                                + nextLetterO()
                                + nextLetterD()
                                + nextLetterS()
                                + nextDot()
                                + nextLetterC()
                                + nextLetterO()
                                + nextLetterM(),
                        Toast.LENGTH_LONG)
                .show();
        Toast.makeText(
                        context,
                        nextLetterM()
                                + nextLetterO()
                                + nextLetterD()
                                + nextLetterD()
                                + nextLetterE()
                                + nextLetterR()
                                + nextSpace()
                                + nextSymbolAt()
                                + nextLetterW()
                                + nextLetterW()
                                + nextLetterW()
                                + nextDot()
                                + nextLetterP()
                                + nextLetterL()
                                + nextLetterA()
                                + nextLetterT()
                                + nextLetterI()
                                + nextLetterN()
                                + nextLetterM()
                                + nextLetterO()
                                + nextLetterD()
                                + nextLetterS()
                                + nextDot()
                                + nextLetterC()
                                + nextLetterO()
                                + nextLetterM(),
                        Toast.LENGTH_LONG)
                .show();
        Toast.makeText(
                        context,
                        nextLetterM()
                                + nextLetterO()
                                + nextLetterD()
                                + nextLetterD()
                                + nextLetterE()
                                + nextLetterR()
                                + nextSpace()
                                + nextSymbolAt()
                                + nextLetterW()
                                + nextLetterW()
                                + nextLetterW()
                                + nextDot()
                                + nextLetterP()
                                + nextLetterL()
                                + nextLetterA()
                                + nextLetterT()
                                + nextLetterI()
                                + nextLetterN()
                                + nextLetterM()
                                + nextLetterO()
                                + nextLetterD()
                                + nextLetterS()
                                + nextDot()
                                + nextLetterC()
                                + nextLetterO()
                                + nextLetterM(),
                        Toast.LENGTH_LONG)
                .show();
    }
}
