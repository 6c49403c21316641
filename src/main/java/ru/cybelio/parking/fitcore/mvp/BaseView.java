package ru.cybelio.parking.fitcore.mvp;

/**
 * Application view.
 * Should be implemented in all classes that display data.
 */
public interface BaseView {

}
