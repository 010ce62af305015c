/*
 * Form for adding (type 10) or editing (type 11) one saved word, with its translation, grammatical
 * category and translation direction. The caller sets the public init fields before pushing the
 * fragment. In edit mode with no word supplied, onCreate fills them from the shared settings
 * state, and onStop writes them back and persists the settings. The add/save button validates the
 * input, escapes it, checks for an existing word through DbController, builds a BaseObject and
 * runs an add or update TaskDb. onSuccess and onFail report the outcome in a dialog.
 */
package com.brasatia.tudien_persian_english.logic_mywords;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.enum_definition.MyWordEnum;
import com.renvinor.frame.asynctask.AsyncTaskUtils;
import com.renvinor.frame.database.BaseObject;
import com.renvinor.frame.database.SQLiteUtils;
import com.renvinor.frame.delegate.Idelegate;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.database.DbController;
import com.brasatia.tudien_persian_english.task.TaskDb;
import com.brasatia.tudien_persian_english.task.TaskType;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;
import com.brasatia.tudien_persian_english.ui.home.MyBaseFragmentWithToolbar;
import com.brasatia.tudien_persian_english.utils.DialogUntils;
import com.brasatia.tudien_persian_english.utils.MyFont;
import com.velnobex.MyGlobal;
import com.velnobex.Them_SuaMyWordState;

import java.util.ArrayList;

