package com.renvinor.frame.asynctask;

import java.util.ArrayList;

/** Receives the result of a BaseTask on the main thread. */
public interface TaskListener {
	/**
	 * Called only when doInBackground returned TASK_DONE; otherwise onFail gets msg.
	 */
	void onSuccess(int taskType, ArrayList<?> arrReturn, String msg);

	void onFail(int taskType, String msg);
}
