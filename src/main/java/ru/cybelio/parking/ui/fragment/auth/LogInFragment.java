/*
 * Login screen that checks both fields are filled, lower-cases and trims the username, and asks
 * the account data provider to fetch and save the account. On success it tells the host activity
 * through SignInFragmentListener; on error it shows a toast. The data provider is injected in
 * onCreate, the views and listeners are wired in onCreateView, and the host listener is held from
 * onAttach to onDetach. Taps and vertical swipes on the root move focus between the username and
 * password fields. The keyboard action on the password field follows the same path as the login
 * button.
 */
package ru.cybelio.parking.ui.fragment.auth;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;

import javax.inject.Inject;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.FragmentEntityLoadedCallback;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.account.AccountComponent;
import ru.cybelio.parking.di.account.DaggerAccountComponent;
import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.ui.fragment.BaseUntitledFragment;
import ru.cybelio.parking.ui.fragment.FragmentRequestCallback;

public class LogInFragment extends BaseUntitledFragment implements View.OnClickListener {

    /**
     * Host callbacks; onAttach throws if the activity does not implement them.
     */
    public interface SignInFragmentListener {
        void onRestorePasswordButtonClicked();
        void onSignIn();
    }

    private MaterialEditText usernameEditText;
    private MaterialEditText passwordEditText;
    private View btnLogin;
    private SignInFragmentListener listener;

    /**
     * Set by injectDependencies in onCreate, so it is ready before any click can reach signIn.
     */
    @Inject
    AccountDataProvider accountDataProvider;
    /**
     * Built in injectDependencies and kept after injection.
     */
    AccountComponent accountComponent;

