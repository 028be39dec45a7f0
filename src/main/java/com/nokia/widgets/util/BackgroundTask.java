package com.nokia.widgets.util;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * A task whose {@link #compute()} runs off the event thread; {@link #finished()} then
 * runs on the event thread, also when the task was cancelled or failed, and reads the
 * result with {@link #get()}.
 */
public abstract class BackgroundTask<T> {

    private final SwingWorker<T, Void> worker = new SwingWorker<T, Void>() {
        @Override
        protected T doInBackground() throws Exception {
            return compute();
        }

        @Override
        protected void done() {
            finished();
        }
    };

    protected abstract T compute() throws Exception;

    /** Runs on the event thread once the task has ended. */
    protected abstract void finished();

    /** Starts the task on a worker thread. */
    public void start() {
        worker.execute();
    }

    /** Returns the result; throws when the task was cancelled or failed. */
    public T get() throws InterruptedException, ExecutionException {
        return worker.get();
    }

    public boolean cancel(boolean mayInterrupt) {
        return worker.cancel(mayInterrupt);
    }
}
