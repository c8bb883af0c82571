package com.solvitro.app.service;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * The deferred part of push handling: MyFirebaseMessagingService schedules this job (tag
 * "my-job-tag") once for every data message. The notification itself is already posted by then,
 * so the job only logs that it ran and finishes at once.
 */
public class MyJobService extends JobService {

    private static final String TAG = "MyJobService";

    /**
     * onStartJob runs on the main thread. Work added here must move off it, and the method must
     * then return true until jobFinished is called.
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d(TAG, "Performing long running task in scheduled job");
        // false: nothing keeps running in the background, the job is done.
        return false;
    }

    /**
     * Returning true here would ask the dispatcher to reschedule a job stopped before it finished.
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // false: a stopped job is not retried.
        return false;
    }
}
