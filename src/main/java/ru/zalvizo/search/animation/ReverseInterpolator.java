/*
 * Runs a quintic ease-in-out curve backwards by feeding it |1 - t|, so the output falls from 1 at
 * t=0 to 0 at t=1.
 */
package ru.zalvizo.search.animation;

import android.view.animation.Interpolator;

public class ReverseInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        t = Math.abs(1.0F - t);

        if (t < 0.5F) {
            return 0.5F * (t *= 2.0F) * t * t * t * t;
        }
        return 0.5F * (t = 2.0F * (t - 0.5F) - 1.0F) * t * t * t * t + 1.0F;
    }
}
