/*
 * Builds a ParkingComponent through a fluent Builder. Callers get a Builder from builder(), pass
 * modules to its setters, then call build(). build() insists that a ParkingModule was supplied,
 * because only that module needs an Application, and it makes a fresh StorageModule when none was
 * given.
 */
package ru.cybelio.parking.di;

public final class DaggerParkingComponent implements ParkingComponent {
  private DaggerParkingComponent(Builder builder) {
    assert builder != null;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ParkingModule parkingModule;
    private StorageModule storageModule;

    private Builder() {}

    public ParkingComponent build() {
      if (parkingModule == null) {
        throw new IllegalStateException("parkingModule must be set");
      }
      // A StorageModule is optional. It is filled in here only while the field is still null, so
      // an explicitly set module is kept.
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      return new DaggerParkingComponent(this);
    }

    public Builder parkingModule(ParkingModule parkingModule) {
      if (parkingModule == null) {
        throw new NullPointerException("parkingModule");
      }
      this.parkingModule = parkingModule;
      return this;
    }

    /**
     * Passing null throws here instead of falling back to the default. To get the default
     * StorageModule, skip this call.
     */
    public Builder storageModule(StorageModule storageModule) {
      if (storageModule == null) {
        throw new NullPointerException("storageModule");
      }
      this.storageModule = storageModule;
      return this;
    }
  }
}
