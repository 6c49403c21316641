/*
 * Shows a form with two text fields, vrp and sts, and a check button that stays disabled until
 * both fields hold text. Any edit in either field re-runs textChanged over both current values,
 * and the same check runs once when the view is built. A click passes both strings to the
 * presenter. The presenter can fill the fields through setLastVrpAndSts and move on through
 * navigateToFines, which hands the pair to the host activity as a CheckFineFragmentListener. The
 * Dagger component built in injectDependencies is also the source of the presenter, so it must
 * exist before createPresenter runs.
 */
package ru.cybelio.parking.ui.fragment.fine;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import common.views.TypefacedTextView;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.fine.CheckFinesComponent;
import ru.cybelio.parking.di.fine.DaggerCheckFinesComponent;
import ru.cybelio.parking.domain.FindFine;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.presenter.fine.CheckFinesPresenter;
import ru.cybelio.parking.ui.theme.ThemeUtil;

public class CheckFinesFragment extends BaseMvpFragment<CheckFinesPresenter.View, CheckFinesPresenter> implements CheckFinesPresenter.View {

    /**
     * Set in injectDependencies and read by createPresenter; null until injection has run.
     */
    private CheckFinesComponent checkFinesComponent;

    private EditText vrpEditText;
    private EditText stsEditText;
    private TypefacedTextView button;

    /**
     * The host activity, cast in onAttach and cleared in onDetach.
     */
    private CheckFineFragmentListener listener;

    /**
     * Attaches an empty arguments bundle; this screen takes no input values from its creator.
     */
    public static CheckFinesFragment newInstance() {
        Bundle args = new Bundle();
        CheckFinesFragment fragment = new CheckFinesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_fines, container, false);
        button = (TypefacedTextView) view.findViewById(R.id.tv_check_fines);
        vrpEditText = (EditText) view.findViewById(R.id.et_vrp);
        stsEditText = (EditText) view.findViewById(R.id.et_sts);

        // Both watchers act only after an edit is applied, and they read both fields rather than
        // just the edited one, so the button state always reflects the pair. Calls to setText from
        // setLastVrpAndSts fire them too.
        vrpEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                textChanged(vrpEditText.getText().toString(), stsEditText.getText().toString());
            }
        });

        stsEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                textChanged(vrpEditText.getText().toString(), stsEditText.getText().toString());
            }
        });


        // The button is enabled only through textChanged, so a click normally hands the presenter
        // two non-empty strings.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vrp = vrpEditText.getText().toString();
                String sts = stsEditText.getText().toString();

                presenter.onCheckFinesClick(vrp, sts);
            }
        });

        // Sets the initial button state, for example disabled for two empty fields, because the
        // watchers fire only on later edits.
        textChanged(vrpEditText.getText().toString(), stsEditText.getText().toString());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast if the host activity does not implement the listener, with a message naming
        // the required interface.
        try {
            listener = (CheckFineFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + CheckFineFragmentListener.class.getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public int getDesiredStatusBarColorResource() {

        int resId = R.color.color_primary_dark;
        Activity activity = getActivity();

        if (activity != null) {
            resId = ThemeUtil.getDrawable(getActivity(), R.attr.colorAlternativeStatusBar);
        }

        return resId;
    }

    @Override
    protected void injectDependencies() {
        // Builds the component from the application instance and its parking component, then
        // injects this fragment. createPresenter depends on this having run first.
        this.checkFinesComponent = DaggerCheckFinesComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build();

        this.checkFinesComponent.inject(this);
    }

    @Override
    protected CheckFinesPresenter createPresenter() {
        return checkFinesComponent.presenter();
    }

    @Override
    protected void addObservers() {
    }

    @Override
    protected void removeObservers() {
    }

    @Override
    public void navigateToFines(String vrp, String sts) {
        listener.onOpenFines(vrp, sts);
    }

    @Override
    public void setLastVrpAndSts(FindFine findFine) {

        if (findFine.getVrp() != null) {
            vrpEditText.setText(findFine.getVrp());
        }

        if (findFine.getSts() != null) {
            stsEditText.setText(findFine.getSts());
        }
    }

    @Override
    public void showMessage(String message) {
        super.showToastWithMessage(message);
    }

    @Override
    public void showProgress() {
        super.showProgressBar();
    }

    @Override
    public void hideProgress() {
        super.hideProgressBar();
    }

    @Override
    public String fragmentTitle() {
        return "Проверка штрафов";
    }

    /**
     * Enables the button only when both strings are non-null and non-empty. For example, ("A123",
     * "") disables it and ("A123", "99") enables it.
     */
    private void textChanged(String vrp, String sts) {
        if ((vrp != null && vrp.length() > 0) &&
                (sts != null && sts.length() > 0)) {
            button.setEnabled(true);
        } else {
            button.setEnabled(false);
        }
    }

    /**
     * Implemented by the host activity to receive the vrp and sts pair once the presenter asks to
     * navigate.
     */
    public interface CheckFineFragmentListener {
        void onOpenFines(String vrp, String sts);
    }
}
