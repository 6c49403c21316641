/*
 * Entity callback that keeps its Fragment only through the weak reference held by
 * ReferenceEntityLoadedCallback, so a pending load does not keep the fragment alive.
 */
package ru.cybelio.parking.dataprovider.callbacks;

import android.support.v4.app.Fragment;

public class FragmentEntityLoadedCallback<T, K extends Fragment> extends ReferenceEntityLoadedCallback<T, K> {
    public FragmentEntityLoadedCallback(K fragment) {
        super(fragment);
    }

    /**
     * Just forwards to the base no-op; subclasses override to update the fragment.
     */
    @Override
    public void onCompletion(T entity) {
        super.onCompletion(entity);
    }

    @Override
    public void onError(Error error) {
        super.onError(error);
    }
}
