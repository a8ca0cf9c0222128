package com.melnolin.mesogjuhet.Util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collection;

/**
 * Small helpers shared by the screens.
 */
public class Extender {

    /**
     * Disables the view and enables it again after the delay, so double taps are ignored.
     */
    public static void blockClick(final View view, long delayMillis) {
        view.setEnabled(false);
        executeAfterDelay(new Runnable() {
            @Override
            public void run() {
                // This runs on the main looper, so the view can be touched safely here.
                view.setEnabled(true);
            }
        }, delayMillis);
    }

    public static void executeAfterDelay(Runnable runnable, long delayMillis) {
        // The main looper is used, so the runnable may touch views whichever thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static int lengthOrZero(Collection<?> collection) {
        // A null collection counts as empty and gives 0.
        return collection == null ? 0 : collection.size();
    }
}
