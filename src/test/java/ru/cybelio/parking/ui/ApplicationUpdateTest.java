/*
 * Checks that each MainActivity setup asks AppStore for the latest published version code and
 * shows an update dialog only when a newer code is set. The dialog's positive button opens the
 * store page for the app's package.
 */
package ru.cybelio.parking.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import appstore.AppStore;
import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.ServerTestBase;

/** Opening the parking screen checks the app store for a newer version. */
public class ApplicationUpdateTest extends ServerTestBase {

    @After
    public void resetStore() {
        // The latest code is static state in AppStore, so it is cleared after each test to keep
        // the dialog out of later tests.
        AppStore.setLatestVersionCode(null);
    }

    @Test
    public void parkingScreenOffersTheStorePageOnlyWhenANewerVersionIsPublished() {
        signIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        // With no published code set, the screen shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        // The dialog appears only on a second, fresh MainActivity, built after the code has been
        // raised.
        AppStore.setLatestVersionCode(45);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Вышла новая версия приложения. Обновите его, чтобы пользоваться всеми возможностями.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the button's handler posted before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market scheme opens the store app directly on the package's page.
        assertEquals("market://details?id=ru.cybelio.parking", store.getDataString());
    }
}
