/*
 * Shows either the recent-lookup list or the bookmark list, with foreign and Vietnamese sub-tabs.
 * The inherited type value picks the list: 18 loads recent entries and any other value loads
 * favourites. onActivityCreated labels the tabs and calls initData, which wires the row listeners
 * and starts a TaskDb load whose result returns through onSuccess. Toolbar clicks, tab clicks and
 * dialog answers all arrive in callBack and are told apart by request code. Clearing a list and
 * confirming a row delete both end in a fresh load of the same list.
 */
package com.brasatia.tudien_persian_english.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.enum_definition.DbVietnamEnum;
import com.enum_definition.DictEnum;
import com.enum_definition.GlobalResources;
import com.renvinor.frame.asynctask.AsyncTaskUtils;
import com.renvinor.frame.database.BaseObject;
import com.renvinor.frame.delegate.Idelegate;
import com.renvinor.frame.utils.KeyboardSupport;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.adapter.BaseLvAdapter;
import com.brasatia.tudien_persian_english.logic_flashcard.FlashCardObject;
import com.brasatia.tudien_persian_english.logic_flashcard.FlashCardPlayFm;
import com.brasatia.tudien_persian_english.task.TaskDb;
import com.brasatia.tudien_persian_english.task.TaskType;
import com.brasatia.tudien_persian_english.utils.DialogUntils;

import java.util.ArrayList;

public class History_BookmarkTab extends MyFragmentTabListForeignVi implements Idelegate,TaskType, GlobalResources.TypeFragment {
	
	/**
	 * Created in initData with an empty list, so it stays null until onActivityCreated has run;
	 * onSuccess and callBack both depend on it.
	 */
	private BaseLvAdapter adapter;
	/**
	 * Set in initData and used as the context for the clear tasks started from callBack.
	 */
	private Context context;
	
