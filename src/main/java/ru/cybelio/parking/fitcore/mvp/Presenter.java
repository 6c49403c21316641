package ru.cybelio.parking.fitcore.mvp;

/**
 * Application presenter.
 * Should be implemented in all classes that contains data formation logic.
 */
public interface Presenter<V extends BaseView> {

    /**
     * Attach view for this presenter (should save view and link it with presenter).
     * @param view view
     */
    void attachView(V view);

    /**
     * Detach view for this presenter.
     * Should clear presenter state and save some data if it is changing configuration.
     * @param isChangingConfiguration true if it is changing configuration
     */
    void detachView(boolean isChangingConfiguration);

}
