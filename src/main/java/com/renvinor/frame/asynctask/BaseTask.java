/*
 * Base for background work on AsyncTask. A subclass's doInBackground fills arrReturn and msg and
 * returns TASK_DONE or TASK_FAILED. onPostExecute then hands them to the listener on the main
 * thread, tagged with taskType so one listener can tell its tasks apart.
 */
package com.renvinor.frame.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

/** Background task that reports arrReturn and msg to its listener: success on TASK_DONE, else failure. */
public abstract class BaseTask extends AsyncTask<TaskParams, Void, Boolean> {
	protected static final boolean TASK_DONE = true, TASK_FAILED = false;

	private TaskListener listener;
	protected int taskType;
	protected ArrayList<?> arrInput;
	protected ArrayList<?> arrReturn;
	protected String msg;
	protected Context context;

	public BaseTask(TaskListener listener, int taskType, ArrayList<?> arrInput, Context context) {
		this.listener = listener;
		this.taskType = taskType;
		this.arrInput = arrInput;
		this.context = context;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// A null listener drops the result without any call.
		if (listener == null)
			return;
		// Boolean.TRUE.equals treats a null result as failure.
		if (Boolean.TRUE.equals(result))
			listener.onSuccess(taskType, arrReturn, msg);
		else
			listener.onFail(taskType, msg);
	}
}
