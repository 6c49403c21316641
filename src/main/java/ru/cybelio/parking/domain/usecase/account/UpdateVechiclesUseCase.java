/*
 * Saves the account's vehicle list remotely and validates the changed vehicle first when there is
 * one. execute either calls updateVrp directly or calls it only after VrpDataProvider reports the
 * updated vehicle valid. updateVrp sends the whole list from ChangeVrp to AccountDataProvider and
 * hands the returned PersonalInfo to the subscriber. A rejected vehicle and every provider error
 * end in the subscriber's onError.
 */
package ru.cybelio.parking.domain.usecase.account;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.vrp.VrpDataProvider;
import ru.cybelio.parking.domain.ChangeVrp;
import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.domain.error.InvalidVrpThrowable;
import ru.cybelio.parking.domain.usecase.Subscriber;

public class UpdateVechiclesUseCase {
    private final AccountDataProvider accountDataProvider;
    private final VrpDataProvider vrpDataProvider;

    @Inject
    public UpdateVechiclesUseCase(AccountDataProvider accountDataProvider,
                                  VrpDataProvider vrpDataProvider) {
        this.accountDataProvider = accountDataProvider;
        this.vrpDataProvider = vrpDataProvider;
    }

    public void execute(final ChangeVrp changeVrp, final Subscriber<PersonalInfo> subscriber) {
        if (changeVrp.getUpdatedVehicle() != null) {
            vrpDataProvider.validateRemote(changeVrp.getUpdatedVehicle(), new EntityLoadedCallback<Boolean>() {
                @Override
                public void onCompletion(Boolean isValid) {
                    // A false result stops the flow with InvalidVrpThrowable, and the account is
                    // not updated.
                    if (isValid) {
                        updateVrp(changeVrp, subscriber);
                    } else {
                        subscriber.onError(new InvalidVrpThrowable());
                    }
                }

                @Override
                public void onError(Error error) {
                    subscriber.onError(error);
                }

            });
        } else {
            // Without an updated vehicle, validation is skipped and the list is saved directly.
            updateVrp(changeVrp, subscriber);
        }
    }


    private void updateVrp(ChangeVrp changeVrp, final Subscriber<PersonalInfo> subscriber) {
        // Sends the full vehicle list from ChangeVrp, not just the updated vehicle.
        accountDataProvider.updateAccountRemote(changeVrp.getVehicles(),
                new EntityLoadedCallback<PersonalInfo>() {
                    @Override
                    public void onCompletion(PersonalInfo entity) {
                        subscriber.onSuccess(entity);
                    }

                    @Override
                    public void onError(Error error) {
                        subscriber.onError(error);
                    }
                });
    }
}
