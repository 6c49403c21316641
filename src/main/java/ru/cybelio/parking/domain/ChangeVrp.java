/*
 * Bundles a vehicle list with the one vehicle that changed. Both references are stored as given
 * and never reassigned.
 */
package ru.cybelio.parking.domain;

import java.util.List;

public class ChangeVrp {

    private List<Vehicle> vehicles;
    private Vehicle updatedVehicle;

    public ChangeVrp(List<Vehicle> vehicles, Vehicle updatedVehicle) {
        this.vehicles = vehicles;
        this.updatedVehicle = updatedVehicle;
    }

    public List<Vehicle> getVehicles() {
        return vehicles;
    }

    public Vehicle getUpdatedVehicle() {
        return updatedVehicle;
    }
}
