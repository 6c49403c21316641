// Replacement for the TedPermission library (not served here): checks the permissions with the platform, asks no one.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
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

    /** Answers on the main looper after the caller returns, as the asking library does. */
    public void check() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> denied = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        denied.add(permission);
                    }
                }
                if (listener == null) {
                    return;
                }
                if (denied.isEmpty()) {
                    listener.onPermissionGranted();
                } else {
                    if (deniedMessage != null) {
                        Toast.makeText(context, deniedMessage, Toast.LENGTH_LONG).show();
                    }
                    listener.onPermissionDenied(denied);
                }
            }
        });
    }
}
