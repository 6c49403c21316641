/*
 * Loads the user's fines through a use case, keeps only those of type "parking", and turns them
 * into a flat list of view models where a header row comes before each run of fines that share a
 * status. init shows progress, starts the use case, and on success or failure reports to the view
 * and hides progress. Each view call is guarded because the view may detach while the load runs.
 * detachView unsubscribes the use case so a pending result is dropped once the view is gone.
 */
package ru.cybelio.parking.ui.presenter.fine;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

import ru.cybelio.parking.domain.Fine;
import ru.cybelio.parking.domain.usecase.Subscriber;
import ru.cybelio.parking.domain.usecase.fine.GetMyFinesUseCase;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.services.datetime.DateTimeService;
import ru.cybelio.parking.services.resources.ResourceManager;
import ru.cybelio.parking.ui.model.FineViewModel;
import ru.cybelio.parking.ui.presenter.ParkingView;

public class MyFinesPresenter extends BasePresenter<MyFinesPresenter.View> {

    private final GetMyFinesUseCase getMyFinesUseCase;
    private final DateTimeService dateTimeService;
    private final ResourceManager resourceManager;

    @Inject
    public MyFinesPresenter(GetMyFinesUseCase getMyFinesUseCase, DateTimeService dateTimeService, ResourceManager resourceManager) {
        this.getMyFinesUseCase = getMyFinesUseCase;
        this.dateTimeService = dateTimeService;
        this.resourceManager = resourceManager;
    }

    public void init() {
        if (getView() != null) {
            getView().showProgress();
        }

        getMyFinesUseCase.execute(new Subscriber<List<Fine>>() {
            @Override
            public void onSuccess(List<Fine> data) {
                // Keep only parking fines
                CollectionUtils.filter(data, new Predicate<Fine>() {
                    @Override
                    public boolean evaluate(Fine fine) {
                        return "parking".equals(fine.getType());
                    }
                });

                if (getView() != null) {
                    List<FineViewModel> viewModels = new ArrayList<>();
                    String lastStatus = "";
                    // Headers mark changes between consecutive statuses, not distinct statuses,
                    // since nothing here sorts the list. Statuses paid, paid, unpaid, paid give:
                    // header paid, two fines, header unpaid, one fine, header paid, one fine. A
                    // fine with a null status never starts a group and joins the current one.
                    for (Fine fine : data) {
                        String dateTimeRange = dateTimeService.getFormattedDateRange(fine.getStart(), fine.getEnd());
                        if (fine.getStatus() != null && !fine.getStatus().equals(lastStatus)) {
                            lastStatus = fine.getStatus();
                            viewModels.add(FineViewModel.createHeader(lastStatus));
                            viewModels.add(FineViewModel.create(resourceManager, fine, dateTimeRange));
                        } else {
                            viewModels.add(FineViewModel.create(resourceManager, fine, dateTimeRange));
                        }
                    }
                    getView().finesLoaded(viewModels);
                    getView().hideProgress();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (getView() != null) {
                    getView().showMessage(throwable.getMessage());
                    getView().hideProgress();
                }
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops the use case's subscription after the base class has released the view, so the
        // running load no longer reaches this presenter's callbacks.
        getMyFinesUseCase.unsubscribe();
    }

    public interface View extends ParkingView {

        void showProgress();
        void hideProgress();

        void finesLoaded(List<FineViewModel> fines);

        @Override
        void showMessage(String message);
    }

}
