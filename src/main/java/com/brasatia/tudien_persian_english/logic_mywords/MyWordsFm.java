/*
 * Shows the user's saved words in a list with a foreign tab and a Vietnamese tab, loading them
 * through an asynchronous TaskDb whose results come back to onSuccess. Tapping a row opens
 * Them_SuaMyWordFm in edit mode, prefilled from that row. Long-pressing a row opens a delete
 * dialog, and the toolbar's right button asks whether to clear all words of the current tab.
 * Toolbar clicks, tab clicks and dialog answers all arrive through callBack, which tells them
 * apart by flag.
 */
package com.brasatia.tudien_persian_english.logic_mywords;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.enum_definition.DbVietnamEnum;
import com.enum_definition.DictEnum;
import com.enum_definition.GlobalResources;
import com.enum_definition.MyWordEnum;
import com.renvinor.frame.asynctask.AsyncTaskUtils;
import com.renvinor.frame.database.BaseObject;
import com.renvinor.frame.delegate.Idelegate;
import com.renvinor.frame.utils.KeyboardSupport;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.adapter.BaseLvAdapter;
import com.brasatia.tudien_persian_english.task.TaskDb;
import com.brasatia.tudien_persian_english.task.TaskType;
import com.brasatia.tudien_persian_english.ui.home.MyFragmentTabListForeignVi;
import com.brasatia.tudien_persian_english.utils.DialogUntils;
import com.brasatia.tudien_persian_english.utils.LanUtils;

import java.util.ArrayList;

