/*
 * Lets a test wait for work that other threads post to the main looper. It returns false instead
 * of throwing on timeout, so the caller picks the assertion.
 */
package welnetix.com.co;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the paused main looper, where the app's network answers and a Spinner's first selection
 * arrive, until done holds or ten seconds are up.
 */
public final class Idle {

    public static boolean until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            // done is checked before each idle, so a condition that already holds returns at once.
            ShadowLooper.idleMainLooper();
            try {
                // The pause gives OkHttp's thread time to get an answer and post its callback
                // before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return true;
    }
}
