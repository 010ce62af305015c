/*
 * Dictionary search screen: text in the box is searched in the local database as it is typed, and
 * the matching words fill a list. search starts a TaskDb search and records the key in
 * sKeySearchLast, and onSuccess shows a result only if its key still equals that field, so slower
 * results for older keys are dropped. The direction flag isForeignVi and the last key are loaded
 * from the shared user settings in onCreate, applied once the views exist, and saved back in
 * onStop. Tapping a row loads its full description and opens a detail fragment; two other buttons
 * open an online lookup or a form to add the word.
 */
package com.brasatia.tudien_persian_english.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.enum_definition.DictEnum;
import com.renvinor.frame.asynctask.AsyncTaskUtils;
import com.renvinor.frame.asynctask.TaskParams;
import com.renvinor.frame.database.BaseObject;
import com.renvinor.frame.utils.KeyboardSupport;
import com.renvinor.frame.utils.Mlog;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.adapter.BaseLvAdapter;
import com.brasatia.tudien_persian_english.database.DbController;
import com.brasatia.tudien_persian_english.logic_mywords.Them_SuaMyWordFm;
import com.brasatia.tudien_persian_english.task.TaskDb;
import com.brasatia.tudien_persian_english.task.TaskType;
import com.velnobex.DictionarySettingModel;
import com.velnobex.MyGlobal;

import java.util.ArrayList;
import java.util.Random;

public class DictionaryTab extends DictionaryTabLayout {

	private BaseLvAdapter adapter;
	private Context context;
	
