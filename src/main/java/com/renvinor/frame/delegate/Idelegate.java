package com.renvinor.frame.delegate;

/** Callback from a view or dialog to its owner; flag tells which action. */
public interface Idelegate {
	/**
	 * Implementations must tell actions apart by flag, because result is an untyped Object.
	 */
	void callBack(Object result, int flag);
}
