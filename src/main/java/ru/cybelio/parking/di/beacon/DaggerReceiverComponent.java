/*
 * Dagger component that wires the beacon scan broadcast receivers. The builder checks its inputs,
 * and the private constructor calls initialize once to fill the provider and members-injector
 * fields. Both inject methods then reuse those fields for every receiver passed in.
 * ReciverBeaconsHandler comes from its own factory and takes nothing from the builder.
 */
package ru.cybelio.parking.di.beacon;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.services.beacon.BackgroundScanReceiver;
import ru.cybelio.parking.services.beacon.BackgroundScanReceiver_MembersInjector;
import ru.cybelio.parking.services.beacon.ForegroundScanReceiver;
import ru.cybelio.parking.services.beacon.ReciverBeaconsHandler;
import ru.cybelio.parking.services.beacon.ReciverBeaconsHandler_Factory;

public final class DaggerReceiverComponent implements ReceiverComponent {
  private MembersInjector<BackgroundScanReceiver> backgroundScanReceiverMembersInjector;

  private Provider<ReciverBeaconsHandler> reciverBeaconsHandlerProvider;

  private DaggerReceiverComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // ScopedProvider builds the handler on the first get() and returns that same instance
    // afterwards, so every BackgroundScanReceiver injected by this component shares one handler.
    this.reciverBeaconsHandlerProvider =
        ScopedProvider.create(ReciverBeaconsHandler_Factory.create());

    // This must come after the handler provider is assigned, because the injector captures the
    // field's current value. The no-op argument means no superclass members are set.
    this.backgroundScanReceiverMembersInjector =
        BackgroundScanReceiver_MembersInjector.create(
            MembersInjectors.noOp(), reciverBeaconsHandlerProvider);
  }

  @Override
  public void inject(ForegroundScanReceiver foregroundScanReceiver) {
    // ForegroundScanReceiver goes through a no-op injector, so this call sets none of its fields.
    MembersInjectors.noOp().injectMembers(foregroundScanReceiver);
  }

  @Override
  public void inject(BackgroundScanReceiver backgroundScanReceiver) {
    backgroundScanReceiverMembersInjector.injectMembers(backgroundScanReceiver);
  }

  public static final class Builder {
    private ReceiverModule receiverModule;
    private ParkingComponent parkingComponent;

    private Builder() {}

    /**
     * A missing receiverModule is replaced by a new default instance, but a missing
     * parkingComponent throws IllegalStateException.
     */
    public ReceiverComponent build() {
      if (receiverModule == null) {
        this.receiverModule = new ReceiverModule();
      }
      if (parkingComponent == null) {
        throw new IllegalStateException("parkingComponent must be set");
      }
      return new DaggerReceiverComponent(this);
    }

    public Builder receiverModule(ReceiverModule receiverModule) {
      if (receiverModule == null) {
        throw new NullPointerException("receiverModule");
      }
      this.receiverModule = receiverModule;
      return this;
    }

    public Builder parkingComponent(ParkingComponent parkingComponent) {
      if (parkingComponent == null) {
        throw new NullPointerException("parkingComponent");
      }
      this.parkingComponent = parkingComponent;
      return this;
    }
  }
}