public class Them_SuaMyWordFm extends MyBaseFragmentWithToolbar implements
		Idelegate, TaskType, View.OnClickListener {
	private EditText etWordExpression, etWordTrans;
	/**
	 * Public init values set by the caller before the fragment is pushed; MyWordsFm fills them
	 * from the tapped row.
	 */
	public String sWordInit;
	public String sTransInit;
	public String sCateOfWordInit;
	public boolean isForeignToVi = true;
	private TextView tvTransMode;
	private Spinner spinnerCate;
	private String[] sArrWordCate = null;
	/**
	 * Short codes joined by setUpLang into the direction label.
	 */
	String CODE_LAN_VI_MY_WORD = "Vi";
	String CODE_LAN_FOREIGN_MY_WORD = "Eng";
	Them_SuaMyWordState state;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GetLastSetting();

	}

	void GetLastSetting() {
		state = MyGlobal.userSetting.themSuaMyWordState;

		// A null word and an empty word both count as not supplied.
		boolean isWordEmpty = sWordInit == null || sWordInit.equals(new String());
		// Saved state is restored only in edit mode with no supplied word, so words passed in from
		// the list are never overwritten.
		if (type == 11 && isWordEmpty) {
			isForeignToVi = state.isForeignToVi;
			sWordInit = state.sWordInit;
			sTransInit = state.sTransInit;
			sCateOfWordInit = state.sCateOfWordInit;
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		SaveLastSetting();
	}

	void SaveLastSetting() {
		// Only the init fields are stored, not the current text of the edit boxes, so unsaved
		// typing is not kept here.
		state.isForeignToVi = isForeignToVi;
		state.sWordInit = sWordInit;
		state.sTransInit = sTransInit;
		state.sCateOfWordInit = sCateOfWordInit;
		// The whole user-settings object is persisted, including this fragment's state.
		MyGlobal.saveUserSettings(getContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_add_my_word, container,
				false);
		TextView TvWord = (TextView) view
				.findViewById(R.id.layout_add_my_word_tv_word_or_expression);
		TextView TviewTrans = (TextView) view
				.findViewById(R.id.layout_add_my_word_tv_trans);
		TextView TviewCateGory = (TextView) view
				.findViewById(R.id.layout_add_my_word_tv_grammar_category);
		spinnerCate = (Spinner) view
				.findViewById(R.id.layout_add_my_word_sp_grammar_category);

		etWordExpression = (EditText) view
				.findViewById(R.id.layout_add_my_word_ed_word_or_expression);
		etWordTrans = (EditText) view
				.findViewById(R.id.layout_add_my_word_ed_trans);
		tvTransMode = (TextView) view
				.findViewById(R.id.layout_add_my_word_lang);
		MyFont.changeFontTahoma(getContext(), TvWord);
		MyFont.changeFontTahoma(getContext(), TviewTrans);
		MyFont.changeFontTahoma(getContext(), TviewCateGory);
		MyFont.changeFontTahoma(getContext(), etWordExpression);
		MyFont.changeFontTahoma(getContext(), etWordTrans);
		MyFont.changeFontTahomaBold(getContext(), tvTransMode);

		ImageView imBtnCancel = (ImageView) view
				.findViewById(R.id.layout_add_my_word_btn_cancel);
		ImageView imBtnAdd = (ImageView) view
				.findViewById(R.id.layout_add_my_word_btn_add);
		// A supplied word is shown read-only, so an edit keeps the same word and therefore the
		// same id derived from it on save.
		if (sWordInit == null || sWordInit.equals(new String())) {
			etWordExpression.setEnabled(true);
		} else {
			etWordExpression.setText(sWordInit);
			etWordExpression.setEnabled(false);
		}
		// Type 11 shows the save icon; every other type shows the add icon.
		if (type == 11) {
			imBtnAdd.setImageResource(R.drawable.btn_save);
		} else
			imBtnAdd.setImageResource(R.drawable.btn_add_entry);

		ScrollView scrollView = (ScrollView) view
				.findViewById(R.id.scroll_add_my_word);
		scrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		imBtnAdd.setOnClickListener(this);
		imBtnCancel.setOnClickListener(this);

		if (sTransInit == null || sTransInit.equals(new String())) {
		} else
			etWordTrans.setText(sTransInit);
		setUpLang();
		// The direction can be toggled only in add mode; in edit mode the direction, and with it
		// the derived id, stays fixed.
		if (type == 10) {
			tvTransMode.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					isForeignToVi = !isForeignToVi;
					setUpLang();
					getStringArrKindOfWord_SetSpinSelectionMODE_EDIT();
				}
			});
		}
		// The category list follows the direction; toggling it above reloads the array.
		getStringArrKindOfWord_SetSpinSelectionMODE_EDIT();
		return view;
	}

	private void setUpLang() {
		if (isForeignToVi) {
			// Foreign-to-Vietnamese gives the label "Eng - > Vi"; the other direction gives "Vi -
			// > Eng".
			tvTransMode.setText(CODE_LAN_FOREIGN_MY_WORD + " - > "
					+ CODE_LAN_VI_MY_WORD);
		} else {
			tvTransMode.setText(CODE_LAN_VI_MY_WORD + " - > "
					+ CODE_LAN_FOREIGN_MY_WORD);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Type 10 gets the add title; every other type gets the edit title.
		if (type == 10) {
			tvTitle.setText(getString(R.string.add_entry));
		} else
			tvTitle.setText(getString(R.string.edit_entry));

	}

	@Override
	public void onSuccess(int taskID, ArrayList<?> tempDatas,
			String messageToast) {
		super.onSuccess(taskID, tempDatas, messageToast);
		if (taskID == TASK_ADD_MY_WORD) {
			DialogUntils.showDialogMessage_NoAction(getActivity(),
					getString(R.string.message),
					getString(R.string.success_added_databases));
		} else if (taskID == TASK_UPDATE_MY_WORD) {
			DialogUntils.showDialogMessage_NoAction(getActivity(),
					getString(R.string.message),
					getString(R.string.success_updated_databases));
		}

	}

	@Override
	public void onFail(int taskID, String messageLog) {
		super.onFail(taskID, messageLog);
		// Both add and update failures are reported with the word-exists message.
		if (taskID == TASK_ADD_MY_WORD || taskID == TASK_UPDATE_MY_WORD) {
			DialogUntils.showDialogMessage_NoAction(getActivity(),
					getString(R.string.message),
					getString(R.string.validate_word_exists));
		}
	}

	private void getStringArrKindOfWord_SetSpinSelectionMODE_EDIT() {
		if (isForeignToVi) {
			sArrWordCate = this.getActivity().getResources()
					.getStringArray(R.array.g_category);
		} else
			sArrWordCate = this.getActivity().getResources()
					.getStringArray(R.array.g_category_vi);
		// With no initial category the spinner keeps its current position; otherwise it selects a
		// case-insensitive match. The loop does not stop early, so with duplicates the last match
		// wins.
		if (sCateOfWordInit == null || sCateOfWordInit.equals(new String())) {
		} else {
			for (int i = 0; i < sArrWordCate.length; i++) {
				if (sArrWordCate[i].equalsIgnoreCase(sCateOfWordInit)) {
					spinnerCate.setSelection(i);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.layout_add_my_word_btn_add:
			// Both inputs are trimmed, so "   " counts as empty and fails the required-field
			// check.
			String wordStr = etWordExpression.getText().toString().trim();
			String wordTrans = etWordTrans.getText().toString().trim();
			if ((wordStr.equalsIgnoreCase("") || wordTrans
					.equalsIgnoreCase(""))) {
				DialogUntils.showDialogMessage_NoAction(getActivity(),
						getString(R.string.message),
						getString(R.string.validate_field_required));
			} else {
				// The escaped strings are used both for the existence check and for the stored
				// values.
				String sqlWord = SQLiteUtils.formatInputSQL(wordStr);
				String sqlTrans = SQLiteUtils.formatInputSQL(wordTrans);

				HomeActivityLifeCycle act = (HomeActivityLifeCycle) getParent();
				// The existence check takes the escaped word together with the current direction.
				boolean isExist = DbController.checkExistsWord(act, sqlWord,
						isForeignToVi);
				// Only add mode rejects an existing word; edit mode goes on to update it.
				if (type == 10 && isExist) {
					DialogUntils.showDialogMessage_NoAction(getActivity(),
							getString(R.string.message),
							getString(R.string.validate_word_exists));
				} else {

					BaseObject object = new BaseObject();
					object.set(MyWordEnum.LANG, isForeignToVi);
					// id derived from the word and the translation direction
					object.set(MyWordEnum.ID, (sqlWord + isForeignToVi).hashCode());
					object.set(MyWordEnum.WORD, sqlWord);
					object.set(MyWordEnum.CONTENT, sqlTrans);
					// The chosen position indexes the array of the current direction, which keeps
					// the saved kind in the language of that list.
					object.set(MyWordEnum.KIND,
							sArrWordCate[spinnerCate.getSelectedItemPosition()]);
					ArrayList<Object> params = new ArrayList<Object>();
					params.add(object);
					// Type 10 inserts a new word; any other type updates the existing entry.
					if (type == 10) {
						AsyncTaskUtils.exeTask(null, new TaskDb(this,
								TASK_ADD_MY_WORD, params, getActivity()));
					} else {
						AsyncTaskUtils.exeTask(null, new TaskDb(this,
								TASK_UPDATE_MY_WORD, params, getActivity()));
					}
				}
			}
			break;
		case R.id.layout_add_my_word_btn_cancel:
			// Cancel leaves the form through the parent's back handling without saving.
			getParent().onBackPressed();
			break;
		default:
			break;
		}
	}
}
