/*
 * Shows one looked-up word in a WebView, with a row of tabs that switches between its stored
 * definition and online sources fetched in the background. objLookup is the shared state. It holds
 * the word, its stored description and each online result once a fetch succeeds. It is restored
 * from and saved back to the global lookup state for the current tab. onActivityCreated wires the
 * tabs and then starts the prefetches and the first render. TaskDb and TaskNetwork report back
 * through onSuccess and onFail, which cache each result under its type key and render it only when
 * that key matches the tab now selected.
 */
package com.brasatia.tudien_persian_english.ui.home;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.enum_definition.DictEnum;
import com.enum_definition.GlobalResources;
import com.renvinor.frame.asynctask.AsyncTaskUtils;
import com.renvinor.frame.asynctask.TaskParams;
import com.renvinor.frame.database.BaseObject;
import com.renvinor.frame.delegate.Idelegate;
import com.renvinor.frame.utils.Mlog;
import com.renvinor.frame.utils.XulyFile;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.task.TaskDb;
import com.brasatia.tudien_persian_english.task.TaskNetwork;
import com.brasatia.tudien_persian_english.task.TaskType;
import com.brasatia.tudien_persian_english.utils.MyFont;
import com.brasatia.tudien_persian_english.utils.ShareUtils;
import com.brasatia.tudien_persian_english.utils.UtilsApp;
import com.velnobex.GiaiNghiaTuStateModel;
import com.velnobex.MyGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Implements Idelegate so TaskDb and TaskNetwork can report back to this fragment, and
 * OnClickListener for the share, favorite, speech and reload buttons; TaskType supplies the TASK_
 * ids that the callbacks switch on.
 */
public class GiaiNghiaTuFm extends MyBaseFragmentWithToolbar implements Idelegate, View.OnClickListener, TaskType {
    /**
     * Must be set by the caller or restorable by GetLastState before onCreate, which reads its
     * "flag" with no null check. Its keys are DictEnum type strings, each holding the HTML for
     * that source.
     */
    public BaseObject objLookup;

    /**
     * The tab TextView now highlighted; initview sets it to tvDefinition, and a second tap on this
     * tab is ignored by comparing ids.
     */
    protected View currentView;
    protected TextView tvDefinition,
            tvWikiDict,
            tvGoogle,
            tvImage,
            tvBing,
            tvVdict,
            tvSoha,
            tvWikipedia,
            tvEngEng;

