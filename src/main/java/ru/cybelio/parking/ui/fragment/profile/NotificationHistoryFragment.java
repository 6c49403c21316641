/*
 * Shows the presenter's page blocks as single lines of HTML-rendered text, with a fixed message in
 * place of the list when there are none. The Dagger component is built in injectDependencies,
 * where it injects the fragment and then supplies the presenter. onCreateView builds the views and
 * an empty adapter, and onActivityCreated starts the presenter. The presenter then answers through
 * pageBlocksLoaded, showMessage and the progress callbacks. While loading, the progress bar shows
 * and the list frame is hidden but keeps its place in the layout.
 */
package ru.cybelio.parking.ui.fragment.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.notification.DaggerNotificationHistoryComponent;
import ru.cybelio.parking.di.notification.NotificationHistoryComponent;
import ru.cybelio.parking.domain.PageBlock;
import ru.cybelio.parking.ui.adapters.ListAdapter;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.presenter.notification.NotificationHistoryPresenter;

/**
 * Profile tab listing every notice the app has received, closed ones included.
 */
public class NotificationHistoryFragment extends BaseMvpFragment<NotificationHistoryPresenter.View, NotificationHistoryPresenter>
        implements NotificationHistoryPresenter.View {

    /**
     * Built on each injection and kept so createPresenter can ask it for the presenter.
     */
    private NotificationHistoryComponent notificationHistoryComponent;
    /**
     * Hidden during loading with INVISIBLE rather than GONE, so the layout keeps its size while
     * the progress bar shows.
     */
    private View contentFrame;
    /**
     * Created empty in onCreateView; every pageBlocksLoaded call replaces its items.
     */
    private PageBlocksAdapter adapter;

    public static NotificationHistoryFragment newInstance() {
        return new NotificationHistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_list_with_empty_view, container, false);
        contentFrame = rootView.findViewById(R.id.content_frame);
        ListView listView = (ListView) rootView.findViewById(android.R.id.list);
        TextView emptyView = (TextView) rootView.findViewById(android.R.id.empty);
        emptyView.setText("Уведомлений нет");
        // The list shows this text in its place whenever the adapter has no items, including
        // before the first load arrives.
        listView.setEmptyView(emptyView);
        // Starts with no item list; items arrive only through pageBlocksLoaded.
        adapter = new PageBlocksAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so adapter and contentFrame exist by the time the presenter's
        // first callbacks reach them.
        presenter.init();
    }

    @Override
    public String fragmentTitle() {
        return "Уведомления";
    }

    @Override
    public void pageBlocksLoaded(List<PageBlock> data) {
        adapter.setItems(data);
        // Without this call the list keeps drawing the previous items.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress() {
        showProgressBar();
        contentFrame.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideProgress() {
        hideProgressBar();
        contentFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        showToastWithMessage(message);
    }

    @Override
    protected void injectDependencies() {
        // createPresenter reads notificationHistoryComponent, so this must run before it.
        notificationHistoryComponent = DaggerNotificationHistoryComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build();
        notificationHistoryComponent.inject(this);
    }

    @Override
    protected NotificationHistoryPresenter createPresenter() {
        return notificationHistoryComponent.presenter();
    }

    private static class PageBlocksAdapter extends ListAdapter<PageBlock> {

        PageBlocksAdapter(Context context, List<PageBlock> items) {
            super(context, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The recycled row is reused when the list offers one. Every row comes from the
            // platform's single-TextView layout, so the cast holds either way.
            TextView view = (TextView) (convertView != null ? convertView
                    : layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false));
            // Content is treated as HTML, so its tags render as styled text instead of showing as
            // markup.
            view.setText(Html.fromHtml(getItem(position).getContent()));
            return view;
        }
    }
}
