// Stand-in for UpdateManager of the in-app updater library
// (com.sanojpunchihewa.updatemanager, not served here). The real one asks the Play
// Store (Play Core) whether a newer version exists; there is no store here, so it
// only records the request and never starts an update.
package com.sanojpunchihewa.updatemanager;

import android.app.Activity;
import android.util.Log;

public class UpdateManager {
    private static final String TAG = "UpdateManager";

    private final Activity activity;
    private int mode;

    private UpdateManager(Activity activity) {
        this.activity = activity;
    }

    public static UpdateManager Builder(Activity activity) {
        return new UpdateManager(activity);
    }

    /** 0 is a flexible update, 1 an immediate one. */
    public UpdateManager mode(int mode) {
        this.mode = mode;
        return this;
    }

    public void start() {
        Log.i(TAG, "No app store available: update check (mode " + mode + ") skipped for "
                + activity.getPackageName());
    }

    /** No update is ever downloaded, so there is nothing to resume. */
    public void continueUpdate() {
    }
}
