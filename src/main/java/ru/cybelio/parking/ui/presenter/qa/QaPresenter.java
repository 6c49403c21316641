/*
 * Manages an editable list of server URLs on a QA screen. init loads the list and keeps a private
 * copy of it. Removing or adding an entry changes that copy, saves the whole list through the
 * update use case, and redraws the view from it. Picking an entry sends it to the select use case
 * and closes the screen. While the copy is still null, before the first successful load, removals
 * and additions are ignored.
 */
package ru.cybelio.parking.ui.presenter.qa;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.domain.ChangeQaServerUrl;
import ru.cybelio.parking.domain.usecase.DefaultSubscriber;
import ru.cybelio.parking.domain.usecase.Subscriber;
import ru.cybelio.parking.domain.usecase.qa.GetQaServersUseCase;
import ru.cybelio.parking.domain.usecase.qa.SelectQaServerUseCase;
import ru.cybelio.parking.domain.usecase.qa.UpdateQaServersUseCase;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.ui.presenter.ParkingView;
import ru.cybelio.parking.ui.theme.Themes;

public class QaPresenter extends BasePresenter<QaPresenter.View> {

    private final GetQaServersUseCase getQaServersUseCase;
    private final UpdateQaServersUseCase updateQaServersUseCase;
    private final SelectQaServerUseCase selectQaServerUseCase;
    private ArrayList<String> serverUrls;

    @Inject
    public QaPresenter(GetQaServersUseCase getQaServersUseCase,
                       UpdateQaServersUseCase updateQaServersUseCase,
                       SelectQaServerUseCase selectQaServerUseCase) {
        this.getQaServersUseCase = getQaServersUseCase;
        this.updateQaServersUseCase = updateQaServersUseCase;
        this.selectQaServerUseCase = selectQaServerUseCase;
    }

    public void init() {
        getQaServersUseCase.execute(new Subscriber<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                // The view receives the loaded list, while the presenter keeps and edits its own
                // copy. Later redraws pass that copy.
                serverUrls = new ArrayList<>(data);
                if (isViewAttached()) {
                    getView().urlsLoaded(data);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (isViewAttached()) {
                    getView().showMessage(throwable.getMessage());
                }
            }
        });
    }


    /**
     * Works only once the list has loaded. ArrayList.remove drops the first equal entry, if there
     * is one, and the full list is saved and redrawn even when nothing was removed.
     */
    public void onRemoveItemClick(String item) {
        if (serverUrls != null) {
            serverUrls.remove(item);
            updateQaServersUseCase.execute(new ChangeQaServerUrl(serverUrls), new DefaultSubscriber<>());
            getView().urlsLoaded(serverUrls);
        }
    }

    public void onItemClick(String item) {
        // The screen is closed as soon as execute returns, after the chosen URL has been passed to
        // the select use case.
        selectQaServerUseCase.execute(new ChangeQaServerUrl(item), new DefaultSubscriber<>());
        getView().closeActivity();
    }

    public void onAddedClick() {
        if (isViewAttached()) {
            getView().showAddedDialog();
        }
    }

    public void onDialogOkClick(String dialogText) {
        if (isViewAttached() && serverUrls != null) {
            // The dialog text is added as it stands, so duplicates and empty strings are kept.
            // Nothing is added unless a view is attached and the list has loaded.
            serverUrls.add(dialogText);
            updateQaServersUseCase.execute(new ChangeQaServerUrl(serverUrls), new DefaultSubscriber<>());
            getView().urlsLoaded(serverUrls);
        }
    }

    public void setTheme(Themes theme) {
        if (isViewAttached())
            getView().setTheme(theme);
    }

    public interface View extends ParkingView {
        void urlsLoaded(List<String> urls);

        void closeActivity();

        void showAddedDialog();

        void setTheme(Themes theme);
    }
}
