package ru.cybelio.parking.fitcore.di;

/**
 * Интерфейс для получения компонента Dagger для работы с Dependency Injection
 *
 * @param <C> класс компонента
 */
public interface HasComponent<C> {
    /**
     * Implementations expose their Dagger component so that dependents can fetch it.
     */
    C getComponent();
}
