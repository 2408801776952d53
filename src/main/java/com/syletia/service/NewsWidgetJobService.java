/*
 * Runs NewsWidgetUpdater as a scheduled job. onStartJob returns true so the job stays open until
 * the updater's callback calls jobFinished without asking for a reschedule.
 */
package com.syletia.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.syletia.utils.NewsWidgetUpdater;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NewsWidgetJobService extends JobService {
    @Override
    public boolean onStartJob(final JobParameters params) {
        NewsWidgetUpdater task = new NewsWidgetUpdater();
        task.setCallback(() -> finishJob(params));
        task.start(this);
        return true;
    }

    private void finishJob(final JobParameters params) {
        jobFinished(params, false);
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        // Returning false means a job stopped by the system is dropped rather than retried.
        return false;
    }
}
