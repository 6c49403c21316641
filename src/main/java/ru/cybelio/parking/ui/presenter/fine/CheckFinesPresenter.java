/*
 * Drives a fine-lookup screen that works with a vrp and sts pair. On each attach it reads the last
 * saved pair through one use case and hands it to the view. On a check request it saves the
 * entered pair through a second use case, then asks a third for the fine count and either
 * navigates to the fines list or shows a message. Each callback re-reads getView() and skips the
 * view when it is null, because results can arrive after the view has gone.
 */
package ru.cybelio.parking.ui.presenter.fine;

import javax.inject.Inject;

import ru.cybelio.parking.domain.FindFine;
import ru.cybelio.parking.domain.usecase.Subscriber;
import ru.cybelio.parking.domain.usecase.fine.CheckFinesUseCase;
import ru.cybelio.parking.domain.usecase.fine.GetLastVrpAndStsUseCase;
import ru.cybelio.parking.domain.usecase.fine.StoreLastVrpAndStsUseCase;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.ui.presenter.ParkingView;

public class CheckFinesPresenter extends BasePresenter<CheckFinesPresenter.View> {

    /**
     * The three use cases are set once by the injected constructor; the presenter keeps no other
     * state between calls.
     */
    private CheckFinesUseCase checkFinesUseCase;
    private GetLastVrpAndStsUseCase getLastVrpAndStsUseCase;
    private StoreLastVrpAndStsUseCase storeLastVrpAndStsUseCase;

    @Inject public CheckFinesPresenter(CheckFinesUseCase checkFinesUseCase,
                                       GetLastVrpAndStsUseCase getLastVrpAndStsUseCase,
                                       StoreLastVrpAndStsUseCase storeLastVrpAndStsUseCase){
        this.checkFinesUseCase = checkFinesUseCase;
        this.getLastVrpAndStsUseCase = getLastVrpAndStsUseCase;
        this.storeLastVrpAndStsUseCase = storeLastVrpAndStsUseCase;
    }

    /**
     * The pair is passed to the store use case before the count query starts, so it is saved
     * whatever the query returns.
     */
    public void onCheckFinesClick(final String vrp, final String sts){

        if (getView() != null) {
            getView().showProgress();
        }

        if (vrp != null && sts != null) {

            final FindFine findFine = new FindFine(vrp, sts);

            storeLastVrpAndStsUseCase.execute(findFine);

            checkFinesUseCase.execute(findFine, new Subscriber<Integer>() {
                @Override
                public void onSuccess(Integer count) {
                    if (getView() != null) {
                        getView().hideProgress();

                        // Any count of 1 or more opens the fines list with the same vrp and sts
                        // the user entered; 0 shows a fixed text message instead.
                        if (count > 0) {
                            getView().navigateToFines(vrp, sts);
                        }
                        else {
                            getView().showMessage("Штрафы не найдены");
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    if (getView() != null) {
                        // The throwable's own message is shown unchanged, then progress is hidden.
                        getView().showMessage(throwable.getMessage());
                        getView().hideProgress();
                    }

                }
            });
        }
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);

        // Runs after super.attachView on every attach, so reattaching the view reloads the last
        // pair again.
        getLastVrpAndStsUseCase.execute(new Subscriber<FindFine>() {
            @Override
            public void onSuccess(FindFine data) {
                if (getView() != null) {
                    getView().setLastVrpAndSts(data);
                }
            }

            // A failure here is ignored and the view keeps whatever the fields already held.
            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * The callbacks the presenter uses; showMessage comes from ParkingView.
     */
    public interface View extends ParkingView {

        void showProgress();

        void hideProgress();

        void navigateToFines(String vrp, String sts);

        void setLastVrpAndSts(FindFine findFine);
    }
}
