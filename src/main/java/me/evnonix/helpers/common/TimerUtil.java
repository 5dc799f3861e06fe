package me.evnonix.helpers.common;

/** Stopwatch in milliseconds, started on creation and restarted by reset(). */
public class TimerUtil {
    private long start = System.currentTimeMillis();

    public boolean hasReached(long ms) {
        return getElapsedTime() >= ms;
    }

    public void reset() {
        start = System.currentTimeMillis();
    }

    /** Milliseconds since creation or the last reset. */
    public long getElapsedTime() {
        // Wall-clock time, so changing the system clock shifts the result and can make it
        // negative.
        return System.currentTimeMillis() - start;
    }
}
