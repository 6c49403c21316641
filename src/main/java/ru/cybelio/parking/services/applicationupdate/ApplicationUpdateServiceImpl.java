/*
 * Compares the installed version code with the latest one the store reports. Only when the store's
 * code is higher does it show a dialog whose positive button opens the app's store page.
 */
package ru.cybelio.parking.services.applicationupdate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import appstore.AppStore;

/**
 * Asks the app store for the latest version of the app and offers the update when it is newer
 * than the installed one.
 */
public class ApplicationUpdateServiceImpl implements ApplicationUpdateService {

    private Context context;

    public ApplicationUpdateServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setContext(Context context) {
        // An AlertDialog needs an activity context, so this must be an activity that is on screen
        // when checkUpdateAndShowDialog runs.
        this.context = context;
    }

    @Override
    public void checkUpdateAndShowDialog() {
        final String packageName = context.getPackageName();
        try {
            int installed = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            // An equal or lower store version means no dialog; for example, installed 12 and
            // latest 13 goes on to show it.
            if (AppStore.getLatestVersionCode(context) <= installed) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, the check ends without a dialog.
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Доступно обновление")
                .setMessage("Вышла новая версия приложения. Обновите его, чтобы пользоваться всеми возможностями.")
                .setPositiveButton("Обновить", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the context field at click time, so a context set after the dialog
                        // opened is the one used.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, AppStore.getStorePage(packageName)));
                    }
                })
                .setNegativeButton("Позже", null)
                .show();
    }
}
