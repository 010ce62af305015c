/*
 * Integer codes naming each kind of background task; a task is built with one of these, its switch
 * picks the work, and the listener callbacks receive the code back to tell results apart.
 */
package com.brasatia.tudien_persian_english.task;

public interface TaskType {
	/**
	 * TaskNetwork handles only INPUT_DRAW, NETWORK_TRANSLATE and WORD_OF_DAY, and any other code
	 * makes it return failure. The values are not contiguous, so they cannot be walked as a range.
	 */
	public static final int TASK_NETWORK_INPUT_DRAW = 0;
	//khong tha ve d,sau khi tra xong,neu ng dung nhap lai thi ko hien thi
	public static final int TASK_SEARCH_DB = 1;
	public static final int TASK_TOGGLE_FAVORITE = 2;
	public static final int TASK_ADD_RECENT = 3;
	public static final int TASK_GET_FAVORITE = 4;
	public static final int TASK_GET_RECENT = 5;
	public static final int TASK_CLEAR_RECENT = 6;
	public static final int TASK_CLEAR_FAVORITE = 7;
	public static final int TASK_CHECK_FAVORITE = 9;
	public static final int TASK_NETWORK_TRANSLATE = 10;
	public static final int TASK_GAME_DB = 12;
	
	public static final int TASK_WORD_OF_DAY = 14;
	
	
	public static final int TASK_GET_WORD_OF_DAY = 15;
	public static final int TASK_ADD_MY_WORD = 16;//them tu cua ban
	public static final int TASK_GET_MY_WORD = 17;
	public static final int TASK_CLEAR_MY_WORD = 18;
	
	public static final int TASK_UPDATE_MY_WORD = 19;
	
	public static final int TASK_SEARCH_DB_EN_EN = 20;
}
