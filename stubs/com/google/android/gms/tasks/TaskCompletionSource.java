/*
 * Stand-in for Play services' task producer (com.google.android.gms.tasks.TaskCompletionSource):
 * the producer sets a result once; listeners added before or after are told.
 */
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class TaskCompletionSource<TResult> {

    private final SourceTask task = new SourceTask();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result);
    }

    private final class SourceTask extends Task<TResult> {
        private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
        private boolean complete;
        private TResult result;

        void complete(TResult value) {
            List<OnCompleteListener<TResult>> toCall;
            synchronized (this) {
                if (complete) {
                    throw new IllegalStateException("Task is already complete");
                }
                complete = true;
                result = value;
                toCall = new ArrayList<>(listeners);
                listeners.clear();
            }
            // Listeners run on the thread that sets the result, unlike Play services, which calls
            // them on the main thread.
            for (OnCompleteListener<TResult> listener : toCall) {
                listener.onComplete(this);
            }
        }

        @Override
        public synchronized boolean isSuccessful() {
            return complete;
        }

        @Override
        public synchronized TResult getResult() {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            return result;
        }

        @Override
        public synchronized Exception getException() {
            return null;
        }

        @Override
        public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
            synchronized (this) {
                if (!complete) {
                    listeners.add(listener);
                    return this;
                }
            }
            // On a task that is already complete, the listener runs at once on the caller's
            // thread, unlike Play services, which posts it to the main thread.
            listener.onComplete(this);
            return this;
        }
    }
}
