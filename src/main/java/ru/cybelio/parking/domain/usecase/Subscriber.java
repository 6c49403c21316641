/*
 * Base callback for use cases: it receives a success or error result and can hold an optional
 * action that unsubscribe runs.
 */
package ru.cybelio.parking.domain.usecase;

public abstract class Subscriber<T> {
    private Action action;

    public interface Action {
        void call();
    }

    public void setUnsubscribeAction(Action action) {
        this.action = action;
    }

    /**
     * Does nothing when no action was set. setUnsubscribeAction replaces any earlier action, and
     * every call runs the current one again.
     */
    public void unsubscribe() {
        if (action != null) {
            action.call();
        }
    }

    public abstract void onSuccess(T data);
    public abstract void onError(Throwable throwable);
}
