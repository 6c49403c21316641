/*
 * Drives AuthActivity from its start screen. Each test begins with a freshly set-up activity and
 * taps buttons through a helper that idles the main looper, so fragment changes and posted work
 * finish. It then reads the outcome from fragments, toasts, started intents and the
 * ParkingSharedPreferences file. Sign-in is checked against the test server's account, while
 * registration and password restore run in a WebView whose client decides, from the URL being
 * loaded, when the flow is over.
 */
package ru.cybelio.parking.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.R;
import ru.cybelio.parking.ServerTestBase;
import ru.cybelio.parking.ui.activity.AuthActivity;
import ru.cybelio.parking.ui.fragment.auth.LogInFragment;
import ru.cybelio.parking.ui.fragment.auth.StartScreenFragment;

/** The sign-in start screen, sign-in, registration and password restore (AuthActivity). */
public class AuthActivityTest extends ServerTestBase {

    private AuthActivity auth;

    @Before
    public void openStartScreen() {
        // setup with no intent opens on the start screen, which is where every test begins.
        auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
    }

    private void tap(int id) {
        auth.findViewById(id).performClick();
        // Clicks that switch fragments or post work take effect only once the main looper runs, so
        // every tap is followed by idling it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText field(int id) {
        return auth.findViewById(id);
    }

    private Fragment shown(int containerId) {
        return auth.getSupportFragmentManager().findFragmentById(containerId);
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the name must match the file the activity writes the login to.
        return auth.getSharedPreferences("ParkingSharedPreferences", 0);
    }

    @Test
    public void startScreenShowsTheTermsLinkAndBackCancelsTheSignIn() {
        TextView policy = auth.findViewById(R.id.policy_agreement);
        assertEquals("Используя приложение, вы принимаете:\nУсловия предоставления услуг \nи Политику конфиденциальности",
                policy.getText().toString());
        // The first URL span is the terms link; clicking it starts an ACTION_VIEW intent for the
        // page.
        policy.getUrls()[0].onClick(policy);
        Intent browser = shadowOf(auth).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://city-k.example/privacy", browser.getDataString());

        // Back on the start screen finishes with RESULT_CODE_AUTH_CANCELLED_BY_USER, so a caller
        // can tell a cancel from a sign-in.
        auth.onBackPressed();
        assertEquals(AuthActivity.RESULT_CODE_AUTH_CANCELLED_BY_USER, shadowOf(auth).getResultCode());
        assertTrue(auth.isFinishing());
    }

    @Test
    public void signInWithEmailAndPasswordOpensTheMainScreen() {
        tap(R.id.login_cabinet_button);
        // Leading and trailing spaces and mixed case still sign in; the assertions below show how
        // the login is stored.
        field(R.id.login_edit_text).setText(" Ivanov@Example.RU ");
        field(R.id.password_edit_text).setText("parking1");
        tap(R.id.login_button);
        // Sign-in goes through the server, so the test waits for the activity to finish rather
        // than checking at once.
        await(auth::isFinishing);

        Intent main = shadowOf(auth).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity is started with NEW_TASK and CLEAR_TOP, so an instance already running is
        // brought forward with the activities above it cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        // the login is stored as the server knows it: trimmed and lower-cased
        assertEquals("ivanov@example.ru", prefs().getString("username", null));
        assertEquals("parking1", prefs().getString("password", null));
    }

    @Test
    public void signInChecksItsFieldsAndAWrongPasswordStoresNothing() {
        tap(R.id.login_cabinet_button);
        // With both fields empty only the login shows an error: the fields are checked in order,
        // and checking stops at the first empty one.
        tap(R.id.login_button);
        assertEquals("Поле не должно быть пустым!", field(R.id.login_edit_text).getError().toString());
        assertNull(field(R.id.password_edit_text).getError());

        field(R.id.login_edit_text).setText("ivanov@example.ru");
        tap(R.id.login_button);
        // Once the login is filled in, the empty password is reported next.
        assertEquals("Поле не должно быть пустым!", field(R.id.password_edit_text).getError().toString());

        // the keyboard's action on the password field signs in as the button does
        field(R.id.password_edit_text).setText("parking2");
        field(R.id.password_edit_text).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The server rejects the password asynchronously, so the test waits for the toast.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Неверный email или пароль", ShadowToast.getTextOfLatestToast());
        // A failed sign-in writes no username, starts no activity and keeps the screen open.
        assertNull(prefs().getString("username", null));
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertFalse(auth.isFinishing());
    }

    @Test
    public void registrationFinishesOnTheSitesFinishPage() {
        tap(R.id.registration_button);
        WebView web = auth.findViewById(R.id.web_view);
        // Registration loads the site's register page in an embedded WebView.
        assertEquals("https://city-k.example/auth/register", shadowOf(web).getLastLoadedUrl());

        // Returning false lets the WebView load the intermediate page itself, and no toast is
        // shown.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://city-k.example/auth/register/confirm"));
        assertNull(ShadowToast.getTextOfLatestToast());

        // The finish page is intercepted: true means the WebView does not load it, and the
        // activity shows a toast, removes the web fragment and returns to the start screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://city-k.example/auth/register/finish?id=7"));
        assertEquals("Регистрация завершена. Авторизуйтесь по вашим учетным данным", ShadowToast.getTextOfLatestToast());
        assertNull(shown(R.id.web_view_content_frame));
        assertTrue(shown(R.id.content_frame) instanceof StartScreenFragment);
    }

    @Test
    public void passwordRestoreFinishesWhenTheSiteReturnsToItsSignInPage() {
        tap(R.id.login_cabinet_button);
        tap(R.id.forgot_password_button);
        WebView web = auth.findViewById(R.id.web_view);
        assertEquals("https://city-k.example/auth/restore", shadowOf(web).getLastLoadedUrl());

        // only a URL that ends with /auth means the password was restored
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://city-k.example/auth/restore/sent"));
        assertNull(ShadowToast.getTextOfLatestToast());

        // The bare sign-in URL ends the flow with a toast and removes the web fragment.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://city-k.example/auth"));
        assertEquals("Пароль восстановлен. Авторизуйтесь по вашим учетным данным", ShadowToast.getTextOfLatestToast());
        assertNull(shown(R.id.web_view_content_frame));
        // Restore returns to LogInFragment, the screen it was opened from, whereas registration
        // returned to the start screen.
        assertTrue(shown(R.id.content_frame) instanceof LogInFragment);
    }
}
