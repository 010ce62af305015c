/*
 * Carries string, int and boolean arrays into a task. After the no-argument constructor each array
 * stays null, so readers must check before indexing.
 */
package com.renvinor.frame.asynctask;

/** Input values handed to BaseTask.doInBackground. */
public class TaskParams {
	private String[] stringParams;
	private int[] intParams;
	private boolean[] booleanParams;

	public TaskParams() {
	}

	public TaskParams(String[] stringParams, int[] intParams, boolean[] booleanParams) {
		this.stringParams = stringParams;
		this.intParams = intParams;
		this.booleanParams = booleanParams;
	}

	/**
	 * Returns the stored array itself, so changes to it show through to this holder.
	 */
	public String[] getStringParams() {
		return stringParams;
	}

	public void setStringParams(String[] stringParams) {
		this.stringParams = stringParams;
	}

	public boolean[] getBooleanParams() {
		return booleanParams;
	}
}