    /**
     * Touch coordinates of the current gesture; ACTION_UP compares the two y values and then
     * resets all four to zero.
     */
    private float x_down = 0;
    private float y_down = 0;
    private float x_up = 0;
    private float y_up = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectDependencies();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // A plain tap on the background moves focus from the username field to the password field,
        // and does nothing when the username field is not focused.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(usernameEditText.isFocused()){
                    usernameEditText.clearFocus();
                    passwordEditText.setFocusable(true);
                    passwordEditText.requestFocus();
                }
            }
        });
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getActionMasked strips the pointer index, so these cases also match multi-touch
                // events.
                int action = event.getActionMasked();
                boolean bRet = false;
                switch (action){
                    case MotionEvent.ACTION_DOWN:{
                        x_down = event.getX();
                        y_down = event.getY();
                        Log.d("Swipe", "y_down" + y_down);
                        break;
                    }
                    case MotionEvent.ACTION_UP:{
                        x_up = event.getX();
                        y_up = event.getY();
                        Log.d("Swipe", "y_up" + y_up);
                        // Screen y grows downward, so an upward swipe ends above where it began;
                        // for example, down at y=400 and up at y=250 moves focus to the password
                        // field.
                        if(y_up < y_down){
                                if(usernameEditText.isFocused()){
                                    usernameEditText.clearFocus();
                                    passwordEditText.setFocusable(true);
                                    passwordEditText.requestFocus();
                                    bRet =false;
                                }
                        } else if(y_up > y_down){
                                // A downward swipe, for example down at 250 and up at 400, moves
                                // focus back to the username field when the password field has it.
                                if(passwordEditText.isFocused()){
                                    passwordEditText.clearFocus();
                                    usernameEditText.setFocusable(true);
                                    usernameEditText.requestFocus();
                                    // Returning true consumes ACTION_UP, so the root's
                                    // onTouchEvent never sees it and the click listener does not
                                    // also run.
                                    bRet = true;
                                }
                        }
                        x_down = 0;
                        y_down = 0;
                        x_up = 0;
                        y_up = 0;
                        break;
                    }
                }
                // False lets the root's own touch handling go on, so a tap with equal y values
                // still reaches the click listener above.
                return bRet;
            }
        });
        usernameEditText = (MaterialEditText) rootView.findViewById(R.id.login_edit_text);
        passwordEditText = (MaterialEditText) rootView.findViewById(R.id.password_edit_text);
        // Any editor action on the password field, such as the keyboard's done key, runs the login
        // click path.
        passwordEditText.setOnEditorActionListener(etPasswordOnEditorActionListener);
        btnLogin = rootView.findViewById(R.id.login_button);
        btnLogin.setOnClickListener(this);
        rootView.findViewById(R.id.forgot_password_button).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Unlike BaseFragment's adapter, this listener is required: a failed cast is rethrown
            // with a message that names the activity.
            listener = (SignInFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement SignInFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach find no listener.
        listener = null;
    }

    private TextView.OnEditorActionListener etPasswordOnEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
            // Returning false leaves the event unhandled, so the editor's default action still
            // runs.
            onClick(btnLogin);
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_button) {
            // The username is checked first, so when both fields are empty only the username field
            // shows the error.
            if (usernameEditText.getText().length() == 0) {
                usernameEditText.setError("Поле не должно быть пустым!");
            } else if (passwordEditText.getText().length() == 0) {
                passwordEditText.setError("Поле не должно быть пустым!");
            } else {
                signIn();
            }
        } else if (v.getId() == R.id.forgot_password_button) {
            // Hands navigation to the password-restore flow over to the host activity.
            listener.onRestorePasswordButtonClicked();
        }
    }

    private void signIn() {
        // The username is lower-cased and then trimmed, so " User@Mail " becomes "user@mail"; the
        // password is sent exactly as typed.
        final String username = usernameEditText.getText().toString().toLowerCase().trim();
        final String password = passwordEditText.getText().toString();

        // The result comes back through AuthComplete, which holds this fragment as its referent.
        accountDataProvider.getAccountWithSave(username, password, new AuthComplete(this));
    }

    private void injectDependencies() {
        // The component takes a module built on the application instance plus the application's
        // parking component; inject then assigns accountDataProvider.
        accountComponent = DaggerAccountComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build();
        accountComponent.inject(this);
    }

    /**
     * Public form of the background-tap behaviour: it moves focus to the password field only when
     * the username field has it.
     */
    public void focusablePasswordEditText(){
        if(usernameEditText.isFocused()){
            usernameEditText.clearFocus();
            passwordEditText.setFocusable(true);
            passwordEditText.requestFocus();
        }
    }
    /**
     * The reverse of focusablePasswordEditText; it does nothing unless the password field is
     * focused.
     */
    public void focusedUsernameEditText(){
        if(passwordEditText.isFocused()){
            passwordEditText.clearFocus();
            usernameEditText.setFocusable(true);
            usernameEditText.requestFocus();
        }
    }

    private class SignInCallback extends FragmentRequestCallback<Boolean, LogInFragment> {

        public SignInCallback(LogInFragment owner) {
            super(owner);
        }

        @Override
        public void done(Boolean result, Exception exception) {
            if (exception == null) {
                if (result && getReferent().listener != null) {
                    getReferent().listener.onSignIn();
                }
            } else {
                showToastWithMessage(exception.getMessage());
            }
        }
    }




    /**
     * Result handler for getAccountWithSave: success notifies the host, and an error shows a
     * toast.
     */
    private class AuthComplete extends FragmentEntityLoadedCallback<PersonalInfo, LogInFragment> {

        public AuthComplete(LogInFragment owner) {
            super(owner);
        }


        @Override
        public void onCompletion(PersonalInfo info) {
            // The host is notified only if the referent is still there and still has a listener.
            if(getReferent() != null && getReferent().listener != null) {
                getReferent().listener.onSignIn();
            }
        }

        @Override
        public void onError(Error error) {
            // Every error gives the same fixed message, whatever its cause.
            showToastWithMessage("Неверный email или пароль");
        }
    }
}
