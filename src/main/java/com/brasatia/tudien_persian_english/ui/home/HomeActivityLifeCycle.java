/*
 * Hosts the dictionary app's tabbed home screen, with one stack of fragments per tab, and sets up
 * its databases, text-to-speech, ads and word-of-day badge. Startup waits for the storage
 * permission, then points the database paths at local storage, builds indexes on the first run and
 * opens the databases. Navigation goes through pushNewFragmentWithDataInitalize, which keeps the
 * per-tab fragment-id history in MyGlobal.userSetting.historyTabStacks in step with the
 * FragmentManager back stack. That history is what rebuilds a tab's stack on a tab switch and
 * decides whether Back pops a fragment or starts the double-press exit.
 */
package com.brasatia.tudien_persian_english.ui.home;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import android_sdk23.MyCheckPermission;

import com.MyAdmobController;
import com.enum_definition.DbAnhAnhEnum;
import com.enum_definition.DbForeignEnum;
import com.enum_definition.DbVietnamEnum;
import com.enum_definition.GlobalResources;
import com.google.android.gms.ads.AdListener;
import com.renvinor.frame.asynctask.AsyncTaskUtils;
import com.renvinor.frame.database.BaseDb;
import com.renvinor.frame.ui.BaseFragment;
import com.renvinor.frame.utils.XulyFile;
import com.brasatia.tudien_persian_english.MyTTS_Utils;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.database.DbController;
import com.brasatia.tudien_persian_english.logic_flashcard.FlashCardFm;
import com.brasatia.tudien_persian_english.logic_flashcard.FlashCardPlayFm;
import com.brasatia.tudien_persian_english.logic_games.GameTabFm;
import com.brasatia.tudien_persian_english.logic_mywords.MyWordsFm;
import com.brasatia.tudien_persian_english.logic_mywords.Them_SuaMyWordFm;
import com.brasatia.tudien_persian_english.logic_nguphap.DongtuBatquytacFm;
import com.brasatia.tudien_persian_english.logic_phrases.PhrasesDetailsFm;
import com.brasatia.tudien_persian_english.logic_phrases.PhrasesFm;
import com.brasatia.tudien_persian_english.logic_wordofday.DetailWordOfDayFm;
import com.brasatia.tudien_persian_english.logic_wordofday.WordOfDayFm;
import com.brasatia.tudien_persian_english.more.GrammarPdfFm;
import com.brasatia.tudien_persian_english.more.HangmanGameFm;
import com.brasatia.tudien_persian_english.push_wordofday.PushController;
import com.brasatia.tudien_persian_english.push_wordofday.ShortcutBadgerController;
import com.brasatia.tudien_persian_english.task.TaskNetwork;
import com.brasatia.tudien_persian_english.task.TaskType;
import com.velnobex.MyGlobal;

import common_logic.NgayDuongLich;

