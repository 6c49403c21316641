/*
 * Lets an asynchronous request report back to a fragment without keeping it alive. Only a weak
 * reference is kept, so implementations of done must check getReferent() for null before touching
 * the fragment.
 */
package ru.cybelio.parking.ui.fragment;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Nullable;

/**
 * Result of a request made for a fragment, which it holds weakly: getReferent() is null once the
 * fragment is gone.
 */
public abstract class FragmentRequestCallback<T, F extends Fragment> {

    private final WeakReference<F> referent;

    public FragmentRequestCallback(F owner) {
        this.referent = new WeakReference<>(owner);
    }

    @Nullable
    public F getReferent() {
        return referent.get();
    }

    public abstract void done(T result, @Nullable Exception exception);
}
