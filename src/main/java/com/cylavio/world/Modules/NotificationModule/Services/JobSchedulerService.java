/*
 * Schedules, runs and cancels a daily background job that shows notifications for games released
 * today. schedule registers one persisted periodic job that needs a network connection, under a
 * fixed id, unless the saved preference disables it or today's check has already run. cancel
 * removes the job and turns that preference off. When the system fires the job, onStartJob starts
 * the notification task and reports completion through jobFinished once the task's callback
 * arrives.
 */
package com.cylavio.world.Modules.NotificationModule.Services;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Modules.NotificationModule.AsyncTasks.ShowNotificationsForGamesReleasedTodayAsyncTask;

public class JobSchedulerService extends JobService {

    public static final String IS_CHECK_RELEASES_FOR_ALL = "IS_CHECK_RELEASES_FOR_ALL";
    /**
     * Preference key for whether the job should be scheduled. schedule treats a missing value as
     * true, and cancel writes false, so after a cancel each schedule call returns early until the
     * value is set back to true.
     */
    public static final String IS_CHECK_RELEASES_JOB_SCHEDULED = "IS_CHECK_RELEASES_JOB_ENABLED";

    static public String CLASS_NAME = JobSchedulerService.class.getSimpleName();
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, the period passed to setPeriodic.
     */
    public static final long ONE_DAY_INTERVAL = 86400000L;
    /**
     * Fixed id shared by schedule and cancel. Scheduling again with the same id replaces the
     * existing job rather than adding a second one.
     */
    private static final int JOB_ID = 1;

    public static void cancel(Context context) {

        App.h.logDebug(CLASS_NAME, "cancel", "Called");

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(JOB_ID);

        AppSettings.savePref(IS_CHECK_RELEASES_JOB_SCHEDULED, false);
    }

    public static void clearCache() {

        ShowNotificationsForGamesReleasedTodayAsyncTask.clearCache();
    }

    public static void schedule(Context context) {

        if (!AppSettings.getPref(IS_CHECK_RELEASES_JOB_SCHEDULED, true)) {

            return;
        }

        if (ShowNotificationsForGamesReleasedTodayAsyncTask.hasAlreadyRunForToday()) {

            return;
        }

        App.h.logDebug(CLASS_NAME, "schedule", "Called");

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName componentName = new ComponentName(context, JobSchedulerService.class);

        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, componentName);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setPeriodic(ONE_DAY_INTERVAL); // run this job every 24 hr
        // A persisted job survives a device reboot.
        builder.setPersisted(true);

        scheduler.schedule(builder.build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {

        // Returning false tells the system no work is pending, so the job ends at once when the
        // app helper is not set up.
        if (App.h == null) {
            return false;
        }

        App.h.logDebug(CLASS_NAME, "onStartJob", "Called");

        Context context = getApplicationContext();
        if (context != null) {
            // spawn a new async task
            ShowNotificationsForGamesReleasedTodayAsyncTask asyncTask = new ShowNotificationsForGamesReleasedTodayAsyncTask(context, asyncResult -> {
                // Task complete, notify the system that we're done.
                jobFinished(params, !asyncResult);
            });
            // this call must be run on a UI thread
            asyncTask.execute();
        }

        // true means work goes on in the task, so the job stays active until jobFinished is
        // called. The task's callback passes !asyncResult, which asks the system to reschedule
        // when the task reports failure.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false means a job the system stops early is not rescheduled beyond its normal period.
        return false;
    }

    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);

        App.h.logDebug(CLASS_NAME, "onStart", "Called");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        App.h.logDebug(CLASS_NAME, "onStartCommand", "Called");

        return super.onStartCommand(intent, flags, startId);
    }
}
