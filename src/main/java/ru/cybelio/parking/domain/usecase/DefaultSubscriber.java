/*
 * A Subscriber whose callbacks do nothing, so subclasses override only the ones they need.
 */
package ru.cybelio.parking.domain.usecase;

public class DefaultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onSuccess(T data) {

    }

    @Override
    public void onError(Throwable throwable) {

    }
}
