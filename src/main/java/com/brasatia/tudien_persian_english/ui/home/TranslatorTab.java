/*
 * Fragment tab that sends the text typed in an EditText to a TaskNetwork request, shows the
 * returned HTML in a WebView and offers copy, speech, web search, SMS and share actions on that
 * result. The translation direction (isForeignVi), the last query and the last result live in
 * fields. They are loaded from MyGlobal.userSetting.translatorSetting in onCreate, put back into
 * the views in onActivityCreated and saved in onStop. Views are looked up in onViewCreated, which
 * the fragment lifecycle runs before onActivityCreated, so listeners and restored text can rely on
 * them. Every request starts in searchGoogleTranslate_NhuLookUpFm, which shows the spinner;
 * onSuccess or onFail hides it again.
 */
package com.brasatia.tudien_persian_english.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.enum_definition.DictEnum;
import com.renvinor.frame.asynctask.AsyncTaskUtils;
import com.renvinor.frame.database.BaseObject;
import com.renvinor.frame.utils.ClipboardSupport;
import com.renvinor.frame.utils.IntentSupport;
import com.renvinor.frame.utils.KeyboardSupport;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.task.TaskNetwork;
import com.brasatia.tudien_persian_english.utils.MyFont;
import com.brasatia.tudien_persian_english.utils.ShareUtils;
import com.brasatia.tudien_persian_english.utils.UtilsApp;
import com.velnobex.MyGlobal;
import com.velnobex.TranslatorStateModel;

import java.util.ArrayList;
import java.util.List;

public class TranslatorTab extends MyBaseFragmentWithInput implements View.OnClickListener {

	ImageView btnSwitch, ivInputVoice, ivDoSearch, ivDichCopy, ivDichShareSMS, ivDichShare, ivDichMoDialogChonTrinhduyetSearch, ivDichListenTTS;
	ProgressBar progress_audioTTS;

	/**
	 * Shows the result HTML; it is only filled through parseDataNetworkGoogleTranslateLenWv.
	 */
	WebView wvHienthi;
	TextView tvLanguageLeft, tvLanguageRight;

	EditText etInput;

	/**
	 * Last result string exactly as received or restored; copy, speech, web search, SMS and share
	 * all read from this field rather than from the WebView.
	 */
	String sNativeResultTrenWv = new String();
	/**
	 * Trimmed, whitespace-normalised text of the last request, saved as state.sSearch so the input
	 * field is refilled on the next start.
	 */
	String sKeySearchLast = new String();

