package com.brasatia.tudien_persian_english.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.renvinor.frame.asynctask.BaseTask;
import com.renvinor.frame.asynctask.TaskListener;
import com.renvinor.frame.asynctask.TaskParams;
import com.renvinor.frame.database.BaseObject;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.database.DbController;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Background database task chosen by taskType; results go back through arrReturn and msg.
 */
public class TaskDb extends BaseTask implements TaskType {

	HomeActivityLifeCycle ins;

	/**
	 * context must be a HomeActivityLifeCycle, or the cast below throws.
	 */
	public TaskDb(TaskListener taskListener, int taskType,
			ArrayList<?> arrInput, Context context) {
		super(taskListener, taskType, arrInput, context);
		ins = (HomeActivityLifeCycle) context;
		// Storing a row strips its keys that are not columns, so the task works on a copy made here,
		// on the caller's thread, and the caller's object keeps them.
		if (taskType == TASK_TOGGLE_FAVORITE || taskType == TASK_ADD_RECENT) {
			BaseObject row = new BaseObject();
			row.setParams(new ContentValues(((BaseObject) arrInput.get(0)).getParams()));
			this.arrInput = new ArrayList<BaseObject>(Collections.singletonList(row));
		}
	}

	@Override
	protected Boolean doInBackground(TaskParams... pa) {
		switch (taskType) {
		case TASK_SEARCH_DB:
			// msg carries the key back, so the caller can drop results of older searches
			msg = pa[0].getStringParams()[0];
			arrReturn = DbController.search(ins, pa[0].getBooleanParams()[0], msg);
			return TASK_DONE;
		case TASK_TOGGLE_FAVORITE:
			// done whether the word was added or removed; the caller re-checks the state
			DbController.toggleFavorite(ins, (BaseObject) arrInput.get(0));
			return TASK_DONE;
		case TASK_ADD_RECENT:
			// For this and the other direct returns, DbController's result becomes the task
			// status.
			return DbController.addRecent(ins, (BaseObject) arrInput.get(0));
		case TASK_GET_FAVORITE:
			arrReturn = DbController.getFavorite(ins);
			return TASK_DONE;
		case TASK_GET_RECENT:
			arrReturn = DbController.getRecent(ins);
			return TASK_DONE;
		case TASK_CLEAR_RECENT:
			return DbController.clearRecent(ins, (Boolean) arrInput.get(0));
		case TASK_CLEAR_FAVORITE:
			return DbController.clearFavorite(ins, (Boolean) arrInput.get(0));
		case TASK_CHECK_FAVORITE:
			return DbController.check_IsFavorite(ins, (String) arrInput.get(0));
		case TASK_GAME_DB: {
			// Reads index 1 of arrInput as an Integer; index 0 is not read here.
			ArrayList<BaseObject> data = DbController.getDataGame(ins, (Integer) arrInput.get(1));
			// Fewer than 4 rows fail with not_enough_words; for example, 3 rows give TASK_FAILED
			// and no results.
			if (data.size() < 4) {
				msg = context.getString(R.string.not_enough_words);
				return TASK_FAILED;
			}
			arrReturn = data;
			return TASK_DONE;
		}
		case TASK_GET_WORD_OF_DAY:
			// A null arrInput passes a null date code to getWordDay.
			arrReturn = DbController.getWordDay(context, arrInput == null ? null : (String) arrInput.get(0));
			return TASK_DONE;
		case TASK_ADD_MY_WORD:
			return DbController.addMyWord(ins, (BaseObject) arrInput.get(0));
		case TASK_GET_MY_WORD:
			arrReturn = DbController.getMyWord(ins);
			return TASK_DONE;
		case TASK_CLEAR_MY_WORD:
			return DbController.clearMyWords(ins, (Boolean) arrInput.get(0));
		case TASK_UPDATE_MY_WORD:
			return DbController.updateMyWord(ins, (BaseObject) arrInput.get(0));
		case TASK_SEARCH_DB_EN_EN: {
			// the English-English entry; its content column is the DESCRIPTION key
			Cursor cursor = ins.dbAnhAnhSupport.mSqliteDatabase.rawQuery(
					"SELECT * FROM anh_anh WHERE word = ?", new String[] { pa[0].getStringParams()[0] });
			ArrayList<BaseObject> data = new ArrayList<BaseObject>();
			while (cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, values);
				BaseObject obj = new BaseObject();
				obj.setParams(values);
				data.add(obj);
			}
			cursor.close();
			arrReturn = data;
			return TASK_DONE;
		}
		}
		// Any task type not listed above fails.
		return TASK_FAILED;
	}
}
