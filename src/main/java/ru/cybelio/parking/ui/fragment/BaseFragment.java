/*
 * Base support-library fragment that binds the host activity through an optional adapter
 * interface, finds a shared progress view in each layout, and works out in onDestroy whether the
 * fragment is really leaving the hierarchy. onAttach binds activityAdapter and onDetach clears it,
 * so the adapter is usable only between the two calls. The state-saved flag is set in
 * onSaveInstanceState and cleared in onStart and onResume. It lets onDestroy tell a destroy that
 * goes with a save from a real removal, and only a real removal calls onRemoveFromBackStack. The
 * toast and soft keyboard helpers all do nothing while the fragment has no activity.
 */
package ru.cybelio.parking.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import ru.cybelio.parking.R;

public abstract class BaseFragment extends Fragment {

    /**
     * Calls a host activity may take from its fragments; onAttach uses the activity itself as the
     * adapter only when it implements this interface.
     */
    public interface ActivityAdapter {
        void setDrawerIndicatorEnabled(boolean enable);
        void setToolbarOverflowsContent(boolean overflow);
        ActionBar getAppActionBar();
        Toolbar getToolbar();
        void setApplicationProgressWheelVisible(boolean isVisible);
        void updateApplicationActionBar();
    }

    protected static final String KEY_CONTENT_VISIBILITY = "key_content_visibility";

    /**
     * Set in onAttach and nulled in onDetach, so it is never null while attached; with the
     * fallback adapter, getAppActionBar and getToolbar return null, so callers must handle null.
     */
    protected ActivityAdapter activityAdapter;
    /**
     * True from onSaveInstanceState until the next onStart or onResume.
     */
    private boolean mIsStateSaved;

    /**
     * No-op fallback for hosts that do not implement ActivityAdapter, so subclasses can call the
     * adapter without a type check.
     */
    private class FakeActivityAdapter implements ActivityAdapter {

        @Override
        public void setDrawerIndicatorEnabled(boolean enable) {

        }

        @Override
        public void setToolbarOverflowsContent(boolean overflow) {

        }

        @Override
        public ActionBar getAppActionBar() {
            return null;
        }

        @Override
        public Toolbar getToolbar() {
            return null;
        }

        @Override
        public void setApplicationProgressWheelVisible(boolean isVisible) {

        }

        @Override
        public void updateApplicationActionBar() {

        }

    }

    /**
     * Null when the inflated layout has no view with the progress_wheel id; showProgressBar and
     * hideProgressBar then do nothing.
     */
    protected View progressBar;

    public BaseFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that add menu items must call setHasOptionsMenu(true) after super.onCreate,
        // or this reset wins.
        setHasOptionsMenu(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = view.findViewById(R.id.progress_wheel);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast failure is the type test: an activity that does not implement the interface
            // throws ClassCastException and gets the fallback.
            this.activityAdapter = (ActivityAdapter) activity;
        } catch (ClassCastException e) {
            this.activityAdapter = new FakeActivityAdapter();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so a detached fragment does not keep it.
        activityAdapter = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing here means a destroy after a restart is judged by the removal checks, not by an
        // earlier save.
        mIsStateSaved = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsStateSaved = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mIsStateSaved = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nothing runs while the activity is finishing, since every fragment is then destroyed
        // along with it.
        if(!getActivity().isFinishing()) {
            // State was saved, so this destroy goes with a save; the flag is reset and the removal
            // hook is skipped.
            if(mIsStateSaved) {
                mIsStateSaved = false;
            } else {
                // Example: a child whose own isRemoving() is false still gets
                // onRemoveFromBackStack when its parent or any ancestor is being removed; the loop
                // stops at the first removing ancestor or at the top.
                boolean anyParentIsRemoving = false;
                Fragment parent = getParentFragment();
                while (!anyParentIsRemoving && parent != null) {
                    anyParentIsRemoving = parent.isRemoving();
                    parent = parent.getParentFragment();
                }
                if (isRemoving() || anyParentIsRemoving) {
                    onRemoveFromBackStack();
                }
            }
        }
    }

    /**
     * Each concrete fragment supplies its title; BaseUntitledFragment returns null and the auth
     * screens return fixed strings.
     */
    public abstract String fragmentTitle();

    public void showProgressBar()
    {
        if(progressBar != null)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBar()
    {
        if(progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Выводит тост с сообщением об ошибке
     * @param errorMessage текст сообщения
     */
    protected void showToastWithMessage(String errorMessage) {
        // A null or empty message, or a fragment with no activity, shows nothing.
        if(getActivity() != null && errorMessage != null && errorMessage.length()> 0) {
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /** Этот метод должен быть переопределен в потомках для обработки нажатия кнопки "Назад"
     *
     * @return Следует вернуть true, чтобы перехватить нажатие и коректно завершить текущий экран,
     * а также сигнализировать контейнеру что обработка нажатия завершена.
     */
    public boolean onBackButtonPressed() {
        // The default reports the press as not consumed.
        return false;
    }

    /** Метод вызывается в onDestroy фрагмента. Метод вызывается только в том случае,
     * если он был физически удален из иерархии Activity/Fragment.
     */
    protected void onRemoveFromBackStack() {
    }

    /**
     * Default status bar color resource; subclasses override it to change the color.
     */
    @ColorRes
    public int getDesiredStatusBarColorResource() {
        return R.color.color_primary_dark;
    }

    protected void hideSoftKeyboard() {
        if (getActivity() != null) {
            // With a focused view, the keyboard is hidden through that view's window token;
            // HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
            if(getActivity().getCurrentFocus() != null) {
                InputMethodManager inputManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                // With no focused view there is no token, so the window's soft input mode is set
                // to always hidden instead, and it stays that way for that window.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
    }

    protected void showSoftKeyboard(View view) {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT marks the request as not coming directly from the user.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

}
