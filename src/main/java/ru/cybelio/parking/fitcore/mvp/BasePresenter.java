/*
 * Keeps the attached view behind a weak reference and hands it out through getView, which returns
 * null whenever no live view is attached.
 */
package ru.cybelio.parking.fitcore.mvp;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Nullable;

/**
 * Base presenter: holds its view weakly between attachView and detachView, so a destroyed screen
 * is never kept alive by work still running in the presenter.
 */
public class BasePresenter<V extends BaseView> implements Presenter<V> {

    private WeakReference<V> viewReference;

    @Override
    public void attachView(V view) {
        viewReference = new WeakReference<>(view);
    }

    @Override
    public void detachView(boolean isChangingConfiguration) {
        // Calling it twice or before attachView does nothing; isChangingConfiguration is ignored.
        if (viewReference != null) {
            viewReference.clear();
            viewReference = null;
        }
    }

    /**
     * @return the attached view, or null when none is attached
     */
    @Nullable
    public V getView() {
        return viewReference == null ? null : viewReference.get();
    }

    public boolean isViewAttached() {
        // Also false once the view has been garbage-collected without detachView being called.
        return getView() != null;
    }
}
