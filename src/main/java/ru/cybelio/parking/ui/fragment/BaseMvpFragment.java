/*
 * Ties a presenter to the fragment's lifecycle. Injection and the choice of presenter happen once
 * in onCreate. Attaching and detaching the view bracket the life of the fragment's view. The
 * addObservers and removeObservers hooks, empty by default, bracket start and stop.
 */
package ru.cybelio.parking.ui.fragment;

import android.os.Bundle;
import android.view.View;

import javax.inject.Inject;

import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.fitcore.mvp.BaseView;

/**
 * Fragment with a presenter: dependencies are injected, then createPresenter() may replace the
 * injected presenter (a null result keeps it). The fragment is attached as the presenter's view
 * while its view exists, and data observers follow the fragment's start and stop.
 */
public abstract class BaseMvpFragment<V extends BaseView, P extends BasePresenter> extends BaseFragment {

    @Inject
    protected P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first because the null check below falls back to the injected presenter,
        // and createPresenter may read injected fields.
        injectDependencies();
        P created = createPresenter();
        if (created != null) {
            presenter = created;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // At runtime the cast is checked only against BaseView. A fragment that is a BaseView but
        // not the presenter's V fails only when the presenter calls a V method.
        presenter.attachView((V) this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Observers are added after super.onStart and removed after super.onStop, so they are
        // active only while the fragment is started.
        addObservers();
    }

    @Override
    public void onStop() {
        super.onStop();
        removeObservers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getRetainInstance() tells the presenter whether the fragment itself outlives the
        // destroyed view.
        presenter.detachView(getRetainInstance());
    }

    protected abstract void injectDependencies();

    protected abstract P createPresenter();

    protected void addObservers() {
    }

    protected void removeObservers() {
    }
}
