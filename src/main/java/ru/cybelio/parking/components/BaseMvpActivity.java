package ru.cybelio.parking.components;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.fitcore.mvp.BaseView;

/**
 * Activity with a presenter: dependencies are injected, the presenter is created and the activity
 * is attached as its view until it is destroyed.
 */
public abstract class BaseMvpActivity<V extends BaseView, P extends BasePresenter> extends AppCompatActivity {

    protected P presenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectDependencies();
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(isChangingConfigurations());
    }

    protected abstract void injectDependencies();

    protected abstract P createPresenter();
}
