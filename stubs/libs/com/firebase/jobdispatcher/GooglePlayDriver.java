// Stand-in for Firebase JobDispatcher's com.firebase.jobdispatcher.GooglePlayDriver (not available).
// It does not wait on Google Play services: it starts the job's service at once, with the action
// com.firebase.jobdispatcher.ACTION_EXECUTE and the job's tag.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver {

    static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";
    static final String EXTRA_TAG = "tag";

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    int schedule(Job job) {
        context.startService(new Intent(context, job.getService())
                .setAction(ACTION_EXECUTE)
                .putExtra(EXTRA_TAG, job.getTag()));
        return 0;
    }
}
