/*
 * Abstract animator that subclasses implement over some underlying object returned by get().
 * Callers set the duration and interpolator and register AnimatorListener callbacks for start,
 * end, cancel and repeat.
 */
package ru.zalvizo.search.animation;

import android.view.animation.Interpolator;

public abstract class SupportAnimator {

    public abstract void start();

    public abstract void setDuration(int duration);

    public abstract void setInterpolator(Interpolator interpolator);

    public abstract void addListener(AnimatorListener listener);

    public abstract boolean isRunning();

    public abstract boolean isNativeAnimator();

    public abstract Object get();

    public interface AnimatorListener {

        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }
}
