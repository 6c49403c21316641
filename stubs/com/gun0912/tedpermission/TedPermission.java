// Replacement for the TedPermission library (not served here): checks the permissions with the platform and asks
// the user for the missing ones through a headless fragment of the caller's activity.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;

public class TedPermission {
    private final Context context;
    private PermissionListener listener;
    private String deniedMessage;
    private String[] permissions = new String[0];

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Answers on the main looper after the caller returns, at once when all are held, else from the user's answer. */
    public void check() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> denied = denied();
                if (denied.isEmpty()) {
                    answer(denied);
                    return;
                }
                // The context must be a FragmentActivity, because the asking fragment is added to
                // it; TedPermission itself starts its own activity and accepts any context.
                Asker asker = new Asker();
                asker.owner = TedPermission.this;
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(asker, null).commitNow();
                asker.requestPermissions(denied.toArray(new String[0]), 1);
            }
        });
    }

    private ArrayList<String> denied() {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void answer(ArrayList<String> denied) {
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            if (deniedMessage != null) {
                // The denied message appears here as a long toast; TedPermission itself shows it
                // in a dialog that can open the app's settings.
                Toast.makeText(context, deniedMessage, Toast.LENGTH_LONG).show();
            }
            listener.onPermissionDenied(denied);
        }
    }

    /** Receives the user's answer, which the platform has applied by then; one restored without its owner only goes. */
    public static class Asker extends Fragment {
        TedPermission owner;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (owner != null) {
                owner.answer(owner.denied());
            }
        }
    }
}
