/*
 * Reads the last saved vrp and sts as a FindFine from AccountDataProvider and delivers it to the
 * subscriber before execute returns.
 */
package ru.cybelio.parking.domain.usecase.fine;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.domain.FindFine;
import ru.cybelio.parking.domain.usecase.Subscriber;

public class GetLastVrpAndStsUseCase {

    private final AccountDataProvider accountDataProvider;

    @Inject
    public GetLastVrpAndStsUseCase(AccountDataProvider accountDataProvider) {
        this.accountDataProvider = accountDataProvider;
    }

    public void execute(Subscriber<FindFine> subscriber){
        // onError is never called here; whatever getVrpAndStsLocal returns, null included, is
        // passed to onSuccess.
        subscriber.onSuccess(accountDataProvider.getVrpAndStsLocal());
    }
}
