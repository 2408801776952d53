/*
 * Queues each received intent on the IntentService worker thread and runs one NewsWidgetUpdater
 * for it, ignoring the intent's contents.
 */
package com.syletia.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.syletia.utils.NewsWidgetUpdater;

public class WidgetIntentService extends IntentService {
    public WidgetIntentService() {
        super(null);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        new NewsWidgetUpdater().start(this);
    }
}
