/*
 * Loads the list of page blocks for a notification history screen through a use case and passes it
 * to an attached View. The view calls init to start the load, and the use case answers later
 * through a Subscriber. detachView unsubscribes the use case so that pending work stops calling
 * back. Every callback checks isViewAttached first, so a result that arrives after detach is
 * dropped instead of reaching a missing view.
 */
package ru.cybelio.parking.ui.presenter.notification;

import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.domain.PageBlock;
import ru.cybelio.parking.domain.usecase.Subscriber;
import ru.cybelio.parking.domain.usecase.pageblock.GetAllPageBlocksUseCase;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.ui.presenter.ParkingView;

public class NotificationHistoryPresenter extends BasePresenter<NotificationHistoryPresenter.View> {

    private final GetAllPageBlocksUseCase getAllPageBlocksUseCase;

    @Inject
    public NotificationHistoryPresenter(GetAllPageBlocksUseCase getAllPageBlocksUseCase) {
        this.getAllPageBlocksUseCase = getAllPageBlocksUseCase;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing after the detach keeps a pending load from calling back into this
        // presenter once the view is gone.
        getAllPageBlocksUseCase.unsubscribe();
    }

    public void init(){
        if(isViewAttached())
        {
            getView().showProgress();
        }


        getAllPageBlocksUseCase.execute(new Subscriber<List<PageBlock>>() {
            @Override
            public void onSuccess(List<PageBlock> data) {
                if(isViewAttached())
                {
                    getView().pageBlocksLoaded(data);
                    getView().hideProgress();
                }
            }

            // An error only hides the progress indicator; the user is shown no message.
            @Override
            public void onError(Throwable throwable) {
                if(isViewAttached())
                {
                    getView().hideProgress();
                }
            }
        });
    }

    public interface View extends ParkingView {
        void pageBlocksLoaded(List<PageBlock> data);
        void showProgress();
        void hideProgress();
    }

}
