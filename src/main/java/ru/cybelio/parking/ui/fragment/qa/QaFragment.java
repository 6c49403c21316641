/*
 * Lets the user manage a list of server URLs and switch the app theme, all driven by QaPresenter.
 * The presenter delivers URLs through urlsLoaded into ServerUrlAdapter. Each row reports select
 * and remove taps back through ItemListener, which forwards them to the presenter. Options-menu
 * items ask the presenter to add a URL or change the theme, and the dialog from showAddedDialog
 * passes the entered text to the presenter. While the view exists, the fragment's own toolbar
 * replaces the host's as the support action bar, and onDestroyView hands it back.
 */
package ru.cybelio.parking.ui.fragment.qa;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.qa.DaggerQaComponent;
import ru.cybelio.parking.di.qa.QaComponent;
import ru.cybelio.parking.ui.DividerItemDecoration;
import ru.cybelio.parking.ui.adapters.RecyclerListAdapter;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.presenter.qa.QaPresenter;
import ru.cybelio.parking.ui.theme.ThemeUtil;
import ru.cybelio.parking.ui.theme.Themes;

public class QaFragment extends BaseMvpFragment<QaPresenter.View, QaPresenter> implements QaPresenter.View, ItemListener {

    /**
     * Created in injectDependencies, and createPresenter gets the presenter from it.
     */
    private QaComponent qaComponent;

    Toolbar toolbar;
    RecyclerView recyclerView;

    /**
     * Built in initRecyclerView each time the view is created.
     */
    ServerUrlAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qa, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_urls);

        // The adapter exists before any URLs arrive, so urlsLoaded has an adapter to fill once the
        // view is created.
        initRecyclerView();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // A layout without a toolbar skips the action-bar swap, but the host's toolbar is still
        // hidden below.
        if (toolbar != null) {
            AppCompatActivity activity = ((AppCompatActivity) getActivity());
            if (activity != null) {
                activity.setSupportActionBar(toolbar);
                activity.setTitle("Тестовые контуры");
            }
        }
        // The host's own toolbar would stay above this one: hidden while this screen is shown, then
        // the app bar again, which the screen below hides itself if it has none.
        activityAdapter.getToolbar().setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(activityAdapter.getToolbar());
        activityAdapter.getToolbar().setVisibility(View.VISIBLE);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_qa, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_add:
                presenter.onAddedClick();
                handled = true;
                break;

            case R.id.action_set_default_theme:
                presenter.setTheme(Themes.DEFAULT);
                handled = true;
                break;

            case R.id.action_set_astana_theme:
                presenter.setTheme(Themes.ASTANA);
                handled = true;
                break;

            default:
                // Items not listed above fall through to the superclass.
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void showMessage(String message) {
        super.showToastWithMessage(message);
    }

    @Override
    public void urlsLoaded(List<String> urls) {
        adapter.swapItems(urls);
    }

    @Override
    public void showAddedDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        // Inflated with a null root because the view has no parent until the dialog adds it.
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_added, null);
        dialogBuilder.setView(dialogView);

        final EditText editText = (EditText) dialogView.findViewById(R.id.et_url);

        dialogBuilder.setTitle("Добавить тестовый контур");

        dialogBuilder.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                String url = editText.getText().toString();
                // An empty entry is dropped without a message, and the positive button closes the
                // dialog either way.
                if (!url.isEmpty()) {
                    presenter.onDialogOkClick(url);
                }
            }
        });

        AlertDialog alertDialog = dialogBuilder.create();
        // Opens the keyboard as the dialog appears, so the URL can be typed at once.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();
    }

    @Override
    public void closeActivity() {
        // Finishes the current activity and launches MainActivity, so the app starts again from
        // that screen.
        getActivity().finish();
        startActivity(new Intent(getContext(), MainActivity.class));
    }

    @Override
    public void setTheme(Themes theme) {
        // Theme switching is delegated to ThemeUtil with the host activity.
        ThemeUtil.changeToTheme(getActivity(), theme);
    }

    @Override
    protected void injectDependencies() {
        qaComponent = DaggerQaComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build();
        qaComponent.inject(this);
    }

    @Override
    protected QaPresenter createPresenter() {
        return qaComponent.presenter();
    }

    @Override
    protected void addObservers() {
        // The presenter's init serves as the start hook; removeObservers has no matching call.
        presenter.init();
    }

    @Override
    protected void removeObservers() {

    }

    @Override
    public String fragmentTitle() {
        return "Выбор контура";
    }

    private void initRecyclerView() {
        adapter = new ServerUrlAdapter(getContext(), this); // create an empty adapter

        // Declares that content changes don't alter the RecyclerView's own size, so it can skip
        // full relayouts.
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.list_item_divider));

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onSelectClick(String url) {
        presenter.onItemClick(url);
    }

    @Override
    public void onRemoveClick(String url) {
        presenter.onRemoveItemClick(url);
    }

    private class ServerUrlAdapter extends RecyclerListAdapter<String, ViewHolder> {

        private final ItemListener listener;

        public ServerUrlAdapter(@NotNull Context context, ItemListener listener) {
            // Starts with an empty list, and swapItems supplies the real one later.
            super(context, new ArrayList<String>());
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_server_url, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(QaFragment.ViewHolder holder, int position) {
            // The click listeners below capture serverUrl, so each row reports the URL it showed
            // when it was bound.
            String serverUrl = items.get(position);
            holder.urlText.setText(serverUrl);

            // Listeners are set again on every bind because holders are recycled; without this, a
            // reused row would report an older row's URL.
            holder.ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRemoveClick(serverUrl);
                }
            });

            holder.ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelectClick(serverUrl);
                }
            });
        }

        public void swapItems(List<String> items) {
            // Replaces the list reference rather than merging into it, then redraws every row.
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the row's text and two icons so binding avoids repeated findViewById calls.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView urlText;
        private ImageView ivRemove;
        private ImageView ivSelect;

        public ViewHolder(View view) {
            super(view);
            urlText = (TextView) view.findViewById(R.id.tv_text);
            ivRemove = (ImageView) view.findViewById(R.id.iv_remove);
            ivSelect = (ImageView) view.findViewById(R.id.iv_select);
        }
    }

}
