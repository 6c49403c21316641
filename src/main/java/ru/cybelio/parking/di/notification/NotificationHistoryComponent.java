/*
 * Dagger component interface that pairs a NotificationHistoryPresenter, returned by presenter(),
 * with injection into NotificationHistoryFragment; DaggerNotificationHistoryComponent implements
 * it, and its builder demands a ParkingModule and a ParkingComponent.
 */
package ru.cybelio.parking.di.notification;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.fragment.profile.NotificationHistoryFragment;
import ru.cybelio.parking.ui.presenter.notification.NotificationHistoryPresenter;

/**
 * Notification history tab of the profile.
 */
@Singleton
@Component(modules = ParkingModule.class, dependencies = ParkingComponent.class)
public interface NotificationHistoryComponent {
  NotificationHistoryPresenter presenter();

  void inject(NotificationHistoryFragment fragment);
}
