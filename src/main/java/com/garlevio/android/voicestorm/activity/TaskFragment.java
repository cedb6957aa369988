package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.List;

/**
 * Runs work at once while attached to an Activity, otherwise queues it until attachment.
 */
public abstract class TaskFragment extends HelperFragment {
    protected List pendingTasks = new LinkedList();

    /**
     * Returns the first available Runnable instance, or null if none are queued.
     */
    private Runnable pollPendingTask() {
        // Removing under the lock ensures each task is taken once. Tasks run outside the lock, so
        // a task may queue another.
        synchronized (pendingTasks) {
            if (pendingTasks.isEmpty()) {
                return null;
            }
            return (Runnable) pendingTasks.remove(0);
        }
    }

    /**
     * Runs the given Runnable instance if the fragment is currently attached
     * to an Activity. If not, enqueues it for later execution.
     */
    public void runOrQueue(@NonNull Runnable runnable) {
        if (getActivity() != null) {
            runnable.run();
        } else {
            synchronized (pendingTasks) {
                pendingTasks.add(runnable);
            }
        }
    }

    protected void runPendingTasks() {
        Runnable pendingTask;
        while ((pendingTask = pollPendingTask()) != null) {
            pendingTask.run();
        }
    }

    @Override
    @CallSuper
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The queue is drained both here and in onAttach, so tasks queued between the two still
        // run.
        runPendingTasks();
    }

    @Override
    @CallSuper
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        runPendingTasks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        synchronized (pendingTasks) {
            // Tasks still queued when the fragment is destroyed are dropped and never run.
            pendingTasks.clear();
        }
    }
}
