/*
 * Base for fragments that change the user's vehicle list: patchVehicles sends a complete
 * replacement list to the presenter, and subclasses receive the resulting PersonalInfo with the
 * primary flag through vehiclesPatchFinished.
 */
package ru.cybelio.parking.ui.fragment.vehicles;

import java.util.List;

import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.domain.Vehicle;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.fragment.FragmentRequestCallback;
import ru.cybelio.parking.ui.presenter.vehicle.VehiclePresenter;

public abstract class ManageVehiclesFragment extends BaseMvpFragment<VehiclePresenter.View, VehiclePresenter> {
    /**
     * The whole new list is sent, not a single change; note that the presenter takes newVehicle
     * before the primary flag.
     */
    protected void patchVehicles(List<Vehicle> vehicles, Boolean newVehiclePrimary, Vehicle newVehicle){
        presenter.updateVehicles(vehicles, newVehicle, newVehiclePrimary);
    }

    protected abstract void vehiclesPatchFinished(PersonalInfo response, Boolean newVehiclePrimary);

    /**
     * Hides the progress bar, then passes a successful response to vehiclesPatchFinished with the
     * flag it was built with, or shows the exception's localized message.
     */
    private static class PatchVehiclesCallback extends FragmentRequestCallback<PersonalInfo, ManageVehiclesFragment> {
        private Boolean newVehiclePrimary;

        public PatchVehiclesCallback(ManageVehiclesFragment fragment, Boolean newVehiclePrimary) {
            super(fragment);
            this.newVehiclePrimary = newVehiclePrimary;
        }

        @Override
        public void done(PersonalInfo response, Exception e) {
            getReferent().hideProgressBar();
            if (e == null) {
                getReferent().vehiclesPatchFinished(response, newVehiclePrimary);
            } else {
                getReferent().showToastWithMessage(e.getLocalizedMessage());
            }
        }
    }
}
