/*
 * Answers whether a payment method set has any methods by running GetPayMethodsUseCase and
 * reducing its result to a boolean. The set that is checked is whatever the caller passes in, not
 * only the fine set.
 */
package ru.cybelio.parking.domain.usecase.paymethod;

import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.PayMethodSet;
import ru.cybelio.parking.domain.PayMethodsWithUser;
import ru.cybelio.parking.domain.usecase.Subscriber;

/**
 * Use case for checking whether payment methods of the given set are available.
 */

public class IsFinePayMethodsEnabledUseCase {

    private final GetPayMethodsUseCase getPayMethodsUseCase;

    @Inject
    public IsFinePayMethodsEnabledUseCase(GetPayMethodsUseCase getPayMethodsUseCase) {
        this.getPayMethodsUseCase = getPayMethodsUseCase;
    }

    public void execute(final PayMethodSet payMethodSet, final Subscriber<Boolean> subscriber) {

        getPayMethodsUseCase.execute(payMethodSet, new Subscriber<PayMethodsWithUser>() {
            @Override
            public void onSuccess(PayMethodsWithUser data) {
                List<Config.RefillMethod> methods = data.getMethods();
                if (subscriber != null) {
                    // True only for a non-null, non-empty list: two methods give true, while an
                    // empty or missing list gives false. The user info in the result is ignored.
                    subscriber.onSuccess(methods != null && methods.size() > 0);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (subscriber != null) {
                    subscriber.onError(throwable);
                }
            }
        });
    }
}
