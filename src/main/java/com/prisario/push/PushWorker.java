/*
 * WorkManager job queued by PushManager.restartWork; each run tries to send and then queues the
 * next run, so the jobs form a chain spaced one interval apart.
 */
package com.prisario.push;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.util.AppContext;

public class PushWorker extends Worker {

    public PushWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // When WorkManager starts the process, AppContext may hold no application yet, so the
        // worker's application context is stored there for sendIfDue and restartWork to use.
        if (AppContext.getInstance().getApplication() == null) {
            Context context = getApplicationContext();
            if (context instanceof Application) {
                AppContext.getInstance().setApplication((Application) context);
            }
        }
        PushManager.getInstance().sendIfDue();
        PushManager.getInstance().restartWork();
        // Reports success in every case, whether or not a notification was sent.
        return ListenableWorker.Result.success();
    }
}
