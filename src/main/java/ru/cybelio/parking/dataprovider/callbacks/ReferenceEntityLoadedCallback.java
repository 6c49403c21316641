/*
 * Entity callback that holds its target object weakly, so the target can be garbage-collected
 * while a load is still running.
 */
package ru.cybelio.parking.dataprovider.callbacks;

import java.lang.ref.WeakReference;

public class ReferenceEntityLoadedCallback<T, K> implements EntityLoadedCallback<T> {
    /**
     * Replaced, not updated in place, when setReferent is called.
     */
    protected WeakReference<K> referent;
    public ReferenceEntityLoadedCallback(K referent) {
        this.referent = new WeakReference<K>(referent);
    }
    public void setReferent(K referent) {
        this.referent = new WeakReference<K>(referent);
    }
    /**
     * Returns null once the referent has been collected, so callers must check before use.
     */
    public K getReferent() {
        return this.referent.get();
    }

    /**
     * Does nothing here; subclasses act on the result through the referent.
     */
    @Override
    public void onCompletion(T entity) {
    }

    /**
     * Ignores errors; subclasses override to react.
     */
    @Override
    public void onError(Error error) {
    }
}
