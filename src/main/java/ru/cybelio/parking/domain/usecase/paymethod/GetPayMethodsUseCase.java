/*
 * Combines the payment methods for a requested method set with the locally stored account info.
 * Loading is a two-step callback chain: the local config is read first, and the local account is
 * requested only after the config arrives non-null. The config is captured so the account callback
 * can pick the method list from it. Any error, or a null config, goes to the subscriber's onError,
 * and every subscriber call is guarded against a null subscriber.
 */
package ru.cybelio.parking.domain.usecase.paymethod;

import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.PayMethodSet;
import ru.cybelio.parking.domain.PayMethodsWithUser;
import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.domain.usecase.Subscriber;

/**
 * Use case for getting available payment methods.
 */

public class GetPayMethodsUseCase {

    private final ConfigDataProvider configDataProvider;
    private final AccountDataProvider accountDataProvider;

    @Inject
    public GetPayMethodsUseCase(ConfigDataProvider configDataProvider, AccountDataProvider accountDataProvider) {
        this.configDataProvider = configDataProvider;
        this.accountDataProvider = accountDataProvider;
    }

    /**
     * Results come back only through the subscriber, after the config callback and then the
     * account callback complete.
     */
    public void execute(final PayMethodSet payMethodSet, final Subscriber<PayMethodsWithUser> subscriber) {

        EntityLoadedCallback<Config> configEntityLoadedCallback = new EntityLoadedCallback<Config>() {
            @Override
            public void onCompletion(final Config configEntity) {
                if (configEntity != null) {
                    EntityLoadedCallback<PersonalInfo> personalInfoEntityLoadedCallback = new EntityLoadedCallback<PersonalInfo>() {
                        @Override
                        public void onCompletion(PersonalInfo personalInfoEntity) {
                            if (subscriber != null) {
                                // The account info is passed through as received, even if null;
                                // only the config is checked.
                                PayMethodsWithUser payMethodsWithUser = new PayMethodsWithUser(getPayMethods(configEntity, payMethodSet), personalInfoEntity);
                                onCompletionInner(subscriber, payMethodsWithUser);
                            }
                        }

                        @Override
                        public void onError(Error error) {
                            onErrorInner(subscriber, error);
                        }
                    };
                    accountDataProvider.getLocalAccount(personalInfoEntityLoadedCallback);
                } else {
                    // A missing config becomes an Error, so the caller sees a failure instead of
                    // getting no callback at all.
                    onErrorInner(subscriber, new Error("Local config is not available"));
                }

            }

            @Override
            public void onError(Error error) {
                onErrorInner(subscriber, error);
            }
        };

        configDataProvider.getLocalConfig(configEntityLoadedCallback);

    }

    /**
     * Shared error path, so config failures, account failures and a missing config all reach the
     * subscriber the same way.
     */
    private void onErrorInner(Subscriber<PayMethodsWithUser> subscriber, Error error) {
        if (subscriber != null) {
            subscriber.onError(error);
        }
    }

    private void onCompletionInner(Subscriber<PayMethodsWithUser> subscriber, PayMethodsWithUser payMethodsWithUser) {
        if (subscriber != null) {
            subscriber.onSuccess(payMethodsWithUser);
        }
    }

    /**
     * Maps the set to the matching config list, so FINE gives getFineMethods(). Any other constant
     * falls back to the refill methods, and a null set throws a NullPointerException at the
     * switch.
     */
    private List<Config.RefillMethod> getPayMethods(Config config, PayMethodSet payMethodSet) {
        List<Config.RefillMethod> refillMethods;
        switch (payMethodSet){
            case REFILL: {
                refillMethods = config.getRefillMethods();
                break;
            }
            case RESERVATION: {
                refillMethods = config.getReservationMethods();
                break;
            }
            case ABONEMENT:{
                refillMethods = config.getAbonementMethods();
                break;
            }
            case FINE:{
                refillMethods = config.getFineMethods();
                break;
            }
            default:{
                refillMethods = config.getRefillMethods();
                break;
            }
        }
        return refillMethods;
    }

}
