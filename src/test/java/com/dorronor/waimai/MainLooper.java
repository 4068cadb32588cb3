package com.dorronor.waimai;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until the condition holds, for answers that come from other threads.
 */
class MainLooper {

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s; when time runs out it returns without failing,
        // and the caller's assertions report it.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // The sleep lets network threads post their answers before the looper runs them.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
