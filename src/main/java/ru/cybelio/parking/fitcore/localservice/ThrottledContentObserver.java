/*
 * Each change cancels the pending call and schedules a new one, so a steady stream of changes
 * postpones the callback until the stream stops.
 */
package ru.cybelio.parking.fitcore.localservice;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * Content observer that reports a burst of changes (a bulk insert notifies once per row) as one
 * call, made on the main thread once no change has arrived for THROTTLE_DELAY_MS.
 */
public class ThrottledContentObserver extends ContentObserver {

    private static final long THROTTLE_DELAY_MS = 1000;

    private final Handler handler;
    private final Runnable fire;

    public ThrottledContentObserver(final Callbacks callbacks) {
        this(new Handler(Looper.getMainLooper()), callbacks);
    }

    private ThrottledContentObserver(Handler handler, final Callbacks callbacks) {
        // The same main-thread handler goes to ContentObserver, so onChange itself also arrives on
        // the main thread.
        super(handler);
        this.handler = handler;
        // A single Runnable instance is kept so that removeCallbacks can find and cancel the
        // pending post by identity.
        this.fire = new Runnable() {
            @Override
            public void run() {
                callbacks.onThrottledContentObserverFired();
            }
        };
    }

    @Override
    public void onChange(boolean selfChange) {
        // Dropping the pending post before posting again is what merges a burst; changes at 0, 300
        // and 600 ms give one call at 1600 ms.
        handler.removeCallbacks(fire);
        handler.postDelayed(fire, THROTTLE_DELAY_MS);
    }

    public interface Callbacks {
        void onThrottledContentObserverFired();
    }
}
