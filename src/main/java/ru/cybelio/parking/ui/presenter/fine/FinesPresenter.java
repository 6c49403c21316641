/*
 * Loads fines, keeps only those whose type is "parking", and turns them into a flat list of view
 * models for the view. A header row is inserted whenever a fine's status differs from the last
 * header. Progress is shown before the request and hidden after the result or error. Detaching the
 * view unsubscribes the use case.
 */
package ru.cybelio.parking.ui.presenter.fine;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

import ru.cybelio.parking.domain.Fine;
import ru.cybelio.parking.domain.usecase.Subscriber;
import ru.cybelio.parking.domain.usecase.fine.GetFinesUseCase;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.services.datetime.DateTimeService;
import ru.cybelio.parking.services.resources.ResourceManager;
import ru.cybelio.parking.ui.model.FineViewModel;
import ru.cybelio.parking.ui.presenter.ParkingView;

public class FinesPresenter extends BasePresenter<FinesPresenter.View> {

    private final GetFinesUseCase getFinesUseCase;
    private final DateTimeService dateTimeService;
    private final ResourceManager resourceManager;

    @Inject
    public FinesPresenter(GetFinesUseCase getFinesUseCase, DateTimeService dateTimeService, ResourceManager resourceManager) {
        this.getFinesUseCase = getFinesUseCase;
        this.dateTimeService = dateTimeService;
        this.resourceManager = resourceManager;
    }

    public void init(){

        if (getView() != null) {
            getView().showProgress();
        }

        getFinesUseCase.execute(new Subscriber<List<Fine>>(){

            @Override
            public void onSuccess(List<Fine> data) {
                // CollectionUtils.filter removes failing items from the given list in place. A
                // fine with a null type fails the equals check and is dropped.
                CollectionUtils.filter(data, new Predicate<Fine>() {
                    @Override
                    public boolean evaluate(Fine object) {
                        return "parking".equals(object.getType());
                    }
                });

                if (getView() != null) {
                    List<FineViewModel> viewModels = new ArrayList<>();
                    // Starts empty, so the first fine with a non-null, non-empty status gets a
                    // header. Statuses A, A, B, A give: header A, fine, fine, header B, fine,
                    // header A, fine.
                    String lastStatus = "";
                    for (Fine fine : data) {
                        String dateTimeRange = dateTimeService.getFormattedDateRange(fine.getStart(), fine.getEnd());
                        // A null status adds no header, so that fine falls under the previous
                        // group. Only neighbouring fines share a header; the input order decides
                        // the grouping.
                        if (fine.getStatus() != null && !fine.getStatus().equals(lastStatus)){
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

    /**
     * Super runs first, then the subscription is dropped so no further results reach the
     * presenter.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        getFinesUseCase.unsubscribe();
    }

    /**
     * The callbacks the presenter uses; showMessage comes from ParkingView.
     */
    public interface View extends ParkingView {
        void showProgress();
        void hideProgress();
        void finesLoaded(List<FineViewModel> fines);
    }
}