public class MyWordsFm extends MyFragmentTabListForeignVi implements
		Idelegate, TaskType, GlobalResources.GA_SCREEN {
	private MyWordsLvAdapter adapter;
	/**
	 * Flag given to the clear-all dialog so callBack can tell its answer apart from toolbar clicks
	 * (flag 1) and from the single-delete dialog.
	 */
	private int REMOVE_ALL_MYWORD = 50;
	/**
	 * Flag given to the single-delete dialog; callBack reloads the whole list when it sees this
	 * flag.
	 */
	private int MYWORD_DELETE = 101;
	/**
	 * Set in initData and used later as the context for the clear task.
	 */
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Labels come first, then initData wires the list and starts the first load; both use
		// views the parent set up before this callback.
		XulyToolbar();
		initData();
	}

	void XulyToolbar() {
		tvTabLeft.setText(getResources().getString(R.string.foreigner));
		tvTabRight.setText(getResources().getString(R.string.vietnamese));
	}

	@Override
	public void onSuccess(int taskID, ArrayList<?> tempDatas,
			String messageToast) {
		super.onSuccess(taskID, tempDatas, messageToast);
		switch (taskID) {
		case TASK_GET_MY_WORD:
			// The task result replaces the whole cached list, which the parent's parse method then
			// renders through the adapter.
			this.tempDatas = (ArrayList<BaseObject>) tempDatas;
			parseListDatasLenListView_UpdateTabsUI(adapter);
			break;
		case TASK_CLEAR_MY_WORD:
			// After a clear, the cached list and the adapter are emptied at once so no stale rows
			// stay visible while the reload runs.
			this.tempDatas.clear();
			adapter.SetItems(new ArrayList<BaseObject>());
			noData.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			AsyncTaskUtils.exeTask(null, new TaskDb(this, TASK_GET_MY_WORD,
					null, getActivity()));

			break;
		default:
			break;
		}
	}

	public void initData() {
		context = getActivity();
		adapter = new MyWordsLvAdapter(context, R.layout.item_lv, new ArrayList<BaseObject>());
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				KeyboardSupport.hideSoftKeyboard(getActivity());
				BaseObject item = (BaseObject) parent
						.getItemAtPosition(position);
				Them_SuaMyWordFm them_SuaMyWordFm = new Them_SuaMyWordFm();
				them_SuaMyWordFm.sWordInit = item.get(MyWordEnum.WORD);
				// The edit screen's direction follows whichever tab is active when the row is
				// tapped.
				them_SuaMyWordFm.isForeignToVi = isTabForeign;
				them_SuaMyWordFm.sTransInit = item.get(MyWordEnum.CONTENT);
				them_SuaMyWordFm.sCateOfWordInit = item.get(MyWordEnum.KIND);
				// Type 11 puts Them_SuaMyWordFm in edit mode: save icon, locked word field and an
				// update task instead of an add.
				them_SuaMyWordFm.type = 11;
				getParent()
						.pushNewFragmentWithDataInitalize(them_SuaMyWordFm, 11,
								true);
			}
		});

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id comes from the adapter item at the pressed position and goes straight
				// into the delete statement.
				int id_item = ((BaseObject) adapter.getItem(position))
						.getInt(DictEnum.ID);
				String Sql = "Delete FROM " + DbVietnamEnum.MYWORD + " WHERE "
						+ DictEnum.ID + "=" + id_item;
				// The statement is handed to the dialog, whose answer returns through callBack
				// with MYWORD_DELETE.
				DialogUntils.showDialogMessageNoTitleDelete(getActivity(), Sql,
						MyWordsFm.this, MYWORD_DELETE);
				// Returning true consumes the long press, so the normal item click does not also
				// fire.
				return true;
			}
		});
		progress.setVisibility(View.VISIBLE);
		AsyncTaskUtils.exeTask(null, new TaskDb(this, TASK_GET_MY_WORD, null,
				getActivity()));
	}

	private class MyWordsLvAdapter extends BaseLvAdapter {
		public MyWordsLvAdapter(Context context, int rowLayoutId, ArrayList<BaseObject> data) {
			super(context, rowLayoutId, data);
		}

		@Override
		public void updateListView(ViewHolder holder, BaseObject item) {
			LanUtils.setImgFlag(holder.image, item.getBool(DictEnum.LANG));
			// For kind "noun" and content "book" the row text is "(noun) book".
			String str = String.format("(%s) %s", item.get(MyWordEnum.KIND),
					item.get(MyWordEnum.CONTENT));

			if (str != null) {
				holder.tv_content.setVisibility(View.VISIBLE);
				holder.tv_content.setText(str);
			} else {
				holder.tv_content.setVisibility(View.GONE);
			}
			holder.tv_title.setText(item.get(MyWordEnum.WORD));
			
			// The row flag follows the active tab rather than the item's own language.
			if(isTabForeign) {
				holder.image.setImageResource(R.drawable.flag_en);
			} else {
				holder.image.setImageResource(R.drawable.flag_vi);
			}
		}
	}

	@Override
	public void callBack(Object obj, int flag) {
		// Flag 1 carries a click id from the toolbar or the tabs; both tab branches only switch
		// the tab and re-render the cached list.
		if (flag == 1) {
			Integer clickId = (Integer) obj;
			if (clickId == TOOLBAR_RIGHT_CLICK) {
				String str_Lang = "";
				if (isTabForeign) {
					str_Lang = getString(R.string.foreigner);
				} else
					str_Lang = getString(R.string.vietnamese);
				String message = String.format(
						getString(R.string.string_ask_delete_my_word), str_Lang);
				DialogUntils.showDialogMessageNoTitleThree(this.getActivity(),
						message, this, REMOVE_ALL_MYWORD);
			} else if (clickId == TAB_RIGHT_CLICK) {
				isTabForeign = false;
				parseListDatasLenListView_UpdateTabsUI(adapter);
			} else if (clickId == TAB_LEFT_CLICK) {
				isTabForeign = true;
				parseListDatasLenListView_UpdateTabsUI(adapter);
			}

		} else if (flag == REMOVE_ALL_MYWORD) {
			Integer code = (Integer) obj;
			// Only OK starts the clear, and the current tab's direction is passed as the task's
			// only parameter.
			if (code == DialogUntils.OK_CLICK) {
				ArrayList<Object> params = new ArrayList<Object>();
				params.add(isTabForeign);
				AsyncTaskUtils.exeTask(null, new TaskDb(this,
						TASK_CLEAR_MY_WORD, params, context));

			}
		} else if (flag == MYWORD_DELETE) {
			// Any answer from the delete dialog triggers a full reload from the database.
			AsyncTaskUtils.exeTask(null, new TaskDb(this, TASK_GET_MY_WORD,
					null, getActivity()));

		}

	}

}
