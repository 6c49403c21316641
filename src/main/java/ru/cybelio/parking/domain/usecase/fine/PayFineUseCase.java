/*
 * Starts payment of the fine named by uin through FineDataProvider.payFine, passing method,
 * provider and returnUrl through unchanged. The resulting PayResult or Error is relayed to the
 * subscriber, which is also stored so unsubscribe can cancel it.
 */
package ru.cybelio.parking.domain.usecase.fine;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.fine.FineDataProvider;
import ru.cybelio.parking.domain.PayResult;
import ru.cybelio.parking.domain.usecase.Subscriber;

public class PayFineUseCase {

    private final FineDataProvider fineDataProvider;
    private Subscriber<PayResult> subscriber;

    @Inject
    public PayFineUseCase(FineDataProvider fineDataProvider) {
        this.fineDataProvider = fineDataProvider;
    }

    public void execute(String uin, String method, String provider, String returnUrl, Subscriber<PayResult> subscriber){
        this.subscriber = subscriber;
        // The anonymous callback captures the subscriber parameter, not the field, so clearing the
        // field in unsubscribe does not detach the callback from that subscriber.
        fineDataProvider.payFine(uin, method, provider, returnUrl, new EntityLoadedCallback<PayResult>() {
            @Override
            public void onCompletion(PayResult entity) {
                subscriber.onSuccess(entity);
            }

            @Override
            public void onError(Error error) {
                subscriber.onError(error);
            }
        });
    }

    public void unsubscribe(){
        if(subscriber!=null) {
            subscriber.unsubscribe();
            // Clearing the reference makes a second unsubscribe a no-op until the next execute,
            // unlike the other fine use cases, which keep theirs.
            subscriber = null;
        }
    }
}