import common_utils.CheckInternet;
import common_utils.MyAndroidMPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HomeActivityLifeCycle extends TabActivity implements TabHost.OnTabChangeListener, GlobalResources.GA_SCREEN {
	/**
	 * Must match the case in onRequestPermissionsResult; both permission requests in this class
	 * use it.
	 */
	private static final int REQUEST_PERMISSION_WRITE_STORAGE = 112;

	/**
	 * Drives the banner polling loop in rNetworkHienthiQcBanner. Both release paths clear it with
	 * removeCallbacksAndMessages(null).
	 */
	Handler hCheckLoadQcBanner = new Handler();
	/**
	 * Network state seen on the previous poll. Comparing against it lets the banner reload only on
	 * a change and not every 4 seconds.
	 */
	boolean lastNetworkAvailble = false;
	Runnable rNetworkHienthiQcBanner = new Runnable() {
		@Override
		public void run() {
			// Reloads the banner only when connectivity flips in either direction: offline to
			// online, or online to offline.
			if ((!lastNetworkAvailble) && (CheckInternet.isNetworkAvailable(getApplicationContext()))) {
				MyAdmobController.HienThiQCBanner(HomeActivityLifeCycle.this);
			} else if ((lastNetworkAvailble) && (!CheckInternet.isNetworkAvailable(getApplicationContext()))) {
				MyAdmobController.HienThiQCBanner(HomeActivityLifeCycle.this);
			}

			// Recorded after the comparison above, so the next poll compares against this poll's
			// state.
			if (CheckInternet.isNetworkAvailable(getApplicationContext())) {
				lastNetworkAvailble = true;
			} else {
				lastNetworkAvailble = false;
			}

			// Reposts itself until releaseResources_Callbacks or onDestroy removes it with
			// removeCallbacksAndMessages(null).
			hCheckLoadQcBanner.postDelayed(rNetworkHienthiQcBanner, 4000);
		}
	};
	/**
	 * Id of a fragment held back while an interstitial ad is on screen; -1 means nothing is
	 * pending. onResume consumes it.
	 */
	int idNewFmSave = -1;
	/**
	 * Fragment paired with idNewFmSave. It is read only while idNewFmSave is not -1.
	 */
	BaseFragment newFmSave;
	FragmentManager manager;
	/**
	 * Opened lazily by checkRelease_KhoiTaolaiDB and closed in releaseResources_Callbacks. They
	 * are public so other screens can query them.
	 */
	public BaseDb dbVietnamSupport, dbForeignSupport, dbSynonymSupport, dbAnhAnhSupport;
	public HomeActivityChitietFunctions funcsController;
	ProgressBar progressGetWordOfday;
	public TextView tvNumberNotification;
	public TextToSpeech txts;
	/**
	 * Set when the first-run progress dialog appears and read when it is dismissed, to log how
	 * long indexing took.
	 */
	long startTime;
	MediaPlayer mMediaPlayer;


	/**
	 * Initialisation of data and views is deferred until write-storage access is confirmed.
	 * Otherwise the permission callback or onActivityResult code 6 performs it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyGlobal.khoitao(this);

		if (!MyCheckPermission.isWriteExternalStorageEnable(getContext())) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_WRITE_STORAGE);
		} else {
			khoitaoDulieuActivitymoi();
		}

	}

	/**
	 * Restarts this activity with no transition animation and finishes the current instance, so
	 * the new instance runs the whole onCreate sequence again.
	 */
	void khoitaolaiActivity() {
		Intent intent = new Intent(getApplicationContext(), HomeActivityLifeCycle.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		finish();
	}

	/**
	 * Returns the first visible fragment in the manager's list, not necessarily the last one
	 * added. It returns null when none is visible or the list is null.
	 */
	public Fragment getTopFragment() {
		List<Fragment> fragmentList = manager.getFragments();

		if (fragmentList != null) {
			for (Fragment f : fragmentList) {
				if ( (f!=null)&&(f.isVisible()) ) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * The order matters: the database and fragment manager must exist before a tab is selected,
	 * because selecting a tab pushes a fragment through manager and funcsController.
	 */
	void khoitaoDulieuActivitymoi() {
		tvNumberNotification = (TextView) findViewById(R.id.tab_field_numbernotification)
				.findViewById(R.id.tv_number_notification);
		funcsController = new HomeActivityChitietFunctions(this);

		XulyDownloadHoacKhoitaoDB();

		XulyFragmentController();

		mTabHost.setOnTabChangedListener(this);
		int idCurTab = MyGlobal.userSetting.idCurTab;
		// The listener is set before the saved tab is selected, so selecting a different tab
		// fires onTabChanged; tab 1 is already current, so selecting it fires nothing and it is
		// called by hand below.
		mTabHost.setCurrentTabByTag(idCurTab + "");

		if (idCurTab == 1) {
			onTabChanged("1");
		}

		// Ads start only after the first fragment is in place.
		MyAdmobController.HienThiQCBanner(this);
		MyAdmobController.XulyQCFull(this);
		MyAdmobController.listenNetworkChangeToRequestAdsFull(this);

		// Seeds the polling state so the first run of the runnable does not treat an
		// already-online device as a change.
		if (CheckInternet.isNetworkAvailable(getApplicationContext())) {
			lastNetworkAvailble = true;
		}

		hCheckLoadQcBanner.post(rNetworkHienthiQcBanner);

	}

	/**
	 * Static entry so other classes can trigger a banner reload for any activity.
	 */
	public static void HienThiQCBanner(Activity a) {
		MyAdmobController.HienThiQCBanner(a);
	}

	/**
	 * Consumes a fragment deferred while an interstitial was shown. It is pushed with isShowQC
	 * false so no second ad is attempted, and the id is reset so it is pushed once.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (idNewFmSave != -1) {
			pushNewFragmentWithDataInitalize(newFmSave, idNewFmSave, false);
			idNewFmSave = -1;
		}
	}

	/**
	 * Shows a full-screen ad before navigation when one is ready and flagQC is 1; in every other
	 * case it pushes the fragment at once. When the ad shows, the fragment is saved for onResume
	 * rather than pushed now.
	 */
	private void loadQCFullSaudoChuyenFragment(final Activity activity, final BaseFragment newFm, final int idNewFm) {
		MyAdmobController.checkAndKhoitaoQuangcaoFull(activity);

		// All three conditions are needed: an interstitial must exist, be loaded, and the device
		// must be online. Otherwise the else branch navigates at once.
		if ( (CheckInternet.isNetworkAvailable(activity)) && (MyAdmobController.mInterstitialAd!=null)
				&& (MyAdmobController.mInterstitialAd.isLoaded()) ) {
			if (MyAdmobController.flagQC == 1) {
				if (MyAdmobController.mInterstitialAd.isLoaded()) {
					MyAdmobController.mInterstitialAd.show();
					// Saved so the fragment appears after the ad is dismissed and the activity
					// resumes.
					newFmSave = newFm;
					idNewFmSave = idNewFm;
					// Preloads the next interstitial as soon as this one closes.
					MyAdmobController.mInterstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							MyAdmobController.requestNewInterstitial();
						}
					});
					// Clearing flagQC blocks further interstitials until rQuangcao runs again. It
					// is rescheduled after 300000 ms, which is 5 minutes, and any earlier
					// scheduled run is removed first.
					MyAdmobController.flagQC = 0;
					MyAdmobController.h.removeCallbacks(MyAdmobController.rQuangcao);
					MyAdmobController.h.postDelayed(MyAdmobController.rQuangcao, 300000L);
				} else {
					pushNewFragmentWithDataInitalize(newFm, idNewFm, false);
					idNewFmSave = -1;
				}
			} else {
				pushNewFragmentWithDataInitalize(newFm, idNewFm, false);
				idNewFmSave = -1;
			}
		} else {
			pushNewFragmentWithDataInitalize(newFm, idNewFm, false);
			idNewFmSave = -1;
		}
	}

	/**
	 * Must run before any fragment push, since every transaction method uses manager.
	 */
	void XulyFragmentController() {
		manager = getSupportFragmentManager();
		manager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
			}
		});
	}

	/**
	 * Pops every entry synchronously. With 3 entries the loop runs for i = 3, 2, 1, leaving only
	 * fragments that were added without a back stack entry, such as the replaced tab root.
	 */
	void popAllCurTabBackStacks() {
		for (int i = manager.getBackStackEntryCount() ; i > 0 ; i--) {
			manager.popBackStackImmediate();
		}
	}

	/**
	 * Tab tags are numeric strings equal to fragment ids, so the tag is parsed and stored as the
	 * current tab id.
	 */
	@Override
	public void onTabChanged(String tabId) {
		popAllCurTabBackStacks();

		// Clears the selected state on every tab icon, then marks only the current one.
		for (int i=0;i< mTabHost.getTabWidget().getChildCount();i++) {
	        ImageView img = (ImageView) mTabHost.getTabWidget().getChildAt(i)
	                .findViewById(R.id.tabsLayout);
			img.setSelected(false);
		}
		int iCurTab = mTabHost.getCurrentTab();
        ImageView img = (ImageView) mTabHost.getTabWidget().getChildAt(iCurTab)
                .findViewById(R.id.tabsLayout);
		img.setSelected(true);

		MyGlobal.userSetting.idCurTab = Integer.parseInt(tabId);

		// The current tab id doubles as the id of the tab's root fragment.
		pushNewFragment(MyGlobal.userSetting.idCurTab);
	}

	/**
	 * Adds on top of the current fragment and records a back stack entry tagged with the fragment
	 * id. That entry is what popTopFragment later pops.
	 */
	void myAddFragment(BaseFragment f, String tag) {
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(R.id.realtabcontent, f, tag);
		ft.addToBackStack(tag);
		ft.commitAllowingStateLoss();
		// Runs the commit at once, so findFragmentByTag and getTopFragment see the new fragment as
		// soon as this returns.
		manager.executePendingTransactions();
	}

	/**
	 * Swaps the tab root without a back stack entry, so Back can never pop a tab root.
	 */
	void myReplaceFragment(BaseFragment f, String tag) {
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(R.id.realtabcontent, f, tag);
		ft.commitAllowingStateLoss();
		manager.executePendingTransactions();
	}

	/**
	 * With isShowQC false the fragment is shown now; with true it goes through the interstitial
	 * path, which may defer it.
	 */
	@Override
	public void pushNewFragmentWithDataInitalize(BaseFragment newFm, int idNewFm, boolean isShowQC) {
		trackMoFragment(idNewFm);

		if (!isShowQC) {
			// Fragments that arrive with type 0 take their id as type. Fragments built by
			// getNewFragmentById already have it set.
			if (newFm.type == 0)
				newFm.type = idNewFm;
			int idCurTab = Integer.parseInt(mTabHost.getCurrentTabTag());
			// Per-tab id history, for example [5, 16, 20] for More, then Flash Card List, then
			// Flash Card Playing.
			ArrayList<Integer> al = MyGlobal.userSetting.historyTabStacks.get(idCurTab);
			// Opening a tab root rebuilds the tab's saved stack without changing the history list.
			// With history [5, 16, 20], MoreFm replaces the content, then new FlashCardFm and
			// FlashCardPlayFm instances are added in that order.
			if (isTabFragment(idNewFm)) {
				int size = al.size();

				myReplaceFragment(newFm, idNewFm+"");

				// Starts at 1 because entry 0 is taken to be the tab root, which the replace above
				// already supplies.
				for (int i = 1 ; i < size ; i++) {
					int backstack = al.get(i);
					myAddFragment(getNewFragmentById(backstack), backstack+"");
				}
			} else {
				// A non-root fragment is stacked on the current tab, and its id is appended to the
				// history and persisted so it can be rebuilt later.
				myAddFragment(newFm, idNewFm+"");
				al.add(idNewFm);
				MyGlobal.saveUserSettings(getContext());
			}

			funcsController.hidePopup();
		} else {
			// The ad path calls back into this method with isShowQC false, either now or from
			// onResume.
			loadQCFullSaudoChuyenFragment(this, newFm, idNewFm);
		}
	}

	/**
	 * Maps a fragment id to an analytics screen name. Ids not listed here, and id 2, send nothing.
	 */
	private void trackMoFragment(int idNewFm) {
		if (idNewFm == 1) {
			MyApplication.sendAnalyticMoTrang("Tab Tra Tu");
		} else if (idNewFm == 18) {
			MyApplication.sendAnalyticMoTrang("Tab Recent");
		} else if (idNewFm == 19) {
			MyApplication.sendAnalyticMoTrang("Tab Bookmark");
		} else if (idNewFm == 4) {
			MyApplication.sendAnalyticMoTrang("Tab Translator");
		} else if (idNewFm == 5) {
			MyApplication.sendAnalyticMoTrang("Tab More");
		} else if (idNewFm == 2) {
			// not tracked
		} else if (idNewFm == 6) {
			MyApplication.sendAnalyticMoTrang("Word Of Day");
		} else if (idNewFm == 7) {
			MyApplication.sendAnalyticMoTrang("Pronunciation Game");
		} else if (idNewFm == 8) {
			MyApplication.sendAnalyticMoTrang("Vocabulary Game");
		} else if (idNewFm == 9) {
			MyApplication.sendAnalyticMoTrang("My Word");
		} else if (idNewFm == 10) {
			MyApplication.sendAnalyticMoTrang("Add My Word");
		} else if (idNewFm == 11) {
			MyApplication.sendAnalyticMoTrang("Edit My Word");
		} else if (idNewFm == 12) {
			MyApplication.sendAnalyticMoTrang("Ngu Phap PDF");
		} else if (idNewFm == 21) {
			MyApplication.sendAnalyticMoTrang("Muc Luc Ngu Phap");
		} else if (idNewFm == 13) {
			MyApplication.sendAnalyticMoTrang("Hangman Game");
		} else if (idNewFm == 14) {
			MyApplication.sendAnalyticMoTrang("Phrases List");
		} else if (idNewFm == 15) {
			MyApplication.sendAnalyticMoTrang("Phrase Details");
		} else if (idNewFm == 16) {
			MyApplication.sendAnalyticMoTrang("Flash Card List");
		} else if (idNewFm == 20) {
			MyApplication.sendAnalyticMoTrang("Flash Card Playing");
		} else if (idNewFm == 17) {
			MyApplication.sendAnalyticMoTrang("Word Of Day Details");
		} else if (idNewFm == 22) {
			MyApplication.sendAnalyticMoTrang("Dong Tu Bat Quy Tac");
		}
	}

	/**
	 * Factory from fragment id to a fresh fragment with type set. Some classes serve two ids and
	 * tell them apart by type: 18/19, 7/8, 10/11 and 12/21. An unknown id returns null, which
	 * pushNewFragmentWithDataInitalize cannot accept because it reads newFm.type.
	 */
	public BaseFragment getNewFragmentById(int id) {
		if (id == 1) {
			DictionaryTab dictionaryTab = new DictionaryTab();
			dictionaryTab.sTitle = getString(R.string.lb_dictionary);
			dictionaryTab.type = 1;
			return dictionaryTab;
		} else if (id == 18) {
			History_BookmarkTab f = new History_BookmarkTab();
			f.type = id;
			return f;
		} else if (id == 19) {
			History_BookmarkTab f = new History_BookmarkTab();
			f.type = id;
			return f;
		} else if (id == 4) {
			TranslatorTab translatorTab = new TranslatorTab();
			translatorTab.sTitle = getString(R.string.translator);
			translatorTab.type = 4;
			return translatorTab;
		} else if (id == 5) {
			MoreFm f = new MoreFm();
			f.sTitle = getString(R.string.more);
			f.type = 5;
			return f;
		} else if (id == 2) {
			GiaiNghiaTuFm f = new GiaiNghiaTuFm();
			f.type = id;
			return f;
		} else if (id == 6) {
			WordOfDayFm f = new WordOfDayFm();
			f.type = id;
			return f;
		} else if (id == 7) {
			GameTabFm f = new GameTabFm();
			f.type = id;
			return f;
		} else if (id == 8) {
			GameTabFm f = new GameTabFm();
			f.type = id;
			return f;
		} else if (id == 9) {
			MyWordsFm f = new MyWordsFm();
			f.type = id;
			return f;
		} else if (id == 10) {
			Them_SuaMyWordFm f = new Them_SuaMyWordFm();
			f.type = id;
			return f;
		} else if (id == 11) {
			Them_SuaMyWordFm f = new Them_SuaMyWordFm();
			f.type = id;
			return f;
		} else if (id == 12) {
			GrammarPdfFm f = new GrammarPdfFm();
			f.sTitle = getString(R.string.list_grammar);
			f.type = id;
			return f;
		} else if (id == 21) {
			GrammarPdfFm f = new GrammarPdfFm();
			f.sTitle = "Mục lục";
			f.type = id;
			return f;
		} else if (id == 13) {
			HangmanGameFm f = new HangmanGameFm();
			f.sTitle = getString(R.string.hangman_game);
			f.type = id;
			return f;
		} else if (id == 14) {
			PhrasesFm f = new PhrasesFm();
			f.sTitle = getString(R.string.phrases);
			f.type = id;
			return f;
		} else if (id == 15) {
			PhrasesDetailsFm f = new PhrasesDetailsFm();
			f.type = id;
			return f;
		} else if (id == 16) {
			FlashCardFm f = new FlashCardFm();
			f.sTitle = getString(R.string.flash_card);
			f.type = id;
			return f;
		} else if (id == 20) {
			FlashCardPlayFm f = new FlashCardPlayFm();
			f.type = id;
			return f;
		} else if (id == 17) {
			DetailWordOfDayFm f = new DetailWordOfDayFm();
			f.type = id;
			return f;
		} else if (id == 22) {
			DongtuBatquytacFm f = new DongtuBatquytacFm();
			f.type = id;
			f.sTitle = getString(R.string.grammar);
			return f;
		}
		return null;
	}

	/**
	 * 1 until the first push through pushNewFragment, so the startup tab never triggers a
	 * full-screen ad.
	 */
	int flagStart = 1;
	/**
	 * Only the first call bypasses the ad path. Every later tab change passes isShowQC true.
	 */
	public void pushNewFragment(int id) {
		if (flagStart == 1) {
			pushNewFragmentWithDataInitalize(getNewFragmentById(id), id, false);
			flagStart = 0;
			return;
		}
		pushNewFragmentWithDataInitalize(getNewFragmentById(id), id, true);
	}

	/**
	 * Code 4 is the text-to-speech data check and code 6 repeats the permission gate from
	 * onCreate.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 4) {
			// Any check result marks the device as having an engine. A missing voice-data result
			// still sets this flag while leaving txts null, so speakTTS_or_GoogleTranslate falls
			// back through its null check.
			MyGlobal.isDeviceHasTTSEngine = true;
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) { // success, create the TTS instance
				txts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
					@Override
					public void onInit(int status) {
					}
				});
			} else { // missing data, install it
				try {
					Intent installIntent = new Intent();
					installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
					startActivity(installIntent);
				} catch(Exception e) {
				}
			}
		} else if (requestCode == 6) {
			// If access is still missing the permission is requested again; otherwise the deferred
			// initialisation runs.
			if (!MyCheckPermission.isWriteExternalStorageEnable(getContext())) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_WRITE_STORAGE);
			} else {
				khoitaoDulieuActivitymoi();
			}
		}
	}

	/**
	 * grantResults is not consulted, so initialisation continues on any answer.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_PERMISSION_WRITE_STORAGE:
				// Repoints local storage at the app's external files directory before
				// initialisation derives the database paths from it.
				GlobalResources.LOCAL_STORAGE_DIRECTORY_PATH = getExternalFilesDir(null).getAbsolutePath() + "/";

				khoitaoDulieuActivitymoi();
				break;
		}
	}

	/**
	 * Persists user settings, including the per-tab history, whenever the system saves state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Bundle outState1 = new Bundle();
		outState1.putString("tab", mTabHost.getCurrentTabTag());
		MyGlobal.saveUserSettings(getContext());
		super.onSaveInstanceState(outState1);
	}

	/**
	 * Stops the banner polling so the handler holds no reference to a destroyed activity, then
	 * releases the speech engine.
	 */
	@Override
	public void onDestroy() {
		hCheckLoadQcBanner.removeCallbacksAndMessages(null);
		//Close the Text to Speech Library
		if(txts != null) {
			txts.stop();
			txts.shutdown();
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}


	/**
	 * Missing or damaged data selects the first-run path, which builds indexes; otherwise the
	 * databases are just opened.
	 */
	void XulyDownloadHoacKhoitaoDB() {
		CHECK_DB_DataResources_EXISTS();

		if (iMissingData == NO_MISSING_DATA) {
			initDb_TextToSpeech_GetWordOfDayFromNetwork(false);
		} else {
			initDb_TextToSpeech_GetWordOfDayFromNetwork(true);
		}
	}

	/**
	 * Only these two states are used. The field starts as missing, so anything short of a
	 * confirmed healthy pair of files leads to index building.
	 */
	static final int NO_MISSING_DATA = 0, MISSING_ALL_DATA = -1;
	private int iMissingData = MISSING_ALL_DATA;

	/**
	 * Requires LOCAL_STORAGE_DIRECTORY_PATH to be set already, because all three database paths
	 * are built from it.
	 */
	private void CHECK_DB_DataResources_EXISTS() {
		DbVietnamEnum.pathDbName = GlobalResources.LOCAL_STORAGE_DIRECTORY_PATH + "viet_anh.sqlite";
		DbForeignEnum.pathDbName = GlobalResources.LOCAL_STORAGE_DIRECTORY_PATH + "ZDBGOC.sqlite";
		DbAnhAnhEnum.pathDbName = GlobalResources.LOCAL_STORAGE_DIRECTORY_PATH + DbAnhAnhEnum.DB_NAME;
		File f1 = new File(DbVietnamEnum.pathDbName), f2 = new File(DbForeignEnum.pathDbName);
		// Both files must exist; if either is absent iMissingData stays MISSING_ALL_DATA. The
		// third database path is set but not checked.
		if ( (f1.exists()) && (f2.exists())) {
			// check file health
			if (XulyFile.getFileSizeInMb(f2) == 0) { // loi download
				f2.delete();
				iMissingData = MISSING_ALL_DATA;
			} else {
				iMissingData = NO_MISSING_DATA;
			}
		}

		// Set here so it is available before any database or resource lookup that follows.
		GlobalResources.PACKPAGE = getApplicationContext().getPackageName();
	}

	/**
	 * The storage check blocks startup only while the preference landauCheckStorage is still true.
	 * That preference is cleared after indexing finishes, so a device with 250 MB free is stopped
	 * on first setup but not afterwards.
	 */
	private void initDb_TextToSpeech_GetWordOfDayFromNetwork(boolean isNeedCreateIndex) {
		if ((XulyFile.getMBStorageAvailable(new File(GlobalResources.LOCAL_STORAGE_DIRECTORY_PATH)) <= 300)
				&& (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("landauCheckStorage", true))) {

			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle("Not enough storage space");
			alert.setMessage("There is not enough memory or free space on your device to use this app. You need at least 300MB of free space. Please delete unnecessary apps or data. You can manage your storeage in Settings.");
			alert.setIcon(R.drawable.ic_launcher);

			alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

					try {
						// Tries to open a file-picker activity so the user can free space; failure
						// is ignored and the app closes either way.
						Intent i = new Intent("com.sec.android.app.myfiles.PICK_DATA");
						i.putExtra("CONTENT_TYPE","*/*");
						startActivity(i);
					} catch (Exception e) {

					}

					// The early return below leaves the databases unopened, so closing the
					// activity is the only exit from this dialog.
					finish();
				}
			});
			alert.show();
			return;
		}

		// Indexing runs off the UI thread behind a non-cancelable dialog, because it can take long
		// on large tables.
		if (isNeedCreateIndex) {
			new AsyncTask<Void, Void, Object>() {
				ProgressDialog dialog;

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					try {
						dialog = new ProgressDialog(HomeActivityLifeCycle.this);
						dialog.setTitle("Setup for the first time use");
						dialog.setMessage("Please wait while the application is preparing for the first use.\nThis process take only one time. Thanks for your patience.");
						dialog.setOnShowListener(new DialogInterface.OnShowListener() {
							@Override
							public void onShow(DialogInterface dialog) {
								// Timing starts when the dialog is actually shown, not when the
								// task begins.
								startTime = System.currentTimeMillis();
							}
						});
						dialog.show();
						dialog.setCancelable(false);
					} catch (Exception e) {
					}

					// Elapsed milliseconds are logged under the tag IndexDb when the dialog
					// closes.
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							Log.d("IndexDb", System.currentTimeMillis()-startTime+"");
						}
					});

				}

				@Override
				protected Object doInBackground(Void... params) {
					// The databases must be open before the CREATE INDEX statements below can run
					// on them.
					checkRelease_KhoiTaolaiDB();

					// Dialog updates are posted to the UI thread because this runs on a background
					// thread.
					try {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialog.setTitle("50%");
							}
						});

						// CREATE INDEX without IF NOT EXISTS fails if the index already exists.
						// The first failure skips every later statement through the shared catch.
						dbForeignSupport.mSqliteDatabase.execSQL(
								"CREATE INDEX \"f0_idx\" ON \"pte_new_2017\" (word)");

						dbForeignSupport.mSqliteDatabase.execSQL(
								"CREATE INDEX \"f1_idx\" ON \"Arianpur_OpenDictionary\" (word)");

						dbForeignSupport.mSqliteDatabase.execSQL(
								"CREATE INDEX \"f2_idx\" ON \"English_Farsi_Text\" (word)");

						dbForeignSupport.mSqliteDatabase.execSQL(
								"CREATE INDEX \"f3_idx\" ON \"MHM_Per_Eng\" (word)");

						dbForeignSupport.mSqliteDatabase.execSQL(
								"CREATE INDEX \"f4_idx\" ON \"Ourstat_Farsi_to_English_Dic\" (word)");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialog.setTitle("75%");
							}
						});
						dbForeignSupport.mSqliteDatabase.execSQL(
								"CREATE INDEX \"f5_idx\" ON \"Persian_To_English_Advanced\" (word)");

						dbForeignSupport.mSqliteDatabase.execSQL(
								"CREATE INDEX \"f7_idx\" ON \"hFarsi_advanced_version\" (word)");

						dbForeignSupport.mSqliteDatabase.execSQL(
								"CREATE INDEX \"f8_idx\" ON \"hmt_persian_to_engilsh_gloss\" (word)");

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialog.setTitle("90%");
							}
						});
						// The index name w appears in both this database and the anh_anh one;
						// SQLite index names only need to be unique within one database file.
						dbSynonymSupport.mSqliteDatabase.execSQL(
								"CREATE INDEX \"w\" ON \"synonyms\" (word)");

						dbSynonymSupport.mSqliteDatabase.execSQL(
								"CREATE INDEX \"w_idx\" ON \"antonyms\" (word)");

						dbAnhAnhSupport.mSqliteDatabase.execSQL(
								"CREATE INDEX \"w\" ON \"anh_anh\" (word)");
					} catch (Exception e) {
					}

					return null;
				}
				@Override
				protected void onPostExecute(Object o) {
					super.onPostExecute(o);
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
					// commit writes synchronously, so the low-storage check is turned off before
					// the rest of setup proceeds.
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
							.putBoolean("landauCheckStorage", false)
							.commit();

					// Runs only after indexing, so the word-of-day query and the unread count work
					// against indexed tables.
					xulySaukhicoDbIndexed();

					// Fills the dictionary tab with a first search once the data is ready.
					if (getTopFragment() instanceof DictionaryTab) {
						((DictionaryTab) getTopFragment()).search("house");
					}
				}
			}.execute();
		} else {
			// Opens the databases synchronously on the UI thread when no indexing is needed.
			checkRelease_KhoiTaolaiDB();
			xulySaukhicoDbIndexed();
		}

	}

	/**
	 * Common tail of both startup paths: it starts the speech-engine check, fetches word-of-day
	 * data and shows the unread count.
	 */
	private void xulySaukhicoDbIndexed() {
		funcsController.startActionCheckHasEngineTTS();

		AsyncTaskUtils.exeTask(null,
				new TaskNetwork(this, TaskType.TASK_WORD_OF_DAY,
						null, this));

		// This call receives progressGetWordOfday before it is looked up two lines down, so on the
		// first run it gets null and only updates the counts.
		hienthiSoThongbaoChuaDoc(this, progressGetWordOfday, tvNumberNotification);

		progressGetWordOfday = (ProgressBar) findViewById(R.id.progress_getwordofday);

		// Repeats the word-of-day request only when online and not yet done today; it also shows
		// the progress bar.
		getWordOfdayFromNetworkVaHienthiThongbao();
	}

	/**
	 * Compares today's date code with the one stored on the last successful fetch, so the network
	 * request runs at most once per day unless it fails.
	 */
	public void getWordOfdayFromNetworkVaHienthiThongbao() {
		if (CheckInternet.isNetworkAvailable(getContext())) {
			String now = NgayDuongLich.forApp_GetStringDateCodeFromCalendar(Calendar.getInstance());
			if (MyGlobal.userSetting != null
					&& !(MyGlobal.userSetting.sDateCodeCuoicungGetDataWordOfday.equals(now))) {
				if (progressGetWordOfday != null)
					progressGetWordOfday.setVisibility(View.VISIBLE);

				AsyncTaskUtils.exeTask(null,
						new TaskNetwork(this, TaskType.TASK_WORD_OF_DAY,
								null, this));
			}
		}
	}

	/**
	 * The date code is stored only on success, so a failed fetch is retried on the next start.
	 */
	@Override
	public void onSuccess(int idRq, ArrayList<?> results, String sResult) {

		if (idRq == TaskType.TASK_WORD_OF_DAY) {
			MyGlobal.userSetting.sDateCodeCuoicungGetDataWordOfday = NgayDuongLich.forApp_GetStringDateCodeFromCalendar(Calendar.getInstance());
			MyGlobal.saveUserSettings(getContext());

			queryDbVaHienthiSoThongbaoChuadoc();

			// The daily push is scheduled once; the flag is persisted right away so later
			// successes skip it.
			if (!MyGlobal.userSetting.isDaChayPushNotificationHangngay) {
				MyGlobal.userSetting.isDaChayPushNotificationHangngay = true;
				MyGlobal.saveUserSettings(getContext());

				PushController.pushNotificationHangNgay(getContext());
			}
		}

	}

	/**
	 * Refreshes the tab badge and, when the More screen is on top, its own unread count too.
	 */
	public void queryDbVaHienthiSoThongbaoChuadoc() {
		hienthiSoThongbaoChuaDoc(this, progressGetWordOfday, tvNumberNotification);

		if (getTopFragment() instanceof MoreFm) {
			((MoreFm) getTopFragment()).capnhatHienthiSothongbaoChuadoc();
		}
	}

	/**
	 * Hides the fetch spinner, then shows the unread count. For example, 3 unread shows the badge
	 * with "3" and 0 hides it. The same count goes to the launcher icon badge.
	 */
	public static void hienthiSoThongbaoChuaDoc(HomeActivityLifeCycle h, View progressGetWordOfday, TextView tvNumberNotification) {
		if (progressGetWordOfday != null)
			progressGetWordOfday.setVisibility(View.GONE);

		int soThongbaoChuadoc_DenHomnay = DbController.getSoThongbaoChuadoc_DenHomnay(h);
		if (soThongbaoChuadoc_DenHomnay != 0) {
			tvNumberNotification.setVisibility(View.VISIBLE);
			tvNumberNotification.setText(soThongbaoChuadoc_DenHomnay + "");
		} else {
			tvNumberNotification.setVisibility(View.GONE);
		}

		ShortcutBadgerController.applyCount(h, soThongbaoChuadoc_DenHomnay);
	}

	/**
	 * On failure the spinner is hidden and the count still comes from whatever is already stored.
	 */
	@Override
	public void onFail(int requestCode, String sFailMsg) {
		if (requestCode == TaskType.TASK_WORD_OF_DAY) {
			hienthiSoThongbaoChuaDoc(this, progressGetWordOfday, tvNumberNotification);
		}
	}

	/**
	 * Safe to call repeatedly: each database object is created once and then reopened by
	 * checkRelease_OpenDb. It runs on the indexing thread on first setup and on the UI thread
	 * otherwise.
	 */
	public void checkRelease_KhoiTaolaiDB() {
		if (dbVietnamSupport == null) {
			dbVietnamSupport = new BaseDb(getApplicationContext(), "viet_anh.sqlite",
					DbVietnamEnum.tables, DbVietnamEnum.keys);
		}
		dbVietnamSupport.checkRelease_OpenDb();

		if (dbForeignSupport == null) {
			dbForeignSupport = new BaseDb(getApplicationContext(), "ZDBGOC.sqlite",
					DbForeignEnum.tables, DbForeignEnum.keys);
		}
		dbForeignSupport.checkRelease_OpenDb();

		if (dbSynonymSupport == null) {
			dbSynonymSupport = new BaseDb(getApplicationContext(), "synonyms.sqlite",
					new String[]{"antonyms", "synonyms"},
					new String[][]{{"id", "word", "des"}, {"id", "word", "des"}});
		}
		dbSynonymSupport.checkRelease_OpenDb();

		if (dbAnhAnhSupport == null) {
			dbAnhAnhSupport = new BaseDb(getApplicationContext(), "anh_anh.sqlite",
					DbAnhAnhEnum.tables, DbAnhAnhEnum.keys);
		}
		dbAnhAnhSupport.checkRelease_OpenDb();

		// The id list is read once, when absent or empty, and split on semicolons.
		if ( (MyGlobal.idsAnhAnh==null) || (MyGlobal.idsAnhAnh.length==0))
			MyGlobal.idsAnhAnh = XulyFile.getStringfromFile(getApplicationContext(), "ids_anh_anh.txt").split(";");
	}


	// xac nhan thiet bi co data cho ngon ngu text sang giong noi
	boolean DUYLH_checkTTS_hasLanguageData(Locale lang) {
		// Without an engine instance no language can be checked.
		if(txts==null) {
			return false;
		}

		// setLanguage also switches the engine's language, so a true result leaves txts ready to
		// speak in that locale.
		int result = txts.setLanguage(lang);

		// Check if the language is available for the locale
		if (result == TextToSpeech.LANG_MISSING_DATA)
		// Language data is missing or the language is not supported.
		{
			return false;
		} else
			if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
			return false;
		}

		return true;
	}

	/**
	 * true selects GlobalResources.localeForeign and false selects GlobalResources.localeVI.
	 */
	boolean DUYLH_checkTTS_hasLanguageData(boolean isReadEnglishLang) {
		Locale localeCuoicung = isReadEnglishLang ? GlobalResources.localeForeign : GlobalResources.localeVI;
		return DUYLH_checkTTS_hasLanguageData(localeCuoicung);
	}

	/**
	 * The calling button is hidden first. Speech falls back to MyTTS_Utils when the device has no
	 * engine, txts is null, or the locale lacks data or support.
	 */
	@Override
	public void speakTTS_or_GoogleTranslate(String sReadMsg, boolean isReadEnglishLang, View btnCurControl) {
		if (btnCurControl != null)
			btnCurControl.setVisibility(View.GONE);

		if (!MyGlobal.isDeviceHasTTSEngine)
			speakWithoutTTS(sReadMsg, isReadEnglishLang);
		else {
			boolean isSupportCurLang = DUYLH_checkTTS_hasLanguageData(isReadEnglishLang);

			if ((txts!=null)
					&&(isSupportCurLang )) {
				// QUEUE_FLUSH drops anything still queued or speaking, so repeated taps do not
				// pile up.
				txts.speak(sReadMsg, TextToSpeech.QUEUE_FLUSH, null);
			} else {
				speakWithoutTTS(sReadMsg, isReadEnglishLang);
			}
		}

	}

	public void speakWithoutTTS(String sReadMsg, boolean isReadEnglishLang) {
		MyTTS_Utils.speakTTS(sReadMsg, this, isReadEnglishLang);
	}

	/**
	 * Stops current speech but keeps the engine alive for reuse.
	 */
	public void stopTTS() {
		if (txts != null)
			txts.stop();
	}


	@Override
	public void releaseMediaPlayer() {
		MyAndroidMPUtils.releaseMediaPlayer(mMediaPlayer);
	}

	/**
	 * Back behaviour depends on the last id in the current tab's history. A tab root starts the
	 * double-press exit; anything else is popped.
	 */
	@Override
	public void onBackPressed() {
		funcsController.hidePopup();

		ArrayList<Integer> al = MyGlobal.userSetting.historyTabStacks.get(Integer.parseInt(mTabHost.getCurrentTabTag()));
		if (isTabFragment(al.get(al.size()-1))) {
			// With presses at 0 ms and 3000 ms the app exits; a press at 7000 ms after one at 0 ms
			// only shows the toast again.
			long now = Calendar.getInstance().getTimeInMillis();
	        if (now - lastedClickBack > 5000) { // lan dau tien hoac cach xa tren 5s tinh tu lan back truoc
	            Toast.makeText(getBaseContext(), R.string.tap_again_to_exit, Toast.LENGTH_SHORT).show();
	        } else { // lan back thu 2 trong vong 5s
	        	// Databases, callbacks and history are released before finishing, so the next
	        	// launch starts from empty tab stacks.
	        	releaseResources_Callbacks();
				
				MyGlobal.saveUserSettings(getContext());
				finish();
	        }
	        // Updated on every root-level press, so each toast restarts the 5-second window.
	        lastedClickBack = now;
			return;
		}

		// not on the tab's root fragment
		popTopFragment();
	}

	/**
	 * Keeps the history list and the back stack in step by removing one entry from each. The
	 * history must hold at least two ids, since the new last id is read after removal.
	 */
	public void popTopFragment() {
		// The pop is asynchronous, but the fragment revealed beneath is already in the manager, so
		// the lookup below can find it by its id tag.
		manager.popBackStack();

		int idCurTab = Integer.parseInt(mTabHost.getCurrentTabTag());
		ArrayList<Integer> al = MyGlobal.userSetting.historyTabStacks.get(idCurTab);
		al.remove(al.size()-1);
		MyGlobal.saveUserSettings(getContext());

		// Screens whose data may have changed while covered are told to reload when they become
		// the top again.
		Fragment f = manager.findFragmentByTag(al.get(al.size()-1)+"");
		if (f instanceof MyWordsFm)
			((MyWordsFm) f).initData();
		else if (f instanceof History_BookmarkTab)
			((History_BookmarkTab) f).initData();
		else if (f instanceof MoreFm)
			((MoreFm) f).capnhatHienthiSothongbaoChuadoc();
		else if (f instanceof WordOfDayFm)
			((WordOfDayFm) f).notifyDataSetChanged();
	}

    /**
     * Time of the previous root-level Back press in milliseconds. 0 ensures the first press only
     * shows the toast.
     */
    private long lastedClickBack = 0;

	/**
	 * Used only on exit. It closes every database, stops banner polling and ad callbacks, clears
	 * and saves the tab history, and releases the media player.
	 */
	private void releaseResources_Callbacks() {
		if (dbVietnamSupport!=null)
			dbVietnamSupport.close();
		if (dbForeignSupport!=null)
			dbForeignSupport.close();
		if (dbSynonymSupport!=null)
			dbSynonymSupport.close();
		if (dbAnhAnhSupport!=null)
			dbAnhAnhSupport.close();

		// Stops the banner polling loop, which otherwise reposts itself indefinitely.
		hCheckLoadQcBanner.removeCallbacksAndMessages(null);

		MyAdmobController.releaseQC_Callbacks();

		// Clearing the history here means the saved settings no longer rebuild the old fragment
		// stacks.
		MyGlobal.userSetting.resetHistoryFragments();
		MyGlobal.saveUserSettings(getApplicationContext());

		releaseMediaPlayer();
	}

	/**
	 * These five ids are the tab roots, which getNewFragmentById builds for Dictionary, Recent,
	 * Bookmark, Translator and More.
	 */
	boolean isTabFragment(int idNewFm) {
		return (idNewFm == 1)
		|| (idNewFm == 18)
		|| (idNewFm == 19)
		|| (idNewFm == 4)
		|| (idNewFm == 5);
	}
}
