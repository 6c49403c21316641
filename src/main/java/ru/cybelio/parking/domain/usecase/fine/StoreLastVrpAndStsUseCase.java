/*
 * Saves the vrp and sts held in a FindFine through AccountDataProvider, with no result or callback
 * reported to the caller.
 */
package ru.cybelio.parking.domain.usecase.fine;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.domain.FindFine;

public class StoreLastVrpAndStsUseCase {

    private final AccountDataProvider accountDataProvider;

    @Inject
    public StoreLastVrpAndStsUseCase(AccountDataProvider accountDataProvider) {
        this.accountDataProvider = accountDataProvider;
    }

    public void execute(FindFine findFine){
        // The FindFine is passed through as given, without validation here.
        accountDataProvider.saveVrpAndStsLocal(findFine);
    }
}
