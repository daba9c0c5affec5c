// Stand-in for Dexter written for this project.
package com.karumi.dexter;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks and requests permissions on the calling thread. The request's outcome goes to the
 * activity's onRequestPermissionsResult; the listener hears only the cases settled without asking.
 */
public final class Dexter {
    /**
     * Passed to requestPermissions; the activity must match this code in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 42;

    private final Activity activity;
    private List<String> permissions = new ArrayList<>();
    private MultiplePermissionsListener listener;

    private Dexter(Activity activity) {
        this.activity = activity;
    }

    public static Dexter withActivity(Activity activity) {
        return new Dexter(activity);
    }

    public Dexter withPermissions(String... permissions) {
        this.permissions = new ArrayList<>(Arrays.asList(permissions));
        return this;
    }

    public Dexter withListener(MultiplePermissionsListener listener) {
        this.listener = listener;
        return this;
    }

    /** Everything already runs on the calling thread. */
    public Dexter onSameThread() {
        return this;
    }

    public void check() {
        final List<String> granted = new ArrayList<>();
        final List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) granted.add(permission);
            else denied.add(permission);
        }
        if (denied.isEmpty()) {
            if (listener != null) listener.onPermissionsChecked(new MultiplePermissionsReport(granted, denied));
            return;
        }
        List<PermissionRequest> rationale = new ArrayList<>();
        for (String permission : denied) {
            if (activity.shouldShowRequestPermissionRationale(permission)) rationale.add(new PermissionRequest(permission));
        }
        // With no listener, or no permission needing a rationale, the prompt is shown at once and
        // the listener hears nothing more.
        if (rationale.isEmpty() || listener == null) {
            request(denied);
            return;
        }
        listener.onPermissionRationaleShouldBeShown(rationale, new PermissionToken() {
            private boolean used;

            @Override
            public void continuePermissionRequest() {
                // Each token acts once; later calls to either method are ignored.
                if (used) return;
                used = true;
                request(denied);
            }

            @Override
            public void cancelPermissionRequest() {
                if (used) return;
                used = true;
                listener.onPermissionsChecked(new MultiplePermissionsReport(granted, denied));
            }
        });
    }

    private void request(List<String> denied) {
        activity.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
    }
}
