package com.renvinor.frame.asynctask;

import android.os.AsyncTask;

/** Starts tasks on the shared thread pool, so they run side by side. */
public class AsyncTaskUtils {

	public static void exeTask(TaskParams params, BaseTask task) {
		// The thread pool lets tasks run in parallel, and each task instance can execute only
		// once.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