		/**
		 * Dialog request codes; they must stay different from 1, which callBack treats as a
		 * toolbar or tab click rather than a dialog answer.
		 */
		private int RECENT_DELETE_ITEM = 100;
		private int BOOKMARK_DELETE_ITEM = 101;
		/**
		 * Shared by the clear-history and clear-bookmark dialogs; callBack decides which list to
		 * clear from type, not from this code.
		 */
		private int DIALOG_CONFIRM_CLEAR_ALL_HISTORY = 22;
		
		
		
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		XulyToolbar() ;
		initData();

	}

	

	

	void XulyToolbar() {
		
		// The left tab shows the foreign-language half of the list and the right tab the
		// Vietnamese half, which matches the isTabForeign values set in callBack.
		tvTabLeft.setText(getResources().getString(R.string.foreigner));
		tvTabRight.setText(getResources().getString(R.string.vietnamese));
		

	}

	public void initData() {
		context = getActivity();
		adapter = new BaseLvAdapter(context,R.layout.item_lv, new ArrayList<BaseObject>());
		lv.setAdapter(adapter);
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The delete statement targets the row by its DictEnum.ID value, so an item with
				// ID 42 yields a WHERE clause of ID=42 on the chosen table.
				int itemID = adapter.getItem(position).getInt(DictEnum.ID);
				int requestCode = 0;
				String deleteSql = "";
				// 18: history tab, otherwise bookmark tab
				if(type == 18){
					requestCode = RECENT_DELETE_ITEM;
					deleteSql = "Delete FROM " + DbVietnamEnum.RECENT + " WHERE " + DictEnum.ID + "=" + itemID;
				}else{
					requestCode = BOOKMARK_DELETE_ITEM;
					deleteSql = "Delete FROM " + DbVietnamEnum.FAVORITE + " WHERE " + DictEnum.ID + "=" + itemID;
				}
				// The dialog answers through callBack with the same request code, and the list is
				// reloaded there on OK.
				DialogUntils.showDialogMessageNoTitleDelete(getActivity(), deleteSql, History_BookmarkTab.this, requestCode);
				// Returning true consumes the long press, so the ordinary item click does not fire
				// as well.
				return true;
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The keyboard is hidden before the detail screen is pushed so it does not stay
				// open over it.
				KeyboardSupport.hideSoftKeyboard(getParent());
				BaseObject item = (BaseObject) (parent.getItemAtPosition(position));
				GiaiNghiaTuFm giaing = new GiaiNghiaTuFm();
				// The detail fragment gets the tapped row itself as its lookup object.
				giaing.objLookup = item;
				((HomeActivityLifeCycle) getParent()).pushNewFragmentWithDataInitalize(giaing,2,true);

			}
		});
		progress.setVisibility(View.VISIBLE);
		// task 5 loads the recent list, task 4 the favourite list
		AsyncTaskUtils.exeTask(null, (type == 18  )?new TaskDb(this, TASK_GET_RECENT,null,getActivity()):new TaskDb(this, TASK_GET_FAVORITE,null,getActivity()));

	

	}

	@Override
	public void onSuccess(int taskId, ArrayList<?> datas, String msg) {
		super.onSuccess(taskId, datas, msg);
		switch (taskId) {
		// favourite / recent list loaded
		case TASK_GET_FAVORITE:
		case TASK_GET_RECENT:
			// The list is replaced rather than appended to, so a repeated load never duplicates
			// rows.
			tempDatas.clear();
			tempDatas.addAll((ArrayList<BaseObject>) datas);
			
			// The inherited routine fills the adapter and the tab UI from tempDatas.
			parseListDatasLenListView_UpdateTabsUI(adapter);
			
				break;
		// favourite / history cleared
		case TASK_CLEAR_FAVORITE:
		case TASK_CLEAR_RECENT:
			tempDatas.clear();
			// The adapter is emptied and the spinner shown at once, so cleared rows do not stay on
			// screen while the reload runs.
			adapter.SetItems(new ArrayList<BaseObject>());
			adapter.notifyDataSetChanged();
			noData.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			// The reload goes back through onSuccess, which refills the list with whatever entries
			// remain.
			AsyncTaskUtils.exeTask(null, (type == 18  )?new TaskDb(this, TASK_GET_RECENT,null,getActivity()):new TaskDb(this, TASK_GET_FAVORITE,null,getActivity()));

			
			break;
		default:
			break;
		}
	}


	@Override
	public void callBack(Object obj, int requestCode) {

		// Request code 1 carries a click type; every other code is a dialog answer handled in the
		// else branch.
		if (requestCode == 1) {
			int clickType = (Integer) obj;
			if (clickType == TOOLBAR_LEFT_CLICK) {
				// A clear-all prompt is only offered when the list has rows; on an empty list the
				// click does nothing.
				if(adapter.getCount() > 0){
					// 19: bookmark tab
					if(type == 19){
						DialogUntils.showDialogMessageNoTitleTwo(getActivity(), getString(R.string.clear_all_favourite_data), History_BookmarkTab.this, DIALOG_CONFIRM_CLEAR_ALL_HISTORY);
					}else{
						DialogUntils.showDialogMessageNoTitleTwo(getActivity(), getString(R.string.clear_all_history_data), History_BookmarkTab.this, DIALOG_CONFIRM_CLEAR_ALL_HISTORY);
					}
				}
			} else if (clickType == TAB_RIGHT_CLICK) {
				if (type == 18) {
					MyApplication.sendAnalyticTrongTrang("Tab Recent", "Click tab Vietnamese");
				}else if(type == 19){
					MyApplication.sendAnalyticTrongTrang("Tab Bookmark", "Click tab Vietnamese");
				}
				this.isTabForeign = false;
				parseListDatasLenListView_UpdateTabsUI(this.adapter);
			} else if (clickType == TAB_LEFT_CLICK) {
				if (type == 18) {
					MyApplication.sendAnalyticTrongTrang("Tab Recent", "Click tab English");
				}else if(type == 19){
					MyApplication.sendAnalyticTrongTrang("Tab Bookmark", "Click tab English");
				}
				this.isTabForeign = true;
				parseListDatasLenListView_UpdateTabsUI(this.adapter);
			} else if( clickType == TOOLBAR_FLASHCARD_CLICK){
				
				ArrayList<FlashCardObject> datas = new ArrayList<FlashCardObject>();
				// Cards are built from the list of the sub-tab now showing, one card per entry, so
				// three visible words give three cards pairing WORD with DESCRIPTION.
				ArrayList<BaseObject> temps =  isTabForeign?listForeigns : listVietnams;
				if(temps != null){
					for (BaseObject baseObject : temps) {
						FlashCardObject flashCardObject = new FlashCardObject(baseObject.get(DictEnum.WORD),baseObject.get(DictEnum.DESCRIPTION));
						datas.add( flashCardObject );
					}
				}
				
				if(temps == null || temps.size() <= 0){
					// Request code 0 matches no branch in callBack, so closing this message
					// triggers nothing.
					DialogUntils.showDialogMessageNoTitle(getActivity(), getString(R.string.empty_flash_card), History_BookmarkTab.this, 0);
				}else {
					// The history and bookmark branches differ only in the title suffix.
					HomeActivityLifeCycle parent = (HomeActivityLifeCycle) getParent();
					if (type == 18) {// lịch sử
						FlashCardPlayFm playFm=  new FlashCardPlayFm();
						playFm.listFlash = datas;
						playFm.sTitle = getString(R.string.flash_card) + " (History)";
						parent.pushNewFragmentWithDataInitalize(playFm,20,true);
					} else {//mục yêu thích
						FlashCardPlayFm playFm=  new FlashCardPlayFm();
						playFm.listFlash = datas;
						playFm.sTitle = getString(R.string.flash_card) + " (Bookmark)";
						parent.pushNewFragmentWithDataInitalize(playFm,20,true);
					}
				}
				
			}

		
		}else {
			if(requestCode == DIALOG_CONFIRM_CLEAR_ALL_HISTORY){
				int dialogRequest = (Integer)obj;
				if(dialogRequest == DialogUntils.OK_CLICK){
					if(type == 19){
						MyApplication.sendAnalyticTrongTrang("Tab Bookmark", "Click button clear all");
						ArrayList<Object> params = new ArrayList<Object>();
						// The clear task receives isTabForeign as its only parameter.
						params.add(isTabForeign);
						TaskDb task = new TaskDb(History_BookmarkTab.this, TASK_CLEAR_FAVORITE, params,context);
						AsyncTaskUtils.exeTask(null, task);
					}else{
						MyApplication.sendAnalyticTrongTrang("Tab Recent", "Click button clear all");
						ArrayList<Object> params = new ArrayList<Object>();
						params.add(isTabForeign);
						TaskDb task = new TaskDb(History_BookmarkTab.this, TASK_CLEAR_RECENT, params,context);
						AsyncTaskUtils.exeTask(null, task);
					}
				}else if(dialogRequest == DialogUntils.CANCEL_CLICK){
					
				}
			}else if(requestCode == RECENT_DELETE_ITEM || requestCode == BOOKMARK_DELETE_ITEM){
				int dialogRequest = (Integer)obj;
				if(dialogRequest == DialogUntils.OK_CLICK){
					// Confirmed deletes are followed by a reload of the list on display; a cancel
					// leaves it unchanged.
					AsyncTaskUtils.exeTask(null, (type == 18  )?new TaskDb(this, TASK_GET_RECENT,null,getActivity()):new TaskDb(this, TASK_GET_FAVORITE,null,getActivity()));
				}
			}
		}
	}


	
	
    



}