	/**
	 * Shared settings object from MyGlobal; GetLastSetting reads it in onCreate and
	 * SaveLastSetting writes it back in onStop.
	 */
	DictionarySettingModel setting;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		GetLastSetting();
	}
	
	void GetLastSetting() {
		setting = MyGlobal.userSetting.dictSetting;
		
		isForeignVi = setting.isForeignVi;
		sKeySearchLast = setting.sKeySearch;
		
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		SaveLastSetting();
	}
	
	void SaveLastSetting() {
		
		setting.isForeignVi = isForeignVi;
		setting.sKeySearch = sKeySearchLast;
		
		MyGlobal.saveUserSettings(getContext());
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView and initData must run before XulyTheoLastSetting, since that method touches
		// edtInput and search reaches progress, the adapter and lv.
		initView();
		initData();		
		
		XulyTheoLastSetting();
		
	}
	
	void XulyTheoLastSetting() {
		if (isForeignVi) {		
			this.setTextTvLeftToolbar(this.getResources().getString(R.string.foreign_vi));
			edtInput.setGravity(Gravity.LEFT
					|  Gravity.CENTER_VERTICAL);
		} else {		
			this.setTextTvLeftToolbar(this.getResources().getString(R.string.vi_foreign));
			edtInput.setGravity(Gravity.RIGHT
					| Gravity.CENTER_VERTICAL);
		}
		
		// setText also fires the TextWatcher, which starts a search of its own; both requests
		// carry the same key, so whichever finishes passes the key check in onSuccess.
		if (sKeySearchLast != null && !sKeySearchLast.trim().equals(new String()))  {
			edtInput.setText(sKeySearchLast);
			search(sKeySearchLast);
		}		
	}

	/**
	 * initView's filter rejects an inserted chunk only when the whole chunk appears inside this
	 * string: typing "#" is dropped, pasting "a#" is kept, and the emoticons match only when
	 * inserted as one piece.
	 */
	String blockCharacterSet = "~#^|&+$%*!@/()\":;?{}[]=!$^;?×÷<>{}"
			+ "€£¥₩%~`¤♡♥|"
			+ "《》¡¿°•○●□■◇◆♧♣▲▼▶◀"
			+ "↑↓←→☆★▪"
			+ ":)"
			+ ";)"
			+ ":D"
			+ ":("
			+ ":("
			+ ":O";

	@Override
	public void callBack(Object obj, int code) {
		switch (code) {
		// Code 1 carries a toolbar event type; code 2 carries text to put in the box and search at
		// once.
		case 1:
			int iType = (Integer) obj;
			switch (iType) {
			case TOOLBAR_LEFT_CLICK: {
				// Flips the search direction, updates the toolbar label and text alignment, and
				// reruns the search so the list matches the new direction.
				isForeignVi = !isForeignVi;
				if (isForeignVi) {	
					MyApplication.sendAnalyticTrongTrang("Tab Tra Tu", "Doi chieu tra tu En-Vi");
					setTextTvLeftToolbar(this.getString(R.string.foreign_vi));
					edtInput.setGravity(Gravity.LEFT
							|  Gravity.CENTER_VERTICAL);
				} else {	
					MyApplication.sendAnalyticTrongTrang("Tab Tra Tu", "Doi chieu tra tu Vi-En");
					setTextTvLeftToolbar(this.getString(R.string.vi_foreign));
					edtInput.setGravity(Gravity.RIGHT
							| Gravity.CENTER_VERTICAL);
				}
				search(edtInput.getText().toString());
				break;
			}
			}
			break;
		case 2: {
			edtInput.setText(obj+"");
			search(obj+"");
			break;
		}
		default:
			break;
		}
	}

	private void initView() {
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				if (source != null && blockCharacterSet.contains("" + source)) {
					return "";
				}
				return null;
			}
		};


		edtInput.setFilters(new InputFilter[] { filter });
		edtInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Trims and collapses whitespace runs, so "a   b " is searched as "a b".
				String sKeySearch = s.toString().trim()
						.replaceAll("\\s+", " ");
				search(sKeySearch);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// an key board khi click enter
		edtInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edtInput.getWindowToken(), 0);
				}
				// Returning false lets the Enter key still reach the field's default handling.
				return false;
			}
		});
		edtInput.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		btn_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edtInput.setText("");
			}
		});
	}

	private void initData() {
		context = getActivity();
		adapter = new BaseLvAdapter(context, R.layout.item_lv, new ArrayList<BaseObject>());
		lv.setAdapter(adapter);
		// click item tra tu
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				
				KeyboardSupport.hideSoftKeyboard(getParent());
				BaseObject obj = (BaseObject)parent.getItemAtPosition(pos);
				// The direction flag is stored on the row object before it is handed to the detail
				// fragment.
				obj.set("flag", isForeignVi); //khoi tao cho GiaiNghiaTuFm
				GiaiNghiaTuFm lookup = new GiaiNghiaTuFm();
				lookup.objLookup = obj ;
				
				HomeActivityLifeCycle mainAct = (HomeActivityLifeCycle)getParent();
				
				// Called before the DbController query, which returns the full description
				// directly inside this click handler.
				mainAct.checkRelease_KhoiTaolaiDB();
				
				lookup.objLookup.set(
						DictEnum.DESCRIPTION,
						DbController.getContentGiainghiaTonghop(mainAct,
								isForeignVi, obj.get(DictEnum.WORD)));				
				
				mainAct.pushNewFragmentWithDataInitalize(
						lookup, 2,
						true);	
			}
		});
		 // Cast once here; getParent must be a HomeActivityLifeCycle or this throws
		 // ClassCastException while initData runs.
		 final HomeActivityLifeCycle ins=(HomeActivityLifeCycle)getParent();
		search_online.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtInput.getWindowToken(), 0);
				BaseObject objSearch=new BaseObject();
				objSearch.set(DictEnum.LANG, isForeignVi);
				objSearch.set("is_myword", true);
				Random rd=new Random();
				// The lookup gets a random int ID, which can be any int, negatives included.
				objSearch.set(DictEnum.ID, rd.nextInt());
				objSearch.set(DictEnum.WORD, edtInput.getText().toString());
				objSearch.set(DictEnum.WORD_S, edtInput.getText().toString());
				objSearch.set("flag", isForeignVi); //khoi tao cho GiaiNghiaTuFm
				GiaiNghiaTuFm lookup = new GiaiNghiaTuFm();
				lookup.objLookup = objSearch;
				ins.pushNewFragmentWithDataInitalize(
						lookup, 2,
						true);	
			}
			
		});
		

		add_your_words.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtInput.getWindowToken(), 0);
				Them_SuaMyWordFm f =new Them_SuaMyWordFm();
				
				f.sWordInit=edtInput.getText().toString();
				f.isForeignToVi=isForeignVi;
				// Opens Them_SuaMyWordFm prefilled with the current text and direction, with type
				// 10 and push code 10.
				f.type=10;
				ins.pushNewFragmentWithDataInitalize(f, 10, true);				
			}
			
		});
	}

	public void search(String key) {

		// Every key is trimmed first, and null counts as empty.
		if (key == null) key = "";
		key = key.trim();
		if (key.equalsIgnoreCase("")) {
			progress.setVisibility(View.GONE);
			// An empty key clears the list, and late results of the old key no longer match.
			sKeySearchLast = "";
			updateUI(null);
			return;
		}
		// Keys over 50 characters return without a search, leaving the list, the progress bar and
		// sKeySearchLast as they were.
		if(key.length()>50)return;
		progress.setVisibility(View.VISIBLE);		
		AsyncTaskUtils.exeTask(new TaskParams(new String[] { key },
				new int[] {}, new boolean[] { this.isForeignVi }),
				new TaskDb(this, TaskType.TASK_SEARCH_DB, null, getActivity()));
		
		// Recording the key marks this request as the newest one, and onSuccess shows only results
		// whose key equals it. Example: typing "ca" then "cat" sets the key to "cat", so a late
		// result for "ca" is dropped.
		sKeySearchLast = key;
	}

	String sKeySearchLast = "";
	
	@Override
	public void onSuccess(int taskType, ArrayList<?> ars, String searchKey) {
		
		super.onSuccess(taskType, ars, searchKey);
		
		switch (taskType) {

		case TaskType.TASK_SEARCH_DB: {
			// The spinner is hidden for every finished search, stale or not.
			progress.setVisibility(View.INVISIBLE);		
			
			if (searchKey.equals(sKeySearchLast)) {				
				updateUI((ArrayList<BaseObject>)ars);
			}
			
		}
			break;
		}
	}
	
	@Override
	public void onFail(int taskType, String msg) {
		super.onFail(taskType, msg);
		
		switch (taskType) {
		
			case TaskType.TASK_SEARCH_DB: {				
				progress.setVisibility(View.INVISIBLE);		
				// A failed search clears the list whatever key it was for.
				updateUI(null);
			}
			break;
		}
	}
	
	private void updateUI(ArrayList<BaseObject> objs) {
		if (objs == null) 
			objs = new ArrayList<BaseObject>();
		Mlog.T("updateUI - ojs.size()="+objs.size());
		
			
		// The search-online row stays visible unless the top result's WORD or WORD_S equals the
		// raw box text, ignoring case. The text is not trimmed, so "cat " does not match "cat" and
		// the row still shows. Empty text always hides it.
		boolean showOnline=true;
		String key = edtInput.getText().toString();
		
		if(objs!=null&&objs.size()>0){
			BaseObject obj=objs.get(0);
			if(key.equalsIgnoreCase(obj.get(DictEnum.WORD))||key.equalsIgnoreCase(obj.get(DictEnum.WORD_S))){
				showOnline=false;
			}
		}
		
		
		if(showOnline&&!key.equalsIgnoreCase("")){
			layout_search_online.setVisibility(View.VISIBLE);
		}else{
			layout_search_online.setVisibility(View.GONE);
		}
		// The count is read before SetItems, so the scroll to the top is posted only when the old
		// list had rows, and it runs 100 ms later.
		if (adapter.getCount()>0){
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {	        
				@Override
				public void run() {
					lv.setSelection(0);
				}
			}, 100);
		}
		adapter.SetItems(objs);

			adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {	
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();		
	}

}