	/**
	 * Shared settings object from MyGlobal; SaveLastSetting writes the fields back into it before
	 * persisting.
	 */
	TranslatorStateModel state;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_translator, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any view exists, so only fields are filled here; XulyTheoLastSetting pushes
		// them into the views later.
		GetLastSetting();

	}

	/**
	 * Copies direction, last query and last result from the global translator settings;
	 * isForeignVi is an inherited field.
	 */
	void GetLastSetting() {
		state = MyGlobal.userSetting.translatorSetting;
		isForeignVi = state.isForeignVi;

		sNativeResultTrenWv = state.sResult;

		sKeySearchLast = state.sSearch;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Saving on every stop keeps the latest query and result even if the fragment is destroyed
		// afterwards.
		SaveLastSetting();
	}

	/**
	 * Reverse of GetLastSetting; MyGlobal.saveUserSettings persists the updated state.
	 */
	void SaveLastSetting() {
		state.isForeignVi = isForeignVi;
		state.sSearch = sKeySearchLast;
		state.sResult = sNativeResultTrenWv;

		MyGlobal.saveUserSettings(getContext());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initView attaches listeners to views found in onViewCreated, and
		// XulyTheoLastSetting runs last so restored values land in ready views.
		XulyToolbar();
		initView();

		XulyTheoLastSetting();
	}

	/**
	 * Restores the screen without a network request: labels from isForeignVi, the stored query in
	 * the input, and the stored result reloaded into the WebView.
	 */
	void XulyTheoLastSetting() {
		setTextTvLanguageLeft_Right();

		etInput.setText(sKeySearchLast);

		parseDataNetworkGoogleTranslateLenWv(sNativeResultTrenWv);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ivInputVoice = (ImageView) view.findViewById(R.id.input_voice);
		ivInputVoice.setVisibility(View.GONE);

		btnSwitch = (ImageView) view.findViewById(R.id.btn_switch);

		progress_audioTTS = (ProgressBar) view.findViewById(R.id.progress_audio12);

		ivDichCopy = (ImageView) view.findViewById(R.id.dich_copy);
		ivDichListenTTS = (ImageView) view.findViewById(R.id.dich_listen);
		ivDichShareSMS = (ImageView) view.findViewById(R.id.dich_sms);
		ivDichShare = (ImageView) view.findViewById(R.id.dich_share);
		ivDichMoDialogChonTrinhduyetSearch = (ImageView) view.findViewById(R.id.dich_searchweb);

		wvHienthi = (WebView) view.findViewById(R.id.wv);

		etInput = (EditText) view.findViewById(R.id.ed_source);

		ivDoSearch = (ImageView) view.findViewById(R.id.search);

		tvLanguageLeft = (TextView) view.findViewById(R.id.title_left);
		tvLanguageRight = (TextView) view.findViewById(R.id.title_right);

		MyFont.changeFontUTMAVO(getActivity(), tvLanguageLeft);
		MyFont.changeFontUTMAVO(getActivity(), tvLanguageRight);

		MyFont.changeFontUTMAVO(getActivity(), etInput);

		// Spinner toggled by openProgress and closeProgress around each request.
		vProgress = view.findViewById(R.id.progress);

	}

	void XulyToolbar() {
		// iv_BtnLeft is inherited from the base fragment; this tab hides it.
		iv_BtnLeft.setVisibility(View.GONE);
	}

	View vProgress;

	private void initView() {

		btnSwitch.setOnClickListener(this);
		ivDoSearch.setOnClickListener(this);
		ivInputVoice.setOnClickListener(this);

		ivDichListenTTS.setOnClickListener(this);
		ivDichShareSMS.setOnClickListener(this);
		ivDichShare.setOnClickListener(this);
		ivDichMoDialogChonTrinhduyetSearch.setOnClickListener(this);
		ivDichCopy.setOnClickListener(this);

		// The cast requires the hosting parent to be a HomeActivityLifeCycle; the voice button is
		// hidden when its controller reports no speech recognizer.
		if (!((HomeActivityLifeCycle) getParent()).funcsController.checkHasEngineRecognizerSpeechToText()) {
			ivInputVoice.setVisibility(View.GONE);
		}

		ImageView[] listv = { btnSwitch, ivDichCopy, ivDichListenTTS, ivDichShareSMS, ivDichShare, ivDichMoDialogChonTrinhduyetSearch, ivDoSearch,
				ivInputVoice };
		UtilsApp.hilightIv(listv);

		// Keyboard shows a search key while the field wraps text over up to six lines instead of
		// scrolling sideways.
		etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		etInput.setHorizontallyScrolling(false);
		etInput.setMaxLines(6);

		etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts the search or done action, or a hardware Enter key-down; because ||
				// stops at the first true test, event is only read when actionId is neither search
				// nor done.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
						|| (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

					KeyboardSupport.hideKeyboard(getActivity(), etInput);

					// Returning false on empty input leaves the action unconsumed and sends no
					// request.
					if (("" + etInput.getText()).length() == 0) {
						showToast("please input text first");
						return false;
					}

					MyApplication.sendAnalyticTrongTrang("Tab Translator", "Click button bien dich");

					searchGoogleTranslate_NhuLookUpFm();

					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void callBack(Object obj, int id) {

		switch (id) {
		case 2:
			String sInput = obj + "";
			if (sInput == null || sInput.length() == 0) {
				showToast(getString(R.string.empty_data));
				break;
			}

			etInput.setText(etInput.getText() + " " + obj);
			searchGoogleTranslate_NhuLookUpFm();

			break;
		default:
			break;
		}
	}

	/**
	 * isForeignVi true puts the foreign label on the left and vi on the right; the switch button
	 * swaps them.
	 */
	void setTextTvLanguageLeft_Right() {
		if (isForeignVi) {
			tvLanguageLeft.setText(getText(R.string.foreign));
			tvLanguageRight.setText(getText(R.string.vi));
		} else {
			tvLanguageLeft.setText(getText(R.string.vi));
			tvLanguageRight.setText(getText(R.string.foreign));
		}
	}

	@Override
	public void onClick(View v) {
		HomeActivityLifeCycle parent = (HomeActivityLifeCycle) getParent();

		switch (v.getId()) {
		case R.id.btn_switch:
			MyApplication.sendAnalyticTrongTrang("Tab Translator", "Click button chuyen doi ngon ngu");

			// Flipping the direction then re-sending the current input translates it the other
			// way; with empty input the search method returns silently.
			isForeignVi = !isForeignVi;

			setTextTvLanguageLeft_Right();

			searchGoogleTranslate_NhuLookUpFm();

			break;
		case R.id.search:

			// Unlike the silent check inside the search method, this path tells the user why
			// nothing happened.
			if (("" + etInput.getText()).length() == 0) {
				showToast("please input text first");
				return;
			}

			searchGoogleTranslate_NhuLookUpFm();

			MyApplication.sendAnalyticTrongTrang("Tab Translator", "Click button bien dich");

			KeyboardSupport.hideKeyboard(getActivity(), etInput);

			break;
		case R.id.input_voice:
			// Hands this fragment and the current direction to the parent's controller; id 2 in
			// callBack appends received text and searches.
			parent.funcsController.startActionRecognizerSpeechToText(this, isForeignVi);
			break;
		case R.id.dich_copy:

			MyApplication.sendAnalyticTrongTrang("Tab Translator", "Click button copy");
			// Copies only a non-empty result; otherwise the empty-data message is shown.
			if (sNativeResultTrenWv != null && sNativeResultTrenWv.length() > 0) {
				showToast(getContext().getString(R.string.copied_to_clipboard));
				ClipboardSupport.copy(getActivity(), sNativeResultTrenWv);
			} else {
				showToast(getContext().getString(R.string.empty_data));
			}
			break;
		case R.id.dich_listen:

			MyApplication.sendAnalyticTrongTrang("Tab Translator", "Click button nghe phat am");
			if (sNativeResultTrenWv == null || sNativeResultTrenWv.length() == 0) {
				showToast(getString(R.string.empty_data));
				break;
			}
			// The bar is made visible before the parent's speech call, which receives the result
			// text, the inverse of isForeignVi and the bar itself.
			progress_audioTTS.setVisibility(View.VISIBLE);

			parent.speakTTS_or_GoogleTranslate(sNativeResultTrenWv, !isForeignVi, progress_audioTTS);

			break;
		case R.id.dich_searchweb:

			MyApplication.sendAnalyticTrongTrang("Tab Translator", "Click button search web");

			// The result is appended to the query URL as it is.
			String url = "https://www.google.com/search?q=" + sNativeResultTrenWv;
			IntentSupport.openWeb(url, getActivity());

			break;
		case R.id.dich_sms:
			// For input "xin chao" and result "hello" the message is "Translate : xin chao -->
			// hello".
			String data = String.format("Translate : %s --> %s", etInput.getText().toString(), sNativeResultTrenWv);

			MyApplication.sendAnalyticTrongTrang("Tab Translator", "Click button share sms");

			// Opens the messaging composer through ACTION_VIEW with the mms-sms type and the text
			// in the sms_body extra.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("sms_body", data);
			intent.setType("vnd.android-dir/mms-sms");
			startActivity(intent);

			break;
		case R.id.dich_share:
			// Builds an email text with string_content_share and a social text with
			// string_content_share2, each ending in a store link for this app's own package;
			// dialog index 0 sends email, 1 Facebook, 2 Twitter.
			String data_fb = "\"" + getString(R.string.tu_den_anh_viet_bhmedia) + "\" " + getString(R.string.string_content_share)
					+ "\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
			String data_tw = "\"" + getString(R.string.tu_den_anh_viet_bhmedia) + "\" " + getString(R.string.string_content_share2)
					+ "\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
			final String share_data_email = String.format("Translate : %s --> %s <\n> %s", etInput.getText().toString(), sNativeResultTrenWv,
					data_fb);
			final String share_data_social = String.format("Translate : %s --> %s <\n> %s", etInput.getText().toString(), sNativeResultTrenWv,
					data_tw);
			final String share_title = "\"" + getString(R.string.tu_den_anh_viet_bhmedia) + "\"- Share";

			CharSequence[] items = new CharSequence[] { getString(R.string.email), getString(R.string.facebook), getString(R.string.twitter), };
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Share");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						shareGmail(share_data_email, share_title);
					}
					if (which == 1) {
						shareFacebook(share_data_social);
					}
					if (which == 2) {
						ShareUtils.shareTwitterIntent2(getActivity(), share_data_social);
					}
				}
			});
			builder.create().show();
			break;
		default:
			break;
		}

	}

	/**
	 * Goi hàm này khi có dwod ma` cần tra ngay
	 */
	private void searchGoogleTranslate_NhuLookUpFm() {
		// Every translation request goes through here; empty input returns with no toast and no
		// spinner.
		if (("" + etInput.getText()).length() == 0) {
			return;
		}

		String keySearch = etInput.getText().toString().trim();
		// After trim, each single whitespace character becomes a space, e.g. "a\tb\nc" becomes "a
		// b c".
		keySearch = keySearch.replaceAll("\\s", " ");

		// Recorded before the request, so the saved query is the last attempt even if the request
		// fails.
		sKeySearchLast = keySearch;

		// This request id must match the TASK_NETWORK_TRANSLATE checked in onSuccess and onFail,
		// or the result is never shown and the spinner stays visible.
		ArrayList<Object> listParams = new ArrayList<Object>();

		// The parameter list is a BaseObject holding the word and the direction flag, followed by
		// DictEnum.GOOGLE; onSuccess reads the answer under the same GOOGLE key.
		BaseObject ob = new BaseObject();
		ob.set(DictEnum.WORD, keySearch);
		ob.set(DictEnum.LANG, isForeignVi);

		listParams.add(ob);
		listParams.add(DictEnum.GOOGLE);

		openProgress();

		// This fragment is passed as the task's listener, so onSuccess or onFail receive the
		// outcome with TASK_NETWORK_TRANSLATE as id.
		TaskNetwork task = new TaskNetwork(this, TASK_NETWORK_TRANSLATE, listParams, getActivity());
		AsyncTaskUtils.exeTask(null, task);

	}

	private void openProgress() {
		// vProgress is only set in onViewCreated, hence the null check; INVISIBLE keeps its layout
		// space.
		if (vProgress != null) {
			vProgress.setVisibility(View.VISIBLE);
		}
	}

	private void closeProgress() {
		if (vProgress != null) {
			vProgress.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onSuccess(int id, ArrayList<?> listObjs, String messageSuss) {
		super.onSuccess(id, listObjs, messageSuss);
		// The id test keeps results of other tasks handled by the base class from reaching the
		// WebView.
		if (id == TASK_NETWORK_TRANSLATE) {
			closeProgress();
			// The result is taken from the first returned object under the GOOGLE key and treated
			// as HTML.
			BaseObject obInput = (BaseObject) listObjs.get(0);
			String dataHTML = obInput.get(DictEnum.GOOGLE);
			parseDataNetworkGoogleTranslateLenWv(dataHTML);
		}
	}

	/**
	 * Fresh and restored results both pass through here, so the stored field always matches what
	 * the WebView shows.
	 */
	private void parseDataNetworkGoogleTranslateLenWv(String dataHTML_google_translate) {

		sNativeResultTrenWv = dataHTML_google_translate;

		UtilsApp.loadDataWv(wvHienthi, dataHTML_google_translate);

	}

	@Override
	public void onFail(int id, String err) {
		super.onFail(id, err);
		// Any task's error is shown as a toast, but the spinner is closed only for the translate
		// task.
		if (err != null)
			showToast(err);
		if (id == TASK_NETWORK_TRANSLATE) {
			closeProgress();
		}
	}

	/**
	 * Looks among ACTION_SEND handlers for a package starting with com.facebook.katana and targets
	 * it directly; if none is found, it opens the Facebook sharer page for share_url in a browser
	 * and shows a toast instead.
	 */
	public void shareFacebook(String data_tw) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");

		String share_url = "https://play.google.com/store/apps/details?id=com.example.sharedapp";
		shareIntent.putExtra(Intent.EXTRA_TEXT, share_url);
		shareIntent.putExtra(Intent.EXTRA_TEXT, data_tw);
		PackageManager manager = getActivity().getPackageManager();
		List<ResolveInfo> list = manager.queryIntentActivities(shareIntent, 0);
		boolean installed = false;
		for (ResolveInfo info : list)
			if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
				shareIntent.setPackage(info.activityInfo.packageName);
				installed = true;
				break;
			}
		if (!installed) {
			share_url = "https://www.facebook.com/sharer/sharer.php?u=" + share_url;
			shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(share_url));
			Toast.makeText(getActivity().getApplicationContext(), "Facebook chưa được cài đặt...", Toast.LENGTH_LONG).show();
		}
		getActivity().startActivity(shareIntent);
	}

	/**
	 * The mailto: data limits handlers to mail apps; when none resolves, nothing is started and
	 * the user gets no message.
	 */
	public void shareGmail(String data, String title) {

		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setType("text/plain");
		intent.setData(Uri.parse("mailto:")); // only email apps should
												// handle this
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, data);

		// this will only resolve to Activities that can handle email
		if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
			// Started through the activity with request code 1, so any result goes to the
			// activity, not this fragment.
			getActivity().startActivityForResult(Intent.createChooser(intent, "Đang gửi email..."), 1);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Asks the parent to release its media player once this tab's views are gone.
		getParent().releaseMediaPlayer();
	}

}
