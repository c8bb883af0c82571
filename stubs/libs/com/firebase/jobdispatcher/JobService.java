// Stand-in for Firebase JobDispatcher's com.firebase.jobdispatcher.JobService (not available): a
// Service that runs onStartJob for each job started at it, then stops itself.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStartJob(new JobParameters(
                intent == null ? null : intent.getStringExtra(GooglePlayDriver.EXTRA_TAG)));
        // Stops at once whatever onStartJob returns, unlike the library, where true keeps the job
        // running.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