    /**
     * Copied from objLookup's "flag" in onCreate. When false, the Eng-Eng tab and wvEnEn stay
     * hidden and TASK_SEARCH_DB_EN_EN results are dropped.
     */
    public boolean isForeign;
    protected ImageView ivFavorite, ivShare;
    protected ImageView ivListen_vi;
    /**
     * Replaced by objLookup's WORD in initview. It is then used for analytics, the title, the
     * image query, speech and the Eng-Eng database search.
     */
    protected String sKeyLookup = "no value";
    protected WebView wvHienthi;
    protected WebView wvEnEn;
    protected String language;
    protected TextView etInput, tv_alert;
    // type neu text dang lookup thuoc nguon nao ( trong tudien? mywords? online_google_translate?...)
    public String sCurTypeLookup;
    /**
     * Only read in the TASK_SEARCH_DB branch of onSuccess. A non-null value equal to the found
     * word (ignoring case) pushes a new fragment, and the value is then reset to null.
     */
    private String keyScripSearch = null;
    View vLayLookup;
    View vProgress;
    View vProgressAudio;
    View vBtnReload;
    protected Button btn_reload;
    /**
     * Definition renders straight from objLookup and Image loads a URL. Every other tab renders
     * its cached entry or starts a network fetch. sCurTypeLookup is set before the fetch so
     * onSuccess's key match will render this tab's result.
     */
    View.OnClickListener onTabLookupClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == currentView.getId())
                return;

            // All tabs are reset before the tapped one is highlighted. The Eng-Eng panel is hidden
            // on every switch; only a Definition render brings it back, through the en-en database
            // search.
            setHeaderLookupDefaultColor();
            v.setBackgroundResource(R.drawable.scr_tratu);
            ((TextView) v).setTextColor(Color.WHITE);
            currentView = v;
            hideFieldTransEnToEn();
            switch (v.getId()) {
                case R.id.lDefinition:
                    MyApplication.sendAnalyticTrongTrang("Giai Nghia Tu", "Click definition: " + sKeyLookup);
                    sCurTypeLookup = DictEnum.DESCRIPTION;
                    // Definition returns here, so it never starts a network fetch, even when
                    // DESCRIPTION is null.
                    parseDulieuLenWebview(objLookup.get(sCurTypeLookup));
                    return;
                case R.id.lVdict:
                    MyApplication.sendAnalyticTrongTrang("Giai Nghia Tu", "Click search VDict: " + sKeyLookup);
                    sCurTypeLookup = DictEnum.VDICT;
                    break;
                case R.id.lBing:
                    MyApplication.sendAnalyticTrongTrang("Giai Nghia Tu", "Click search Bing: " + sKeyLookup);
                    sCurTypeLookup = DictEnum.BING;
                    break;
                case R.id.lGoogle:
                    MyApplication.sendAnalyticTrongTrang("Giai Nghia Tu", "Click search Google: " + sKeyLookup);
                    sCurTypeLookup = DictEnum.GOOGLE;
                    break;
                case R.id.lWikipedia:
                    MyApplication.sendAnalyticTrongTrang("Giai Nghia Tu", "Click search Wikipedia: " + sKeyLookup);
                    sCurTypeLookup = DictEnum.WIKIPEDIA;
                    break;

                case R.id.lEngEng:
                    MyApplication.sendAnalyticTrongTrang("Giai Nghia Tu", "Click search Eng-Eng: " + sKeyLookup);
                    sCurTypeLookup = DictEnum.ONLINE_ENG_ENG;
                    break;

                // Image search loads a live URL straight into the WebView. It never uses the
                // objLookup cache or the task callbacks. The key is URL-encoded.
                case R.id.lImage:
                    MyApplication.sendAnalyticTrongTrang("Giai Nghia Tu", "Click search image: " + sKeyLookup);
                    sCurTypeLookup = DictEnum.IMAGE;
                    String url = "https://www.google.com.vn/search?site=imghp&tbm=isch&q=" + Uri.encode(sKeyLookup);
                    wvHienthi.loadUrl(url);
                    return;
                case R.id.lWikiDict:
                    MyApplication.sendAnalyticTrongTrang("Giai Nghia Tu", "Click search WikiDict: " + sKeyLookup);
                    sCurTypeLookup = DictEnum.WIKI_DICT;
                    break;
            }
            ((TextView) currentView).setTextColor(Color.WHITE);
            // Example: tapping Bing after initData's Bing prefetch succeeded finds objLookup's
            // BING entry and renders it with no network call. If that prefetch failed or is still
            // running, a second fetch starts and the spinner shows.
            if (objLookup.get(sCurTypeLookup) != null) {
                parseDulieuLenWebview(objLookup.get(sCurTypeLookup));
            } else {
                getTranslationFromNetwork(sCurTypeLookup);
                openLoading();
            }
        }
    };
    /**
     * CSS text read from a file in onCreate. parseDulieuLenWebview passes it along with the HTML
     * only when the current type is ONLINE_ENG_ENG.
     */
    String sCssOnlineEngEng = "";
    /**
     * Returning true from shouldOverrideUrlLoading makes the WebView ignore tapped links. initview
     * installs it on wvEnEn, replacing the client set in onViewCreated.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    };
    /**
     * File name under the external storage root. saveImage writes this path and
     * captureScreen_AndShare shares it, so each share overwrites the previous image.
     */
    private String temp_file = "temp_file.png";

    // share
    TextView tvDictionaryEnEn;
    /**
     * Passed to captureScreen_AndShare to choose the share intent; the three values only need to
     * differ.
     */
    private final int FACEBOOK_ID = 11;
    private final int EMAIL_ID = 12;
    private final int TWITTER_ID = 13;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // last state
        GetLastState();
        this.sCssOnlineEngEng = XulyFile.getStringfromFile(getContext(), "online_eng_eng_oxford.css");
        // Read here because onViewCreated, which runs later, hides the Eng-Eng tab based on it.
        this.isForeign = this.objLookup.getBool("flag");
    }

    GiaiNghiaTuStateModel state;

    /**
     * Always picks up the state model, which SaveLastState needs later. It only fills objLookup
     * when the caller left it null, choosing the saved slot by idCurTab. An idCurTab other than 1,
     * 18, 19 or 5 leaves objLookup null.
     */
    void GetLastState() {
        state = MyGlobal.userSetting.lookupState;
        // if objLookup==null
        if (objLookup != null)
            return;

        if (MyGlobal.userSetting.idCurTab == 1)
            objLookup = state.objLookupDict;
        else if (MyGlobal.userSetting.idCurTab == 18)
            objLookup = state.objLookupHistory;
        else if (MyGlobal.userSetting.idCurTab == 19)
            objLookup = state.objLookupBookmark;
        else if (MyGlobal.userSetting.idCurTab == 5)
            objLookup = state.objLookupMore;
    }

    @Override
    public void onStop() {
        super.onStop();
        SaveLastState();
    }

    /**
     * Copies objLookup's params into the slot for the current tab, using the same mapping as
     * GetLastState. These params include any online results cached by onSuccess. The user settings
     * are then persisted.
     */
    void SaveLastState() {
        if (MyGlobal.userSetting.idCurTab == 1)
            state.objLookupDict.setParams(objLookup.getParams());
        else if (MyGlobal.userSetting.idCurTab == 18)
            state.objLookupHistory.setParams(objLookup.getParams());
        else if (MyGlobal.userSetting.idCurTab == 19)
            state.objLookupBookmark.setParams(objLookup.getParams());
        else if (MyGlobal.userSetting.idCurTab == 5)
            state.objLookupMore.setParams(objLookup.getParams());

        MyGlobal.saveUserSettings(getContext());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_tratu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.layout_sound_vi).setVisibility(View.VISIBLE);

        ivListen_vi = (ImageView) view.findViewById(R.id.audio_text_to_speech);
        ivFavorite = (ImageView) view.findViewById(R.id.favorite);
        ivShare = (ImageView) view.findViewById(R.id.share);

        tvDefinition = (TextView) view.findViewById(R.id.lDefinition);
        tvWikiDict = (TextView) view.findViewById(R.id.lWikiDict);
        tvGoogle = (TextView) view.findViewById(R.id.lGoogle);
        tvImage = (TextView) view.findViewById(R.id.lImage);
        tvBing = (TextView) view.findViewById(R.id.lBing);
        // Bing, VDict, Soha, WikiDict and Wikipedia tabs are hidden here, though initview still
        // attaches the tab listener to all of them except Soha.
        tvBing.setVisibility(View.GONE);
        tvVdict = (TextView) view.findViewById(R.id.lVdict);
        tvEngEng = (TextView) view.findViewById(R.id.lEngEng);

        if (!isForeign)
            tvEngEng.setVisibility(View.GONE);

        tvVdict.setVisibility(View.GONE);
        tvSoha = (TextView) view.findViewById(R.id.lSoha);
        tvSoha.setVisibility(View.GONE);
        tvWikipedia = (TextView) view.findViewById(R.id.lWikipedia);
        etInput = (TextView) view.findViewById(R.id.ed_input);
        tv_alert = (TextView) view.findViewById(R.id.tv_alert);
        tvDictionaryEnEn = (TextView) view.findViewById(R.id.layout_tratu_tv_diction_en_en);
        tvWikiDict.setVisibility(View.GONE);
        tvWikipedia.setVisibility(View.GONE);
        wvHienthi = (WebView) view.findViewById(R.id.wv);
        // Blocks link navigation in the main view and hides the spinner when a link is tapped.
        wvHienthi.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (vProgress != null)
                    vProgress.setVisibility(View.GONE);
                return true;
            }
        });

        wvEnEn = (WebView) view.findViewById(R.id.wv_en_en);
        wvEnEn.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        btn_reload = (Button) view.findViewById(R.id.btn_reload);


        UtilsApp.hilightIv(ivListen_vi, ivFavorite, ivShare);


        MyFont.changeFontUTMAVOBold(getActivity(), tvDictionaryEnEn);
        MyFont.changeFontUTMAVOBold(getActivity(), tvDefinition);
        MyFont.changeFontUTMAVOBold(getActivity(), tvWikiDict);
        MyFont.changeFontUTMAVOBold(getActivity(), tvGoogle);
        MyFont.changeFontUTMAVOBold(getActivity(), tvEngEng);
        MyFont.changeFontUTMAVOBold(getActivity(), tvImage);
        MyFont.changeFontUTMAVOBold(getActivity(), tvBing);
        MyFont.changeFontUTMAVOBold(getActivity(), tvVdict);
        MyFont.changeFontUTMAVOBold(getActivity(), tvSoha);
        MyFont.changeFontUTMAVOBold(getActivity(), tvWikipedia);
        MyFont.changeFontUTMAVOBold(getActivity(), etInput);
        MyFont.changeFontUTMAVO(getActivity(), tv_alert);
        vLayLookup = view.findViewById(R.id.layout_lookup_content);
        vProgress = view.findViewById(R.id.progress);
        vProgressAudio = view.findViewById(R.id.progress_audio_vi);
        vBtnReload = view.findViewById(R.id.btn_reload);
    }

    /**
     * Hides the Eng-Eng header and its WebView. It runs on each tab switch and each render, so
     * only a TASK_SEARCH_DB_EN_EN result that arrives after a Definition render shows them.
     */
    private void hideFieldTransEnToEn() {
        this.tvDictionaryEnEn.setVisibility(View.GONE);
        this.wvEnEn.setVisibility(View.GONE);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initview must come first: initData uses sKeyLookup and relies on the tab state and
        // listeners set there.
        initview();
        initData();
    }

    private void initview() {
        // sKeyLookup becomes null when WORD is absent. The title is only replaced for a non-null,
        // non-empty word.
        sKeyLookup = objLookup.get(DictEnum.WORD);
        etInput.setText(sKeyLookup);
        if (sKeyLookup != null && !sKeyLookup.equals(new String()))
            tvTitle.setText(sKeyLookup);

        tvDefinition.setOnClickListener(onTabLookupClick);
        tvWikiDict.setOnClickListener(onTabLookupClick);
        tvGoogle.setOnClickListener(onTabLookupClick);
        tvImage.setOnClickListener(onTabLookupClick);
        tvBing.setOnClickListener(onTabLookupClick);
        tvVdict.setOnClickListener(onTabLookupClick);
        tvWikipedia.setOnClickListener(onTabLookupClick);
        tvEngEng.setOnClickListener(onTabLookupClick);
        // Definition is the starting tab; setHeaderLookupDefaultColor and the Google highlight in
        // initData may change its look afterwards.
        currentView = tvDefinition;
        ivListen_vi.setOnClickListener(this);
        ivFavorite.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        btn_reload.setOnClickListener(this);
        wvHienthi.getSettings().setJavaScriptEnabled(true);
        if (!isForeign) {
            wvEnEn.setVisibility(View.GONE);
        } else {
            wvEnEn.setVisibility(View.VISIBLE);
        }
        wvEnEn.getSettings().setJavaScriptEnabled(true);
        // Replaces the client set on wvEnEn in onViewCreated with the shared one that just blocks
        // links.
        wvEnEn.setWebViewClient(this.webViewClient);

        UtilsApp.hilightIv(ivListen_vi, ivFavorite, ivShare);

    }

    /**
     * The other online sources are prefetched in the background while Definition stays current.
     * onSuccess keeps each fetched source in objLookup, so later tab switches may find data already
     * there.
     */
    private void initData() {
        // Definition is made current before the prefetches start, so their results are cached but
        // not shown unless their key becomes the current tab.
        sCurTypeLookup = DictEnum.DESCRIPTION;

        // tu dong khi moi vao tra ngau xien tu nguon ko nam trong DESCRIPTION
        getTranlationFromNetwork_TuDongKhimoivao(DictEnum.WIKIPEDIA);
        getTranlationFromNetwork_TuDongKhimoivao(DictEnum.BING);
        getTranlationFromNetwork_TuDongKhimoivao(DictEnum.GOOGLE);
        getTranlationFromNetwork_TuDongKhimoivao(DictEnum.ONLINE_ENG_ENG);
        getTranlationFromNetwork_TuDongKhimoivao(DictEnum.WIKI_DICT);
        wvHienthi.getSettings().setJavaScriptEnabled(true);

        // tu dong hien thi description neu co
        String res = objLookup.get(DictEnum.DESCRIPTION);
        // With a stored description, entries not marked "is_myword" are added to recents through
        // TASK_ADD_RECENT and get a favorite check. "is_myword" entries hide the favorite icon
        // instead.
        if (res != null) {
            MyApplication.sendAnalyticMoTrang("Giai Nghia Tu: " + sKeyLookup);
            // check tu nay co phai tu moi ko?
            if (!objLookup.getBool("is_myword")) {
                ArrayList<BaseObject> data_obj = new ArrayList<BaseObject>();
                data_obj.add(objLookup);
                AsyncTaskUtils.exeTask(null, new TaskDb(this, TASK_ADD_RECENT, data_obj, getActivity()));
                checkFavorite();
                ivFavorite.setVisibility(View.VISIBLE);
            } else {
                ivFavorite.setVisibility(View.GONE);
                // Converts plain-text line breaks so they survive as HTML, for example "a\nb"
                // becomes "a<br>b".
                res = res.replace("\n", "<br>");
            }
            parseDulieuLenWebview(res);
        } else {
            MyApplication.sendAnalyticMoTrang("Tham Khao Tu Online: " + sKeyLookup);
            // neu word nay ko co trong description . Tra online google
            ivFavorite.setVisibility(View.GONE);
            // Without a description, Google becomes the current tab. Its prefetch from above
            // renders on arrival, by key match, as does the extra fetch started below. Definition
            // is hidden only when no Google data is cached yet.
            sCurTypeLookup = DictEnum.GOOGLE;
            // neu online google co data roi.thi ko goi network nua
            if (objLookup.get(sCurTypeLookup) != null) {
                parseDulieuLenWebview(objLookup.get(sCurTypeLookup));
            } else {
                // goi bang network va container là web view
                tvDefinition.setVisibility(View.GONE);
                setHeaderLookupDefaultColor();
                tvGoogle.setBackgroundResource(R.drawable.scr_tratu);
                tvGoogle.setTextColor(Color.WHITE);
                getTranslationFromNetwork(sCurTypeLookup);
                openLoading();
            }
        }
    }

    /**
     * Queries by objLookup's ID. Success shows tratu_bookmark_2 and failure shows
     * tratu_bookmark_1, through the TASK_CHECK_FAVORITE callbacks.
     */
    private void checkFavorite() {
        ArrayList<String> list = new ArrayList<String>();
        list.add(objLookup.get(DictEnum.ID));
        AsyncTaskUtils.exeTask(null, new TaskDb(this, TASK_CHECK_FAVORITE, list, getActivity()));
    }

    /**
     * Resets text color and background on the eight tabs that take listeners; tvSoha is not
     * touched.
     */
    private void setHeaderLookupDefaultColor() {
        int color = getResources().getColor(R.color.text_color_blue);
        tvDefinition.setTextColor(color);
        tvWikiDict.setTextColor(color);
        tvGoogle.setTextColor(color);
        tvImage.setTextColor(color);
        tvBing.setTextColor(color);
        tvVdict.setTextColor(color);
        tvEngEng.setTextColor(color);
        tvWikipedia.setTextColor(color);
        tvDefinition.setBackgroundColor(Color.TRANSPARENT);
        tvWikiDict.setBackgroundColor(Color.TRANSPARENT);
        tvGoogle.setBackgroundColor(Color.TRANSPARENT);
        tvImage.setBackgroundColor(Color.TRANSPARENT);
        tvBing.setBackgroundColor(Color.TRANSPARENT);
        tvVdict.setBackgroundColor(Color.TRANSPARENT);
        tvEngEng.setBackgroundColor(Color.TRANSPARENT);
        tvWikipedia.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Holds only the latest TaskNetwork. Earlier tasks still run and still report to onSuccess.
     */
    TaskNetwork taskNetwork;

    /**
     * Sets the current type and then fetches, so the response renders when it arrives. The
     * prefetch method it calls leaves sCurTypeLookup alone.
     */
    void getTranslationFromNetwork(String type) {
        this.sCurTypeLookup = type;
        getTranlationFromNetwork_TuDongKhimoivao(type);
    }

    void getTranlationFromNetwork_TuDongKhimoivao(String type) {
        ArrayList<Object> list = new ArrayList<Object>();
        // send another object truyen vao task để giữ nguyên trạng thái
        BaseObject objLookupTuDong = new BaseObject();
        // The task gets its own BaseObject over a copied ContentValues, so the background work
        // writes the result into the copy and not into objLookup. onSuccess merges the key back on
        // the main thread. The list layout [copy, type] is what onSuccess reads as data.get(0) and
        // data.get(1).
        objLookupTuDong.setParams(new ContentValues(this.objLookup.getParams()));
        list.add(objLookupTuDong);
        list.add(type);
        this.taskNetwork = new TaskNetwork(this, TASK_NETWORK_TRANSLATE, list, getActivity());
        AsyncTaskUtils.exeTask(null, taskNetwork);
    }

    /**
     * INVISIBLE keeps the WebView's space in the layout while the spinner shows.
     * parseDulieuLenWebview or updateUIOnFail reverses this.
     */
    private void openLoading() {
        vProgress.setVisibility(View.VISIBLE);
        wvHienthi.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:

                MyApplication.sendAnalyticTrongTrang("Giai Nghia Tu", "Click button share tu: " + sKeyLookup);

                // The order of items fixes the indexes 0, 1 and 2 checked in the dialog listener.
                final CharSequence[] items = { getString(R.string.email),
                        getString(R.string.facebook), getString(R.string.twitter) };
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Share");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // email
                        if (item == 0) {
                            // Email shares only when a stored description exists; Facebook and
                            // Twitter share the capture regardless.
                            if (objLookup.get(DictEnum.DESCRIPTION) != null)
                                captureScreen_AndShare(vLayLookup, "Lookup: \"" + objLookup.get(DictEnum.WORD) + "\"", EMAIL_ID);
                        }
                        // facebook
                        if (item == 1) {
                            captureScreen_AndShare(vLayLookup, "", FACEBOOK_ID);
                        }
                        // twitter
                        if (item == 2) {
                            captureScreen_AndShare(vLayLookup, "", TWITTER_ID);
                        }
                    }
                });
                builder.create().show();

                break;
            case R.id.favorite:

                MyApplication.sendAnalyticTrongTrang("Giai Nghia Tu", "Click button yeu thich voi tu: " + sKeyLookup);

                ArrayList<BaseObject> data_obj = new ArrayList<BaseObject>();
                data_obj.add(objLookup);
                // A successful toggle triggers checkFavorite in onSuccess, which refreshes the
                // icon from the database.
                AsyncTaskUtils.exeTask(null, new TaskDb(this, TASK_TOGGLE_FAVORITE, data_obj, getActivity()));
                break;
            case R.id.audio_text_to_speech:

                MyApplication.sendAnalyticTrongTrang("Giai Nghia Tu", "Click button nghe phat am tu: " + sKeyLookup);

                // The LANG boolean picks the speech language flag. vProgressAudio is handed over
                // as the parent's progress view.
                if (objLookup.getBool(DictEnum.LANG)) {
                    // speech_engine_lang_vi
                    getParent().speakTTS_or_GoogleTranslate(sKeyLookup, true, vProgressAudio);
                } else {
                    // speech_engine_lang_en
                    getParent().speakTTS_or_GoogleTranslate(sKeyLookup, false, vProgressAudio);
                }
                break;

            case R.id.btn_reload:
                // Refetches the tab now selected without changing sCurTypeLookup, so the result
                // renders through the key match.
                openLoading();
                getTranslationFromNetwork(this.sCurTypeLookup);
                break;

        }
    }

    // -------------- share
    protected void captureScreen_AndShare(View v, String subject, int shareType) {
        // The view must already be laid out with non-zero size, since Bitmap.createBitmap rejects
        // a zero width or height. The bitmap takes the view's current pixels, including the
        // WebView content.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        boolean saved = saveImage(b);

        // The bitmap is recycled once saveImage has compressed it to the file.
        if (b != null) {
            b.recycle();
        }

        // Nothing is shared if saving failed. The path is built the same way as in saveImage.
        if (saved) {
            String imagePath = Environment.getExternalStorageDirectory() + "/" + temp_file;

            if (shareType == EMAIL_ID) {
                ShareUtils.shareEmailIntent(getActivity(), subject, imagePath);
            } else if (shareType == TWITTER_ID) {
                ShareUtils.shareTwitterIntent(getActivity(), imagePath);
            } else if (shareType == FACEBOOK_ID) {
                ShareUtils.shareFaceBookIntent(getActivity(), imagePath);
            }
        }
    }

    /**
     * Deletes any earlier file and writes the bitmap as PNG, where the quality value 100 has no
     * effect because PNG is lossless. Returns true only after a flush and close; any exception
     * closes the stream if it can and returns false.
     */
    protected boolean saveImage(Bitmap b) {
        File f = new File(Environment.getExternalStorageDirectory() + "/" + temp_file);
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            fout.close();
            return true;
        } catch (Exception e) {
            try {
                if (fout != null) fout.close();
            } catch (Exception e2) {
            }
            return false;
        }
    }

    @Override
    public void onSuccess(int taskID, ArrayList<?> data, String signal) {
        super.onSuccess(taskID, data, signal);
        switch (taskID) {
            case TASK_TOGGLE_FAVORITE:
                checkFavorite();
                break;
            case TASK_CHECK_FAVORITE:
                ivFavorite.setImageResource(R.drawable.tratu_bookmark_2);
                break;
            case TASK_NETWORK_TRANSLATE:
                // ---------neu là khi mo trang lan dau--------
                BaseObject obj = (BaseObject) data.get(0);
                // The key decides both where the result is cached and whether it renders. Example:
                // with the Google tab current, an arriving Bing prefetch is stored under BING and
                // not shown.
                String key = (String) data.get(1);
                // The fetched source is kept in objLookup here, on the main thread. A failed fetch
                // ("No data found" in signal) is not kept, so the next tap fetches it again.
                if (!GlobalResources.noDataFound_html.equals(signal))
                    objLookup.set(key, obj.get(key));
                // ------doan nay do user thay doi tab lookup-----
                if (key.equals(sCurTypeLookup))
                    parseDulieuLenWebview(obj.get(sCurTypeLookup));
                break;
            case TASK_SEARCH_DB:
                // The first row of the database search result; its WORD is compared with
                // keyScripSearch.
                BaseObject objDictionary = (BaseObject) data.get(0);
                // kiem tra neu objDictionary == keyScripSearch
                String value1 = objDictionary.get(DictEnum.WORD);
                Mlog.T("compare: keyScripSearch=" + keyScripSearch + " - value1=" + value1);
                if (keyScripSearch != null) {
                    if (keyScripSearch.equalsIgnoreCase(value1)) {

                        objDictionary.set(DictEnum.DESCRIPTION, objDictionary.get(DictEnum.DESCRIPTION));
                        HomeActivityLifeCycle parent = (HomeActivityLifeCycle) getParent();
                        // The new fragment gets the found row as objLookup, so its GetLastState
                        // keeps that row rather than restoring a saved one.
                        GiaiNghiaTuFm fm = new GiaiNghiaTuFm();
                        fm.objLookup = objDictionary;
                        parent.pushNewFragmentWithDataInitalize(fm, 2, true);
                        // Reset so a later search result does not push another fragment.
                        keyScripSearch = null;
                    } else {
                        showToast(getContext().getString(R.string.not_found));
                    }
                }
                break;
            case TASK_SEARCH_DB_EN_EN:

                // Results are dropped for a non-foreign lookup or an empty result list.
                if (!isForeign)
                    return;

                if (data == null || data.size() <= 0)
                    return;

                BaseObject objEngEng = (BaseObject) data.get(0);
                if (objEngEng != null) {
                    // Shows the Eng-Eng header and WebView below the definition. This search is
                    // started only by a Definition render in parseDulieuLenWebview.
                    tvDictionaryEnEn.setVisibility(View.VISIBLE);
                    wvEnEn.setVisibility(View.VISIBLE);
                    UtilsApp.loadDataWv(wvEnEn, objEngEng.get(DictEnum.DESCRIPTION));
                }
        }
    }

    @Override
    public void onFail(int taskID, String signal) {
        super.onFail(taskID, signal);
        switch (taskID) {
            case TASK_CHECK_FAVORITE:
                ivFavorite.setImageResource(R.drawable.tratu_bookmark_1);
                break;
            case TASK_NETWORK_TRANSLATE:
                // ---------trường hợp có lỗi fail signal sẽ = sCurTypeLookup + "!@#" + error
                if (signal.indexOf("!@#") != -1) {
                    String key = signal.substring(0, 1);
                    String err = signal.substring(4);
                    // ------doan nay do user thay doi tab lookup-----
                    if (key.equals(sCurTypeLookup))
                        updateUIOnFail(err);
                } else {
                    // The offline message is shown only when the current tab is not Definition,
                    // since Definition renders from stored data.
                    if (signal.equals("Network not available")
                            && !sCurTypeLookup.equals(DictEnum.DESCRIPTION))
                        updateUIOnFail("An Internet connection is required to use this feature. Please check your Internet connection and try again.");
                }
        }
    }

    /**
     * Renders HTML into wvHienthi, adding the Eng-Eng CSS for ONLINE_ENG_ENG. It then clears the
     * spinner, reload button and alert, and hides the Eng-Eng panel. For Definition it starts the
     * en-en database search for sKeyLookup, whose result may show that panel again.
     */
    void parseDulieuLenWebview(String body_html) {
        if (sCurTypeLookup.equals(DictEnum.ONLINE_ENG_ENG)) {
            UtilsApp.loadDataWv(wvHienthi, sCssOnlineEngEng, body_html);
        } else {
            UtilsApp.loadDataWv(wvHienthi, body_html);
        }
        vBtnReload.setVisibility(View.INVISIBLE);
        vProgress.setVisibility(View.INVISIBLE);
        wvHienthi.setVisibility(View.VISIBLE);
        tv_alert.setVisibility(View.INVISIBLE);
        hideFieldTransEnToEn();
        if (sCurTypeLookup.equals(DictEnum.DESCRIPTION)) {
            TaskParams params = new TaskParams();
            params.setStringParams(new String[] { sKeyLookup });
            AsyncTaskUtils.exeTask(params, new TaskDb(this, TASK_SEARCH_DB_EN_EN, null, getActivity()));
        }
    }

    /**
     * Shows the reload button and loads the error text itself as the page, so reload retries the
     * same tab.
     */
    void updateUIOnFail(String err) {
        vBtnReload.setVisibility(View.VISIBLE);
        vProgress.setVisibility(View.INVISIBLE);
        wvHienthi.setVisibility(View.VISIBLE);
        UtilsApp.loadDataWv(wvHienthi, err);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Asks the parent activity to release its media player when this fragment's view is
        // destroyed.
        getParent().releaseMediaPlayer();
    }

}
