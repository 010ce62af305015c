/*
 * Shows one word-of-the-day entry in a WebView, and in the background looks up the same word in
 * the dictionary database to decide whether the toolbar's dictionary icon is shown. The entry is
 * objWordInit, set by the caller before the fragment is added or else taken from the saved user
 * settings in onCreate; onStop writes its params back there. On view creation the entry's date
 * code is added to the viewed dates and the activity recounts unread notifications. Toolbar clicks
 * reach callBack: the dictionary icon opens a lookup fragment on the fetched entry, and the sound
 * icon speaks the word.
 */
package com.brasatia.tudien_persian_english.logic_wordofday;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.enum_definition.DictEnum;
import com.enum_definition.WordDayEnum;
import com.renvinor.frame.database.BaseObject;
import com.renvinor.frame.delegate.Idelegate;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.database.DbController;
import com.brasatia.tudien_persian_english.task.TaskType;
import com.brasatia.tudien_persian_english.ui.home.GiaiNghiaTuFm;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;
import com.brasatia.tudien_persian_english.ui.home.MyBaseFragmentWithToolbar;
import com.brasatia.tudien_persian_english.utils.UtilsApp;
import com.velnobex.DetailsWordOfDayStateModel;
import com.velnobex.MyGlobal;

import java.util.ArrayList;

public class DetailWordOfDayFm extends MyBaseFragmentWithToolbar implements Idelegate, TaskType {

    /**
     * Click ids that callBack compares with the int arriving alongside idType 1.
     */
    public static int WOD_SOUND = 21;
    public static int WOD_DIC = 22;
    private WebView wvHienthi;
    public BaseObject objWordInit;
    /**
     * Stays null until the background lookup finishes, and stays null when the lookup finds no
     * row; the dictionary branch of callBack does nothing while it is null.
     */
    private BaseObject objWordFromDbForeign;
    private TaskGetWordDataFromDbForeign taskGetData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GetLastState();
    }

    DetailsWordOfDayStateModel state;

    /**
     * An entry set by the caller wins; the saved state fills in only when nothing was set before
     * onCreate.
     */
    void GetLastState() {
        state = MyGlobal.userSetting.detailsWordOfDayState;
        if (objWordInit == null)
            this.objWordInit = state.objWordInit;
    }

    @Override
    public void onStop() {
        super.onStop();
        SaveLastState();
    }

    void SaveLastState() {
        // Copies the params into the saved state's existing object instead of replacing it, then
        // persists all user settings, so the next GetLastState reads the entry shown last.
        state.objWordInit.setParams(objWordInit.getParams());
        MyGlobal.saveUserSettings(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.detail_word_day, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wvHienthi = (WebView) view.findViewById(R.id.wv);
        if (objWordInit != null) {
            // JavaScript is enabled only when there is an entry whose DETAIL content gets loaded.
            wvHienthi.getSettings().setJavaScriptEnabled(true);
            UtilsApp.loadDataWv(wvHienthi, objWordInit.get(WordDayEnum.DETAIL));
        }

        // Runs asynchronously; its result arrives later on the UI thread through onPostExecute,
        // after the viewed-date bookkeeping below.
        getWordDataFromDbForeignByKeyofObjInit();
        //sau khi dc xem se luu lai de ko hien thi thong bao
        String dateCode = objWordInit.get(WordDayEnum.DATE);
        // The contains check keeps each date code once, so settings are saved and the unread count
        // is refreshed only the first time that date is viewed.
        if (!MyGlobal.userSetting.sNgaydaxemWordOfdays.contains(dateCode)) {
            MyGlobal.userSetting.sNgaydaxemWordOfdays.add(dateCode);
            MyGlobal.saveUserSettings(getContext());
            ((HomeActivityLifeCycle) getActivity()).queryDbVaHienthiSoThongbaoChuadoc();
        }
    }

    @Override
    public void callBack(Object data, int idType) {
        if (idType == 1) {
            int idClick = (int) data;
            if (idClick == WOD_DIC && objWordFromDbForeign != null) {
                GiaiNghiaTuFm fm = new GiaiNghiaTuFm();
                fm.objLookup = objWordFromDbForeign;
                HomeActivityLifeCycle activity = (HomeActivityLifeCycle) getParent();
                // fm.objLookup is the same object as objWordFromDbForeign, so setting DESCRIPTION
                // to the combined meaning content for its WORD also changes the cached entry.
                fm.objLookup.set(DictEnum.DESCRIPTION,
                        DbController.getContentGiainghiaTonghop(activity, true,
                                objWordFromDbForeign.get(DictEnum.WORD)));
                activity.pushNewFragmentWithDataInitalize(fm, 2, true);
            } else if (idClick == WOD_SOUND) {
                String word = objWordInit.get(WordDayEnum.WORD);
                // The toolbar's audio progress view is handed over so the speech call can show
                // progress on it.
                getParent().speakTTS_or_GoogleTranslate(word, true, toolbar.findViewById(R.id.progress_audio_vi));
            }
        }
    }

    private void getWordDataFromDbForeignByKeyofObjInit() {
        String word = objWordInit.get(WordDayEnum.WORD);
        taskGetData = new TaskGetWordDataFromDbForeign();
        taskGetData.execute(word);
    }

    /**
     * Queries off the UI thread and keeps only the first row; a null or empty result list yields
     * null.
     */
    private class TaskGetWordDataFromDbForeign extends AsyncTask<String, Void, BaseObject> {
        @Override
        protected BaseObject doInBackground(String... params) {
            HomeActivityLifeCycle act = (HomeActivityLifeCycle) getParent();
            ArrayList<BaseObject> listWordForeign =
                    DbController.getWordDataFromDbForeignByKeyWordofDay
                            (act, params[0]);
            if (listWordForeign != null && listWordForeign.size() > 0) {
                return listWordForeign.get(0);
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(BaseObject wordForeign) {
            super.onPostExecute(wordForeign);
            // Both visibility states are set, so the icon always matches the latest lookup result.
            objWordFromDbForeign = wordForeign;
            if (objWordFromDbForeign != null) {
                toolbar.findViewById(R.id.iv_dic).setVisibility(View.VISIBLE);
            } else
                toolbar.findViewById(R.id.iv_dic).setVisibility(View.GONE);
        }
    }

}
