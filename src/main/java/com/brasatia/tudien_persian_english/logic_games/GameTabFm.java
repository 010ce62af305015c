/*
 * Runs a four-choice word quiz in a toolbar fragment: a database task is asked for words, four
 * distinct random rows become the options, and one of them is the answer, hinted by its
 * description or, when type is 7, by speaking it. Taps go through onClick to
 * executeOnClickChonDapan, which scores and animates the emoticon. A right answer runs an
 * animation chain whose end requests the next question, while a wrong one only costs points. The
 * question state (sResult, sArrDapans), the score and streak counters, isWaitingNextScreen and the
 * data source chosen by the toolbar tabs are all shared across these steps. onViewCreated calls
 * initView before the first load because the load callbacks write to those views.
 */
package com.brasatia.tudien_persian_english.logic_games;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.enum_definition.DictEnum;
import com.renvinor.frame.asynctask.AsyncTaskUtils;
import com.renvinor.frame.database.BaseObject;
import com.renvinor.frame.delegate.Idelegate;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.task.TaskDb;
import com.brasatia.tudien_persian_english.task.TaskType;
import com.brasatia.tudien_persian_english.ui.home.MyBaseFragmentWithToolbar;
import com.brasatia.tudien_persian_english.utils.MyFont;
import com.brasatia.tudien_persian_english.utils.UtilsApp;

import java.util.ArrayList;
import java.util.Random;

public class GameTabFm extends MyBaseFragmentWithToolbar implements Idelegate, TaskType, View.OnClickListener {
    /**
     * Values sent as the second element of the task's parameter list to pick where the quiz words
     * come from; callBack switches between them when a toolbar tab is tapped.
     */
    public static final int PRONUN_GAME_DATA_FROM_TABLE_FOREIGN_VI = 0;
    public static final int PRONUN_GAME_DATA_FROM_TABLE_FAVORITE = 1;

    TextView tvScore, tvDapanDung_DuoiLoa, tvDapan1, tvDapan2, tvDapan3, tvDapan4, tvThongBaoNotEnoughDataToLoadGame;
    ImageView ivEmoIcon, ivPlaySound, ivDapan1Wrong, ivDapan2Wrong, ivDapan3Wrong, ivDapan4Wrong;
    WebView wvDapan1, wvDapan2, wvDapan3, wvDapan4;
    LinearLayout vFieldDapans;

    int typeDataPronunGame = PRONUN_GAME_DATA_FROM_TABLE_FOREIGN_VI;

    /**
     * Word of the current correct option, set in parseDulieuCauhoiLenGiaodien; an answer is right
     * when the tapped option's word equals it ignoring case, and it is also the text spoken by the
     * sound button.
     */
    String sResult = new String();
    private String sDesResult;
    /**
     * iScoreGame is shown as "Score: n"; iNumRight and iNumWrong are streaks, each reset to 0 when
     * the other kind of answer is given.
     */
    int iScoreGame = 0, iNumRight = 0, iNumWrong = 0;

    /**
     * Word shown in each option, index 0 to 3 matching views ch_0 to ch_3 and wv0 to wv3, so
     * onClick can compare the tapped option without reading the view.
     */
    String[] sArrDapans = {"", "", "", ""};
    /**
     * True from a right answer until the follow-up animation ends, so taps made during the
     * celebration are ignored and cannot score twice.
     */
    private boolean isWaitingNextScreen = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The four WebViews show the option words, with text enlarged; the TextViews over them
        // (ch_0 to ch_3) receive the taps.
        View view = inflater.inflate(R.layout.layout_game, container, false);
        wvDapan1 = (WebView) view.findViewById(R.id.wv0);
        wvDapan2 = (WebView) view.findViewById(R.id.wv1);
        wvDapan3 = (WebView) view.findViewById(R.id.wv2);
        wvDapan4 = (WebView) view.findViewById(R.id.wv3);

        wvDapan1.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        wvDapan2.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        wvDapan3.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        wvDapan4.getSettings().setTextSize(WebSettings.TextSize.LARGER);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Starts the first question right away; each later question is requested the same way
        // after a right answer or a tab change.
        loadDataGameFromDb_ParseLenGiaodien();
    }

    private void initView(View vRoot) {
        tvScore = (TextView) vRoot.findViewById(R.id.score);
        tvDapanDung_DuoiLoa = (TextView) vRoot.findViewById(R.id.tv_answer);
        tvDapan1 = (TextView) vRoot.findViewById(R.id.ch_0);
        tvDapan2 = (TextView) vRoot.findViewById(R.id.ch_1);
        tvDapan3 = (TextView) vRoot.findViewById(R.id.ch_2);
        tvDapan4 = (TextView) vRoot.findViewById(R.id.ch_3);
        ivDapan1Wrong = (ImageView) vRoot.findViewById(R.id.r_ch_0);
        ivDapan2Wrong = (ImageView) vRoot.findViewById(R.id.r_ch_1);
        ivDapan3Wrong = (ImageView) vRoot.findViewById(R.id.r_ch_2);
        ivDapan4Wrong = (ImageView) vRoot.findViewById(R.id.r_ch_3);
        tvThongBaoNotEnoughDataToLoadGame = (TextView) vRoot.findViewById(R.id.tv_alert);
        vFieldDapans = (LinearLayout) vRoot.findViewById(R.id.tem_ch);
        ivPlaySound = (ImageView) vRoot.findViewById(R.id.iv_sound);

        tvDapan1.setOnClickListener(this);
        tvDapan2.setOnClickListener(this);
        tvDapan3.setOnClickListener(this);
        tvDapan4.setOnClickListener(this);
        ivPlaySound.setOnClickListener(this);


        // type comes from the superclass; only the values 7 and 8 change behaviour in this class.
        if (type == 7) {
            // Answers stay disabled until the sound has been played
            tvDapan1.setEnabled(false);
            tvDapan2.setEnabled(false);
            tvDapan3.setEnabled(false);
            tvDapan4.setEnabled(false);
            tvDapanDung_DuoiLoa.setVisibility(View.INVISIBLE);
        } else {
            tvDapan1.setEnabled(true);
            tvDapan2.setEnabled(true);
            tvDapan3.setEnabled(true);
            tvDapan4.setEnabled(true);
            // Outside type 7 the answers are usable at once and the sound button is hidden, so the
            // hint text is the only clue.
            ivPlaySound.setVisibility(View.INVISIBLE);
        }
        UtilsApp.hilightIv(ivPlaySound);

        ivEmoIcon = (ImageView) vRoot.findViewById(R.id.emoticon);

        MyFont.changeFontUTMAVOBold(getActivity(), tvScore);
        MyFont.changeFontUTMAVO(getActivity(), tvDapanDung_DuoiLoa);
        MyFont.changeFontUTMAVO(getActivity(), tvDapan1);
        MyFont.changeFontUTMAVO(getActivity(), tvDapan2);
        MyFont.changeFontUTMAVO(getActivity(), tvDapan3);
        MyFont.changeFontUTMAVO(getActivity(), tvDapan4);
        MyFont.changeFontUTMAVO(getActivity(), tvThongBaoNotEnoughDataToLoadGame);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        XulyToolbar();
    }

    void XulyToolbar() {
        // The tab views are checked for null before use, and the left and right tabs are labelled
        // as the two data sources handled in callBack.
        if (tvTabLeft != null && tvTabRight != null) {
            tvTabLeft.setText(getResources().getString(R.string.random));
            tvTabRight.setText(getResources().getString(R.string.vocabulary));
        }
        if (type == 8) {
            setTitle(getResources().getString(R.string.vocabulary_game));
        }


    }


    //######################## 2. LOAD CÂU HỎI TỪ DATABASE
    void loadDataGameFromDb_ParseLenGiaodien() {
        // The task receives a two-item list: the game type first, then the data source constant;
        // the result comes back tagged TASK_GAME_DB in onSuccess or onFail.
        ArrayList<Integer> mList = new ArrayList<>();
        mList.add(type);
        mList.add(typeDataPronunGame);
        AsyncTaskUtils.exeTask(null, new TaskDb(this, TASK_GAME_DB, mList, getActivity()));
    }

    @Override
    public void onSuccess(int taskType, ArrayList<?> data, String message) {
        super.onSuccess(taskType, data, message);
        switch (taskType) {
            case TASK_GAME_DB:
                // Type 7 needs the sound button to unlock the answers, whatever the data source.
                if (type == 7) {
                    // Only the sound button is revealed here; the answers stay disabled until it
                    // is tapped, as set in initView and after each right answer.
                    ivPlaySound.setVisibility(View.VISIBLE);
                }
                parseDulieuCauhoiLenGiaodien((ArrayList<BaseObject>) data);
                break;
        }
    }

    @Override
    public void onFail(int taskType, String string) {
        super.onFail(taskType, string);
        switch (taskType) {
            case TASK_GAME_DB:
                // On failure the options and sound button are hidden and the task's message is
                // shown in the alert view instead of a question.
                vFieldDapans.setVisibility(View.GONE);
                tvThongBaoNotEnoughDataToLoadGame.setText("" + string);
                tvThongBaoNotEnoughDataToLoadGame.setVisibility(View.VISIBLE);
                ivPlaySound.setVisibility(View.INVISIBLE);
                break;
        }
    }


    private void parseDulieuCauhoiLenGiaodien(final ArrayList<BaseObject> arrAllData) {
        final int iSizeAll = arrAllData.size();
        // Four distinct rows are needed to fill the options; with fewer the random pick below
        // could never finish, so the screen is left through the parent's back press.
        if (iSizeAll < 4) { //Bất kì chế độ nào < 4 là thoát chế độ game
            getParent().onBackPressed();
            return;
        }
        WebView[] webViews = {wvDapan1, wvDapan2, wvDapan3, wvDapan4};

        int[] iPoss = {-1, -1, -1, -1}; //Giá trị khởi tạo không được trùng với chỉ số hợp lệ

        // kq picks which of the four slots holds the answer, 0 to 3, independent of which rows are
        // drawn.
        int kq = new Random().nextInt(4);


        // Each slot draws a random row index until it differs from those already taken. Example
        // with 10 rows and kq = 2: draws 7, 3, 3 (repeat, redrawn), then 9 give iPoss {7, 3, 9,
        // …}, and row 9's word and description become the answer.
        for (int i = 0; i < iPoss.length; i++) {
            int rand;
            do {
                // nextInt returns 0 to iSizeAll - 1, never negative, so the -1 placeholders in
                // iPoss can never count as a taken index.
                rand = (new Random()).nextInt(iSizeAll);
            } while (isExits(rand, iPoss));

            iPoss[i] = rand;

            String sResultTemp = arrAllData.get(iPoss[i]).get(DictEnum.WORD);
            if(i == kq) {
                sResult = sResultTemp;
                sDesResult = arrAllData.get(iPoss[i]).get(DictEnum.DESCRIPTION);
            }
            sArrDapans[i] = sResultTemp;

            UtilsApp.loadDataWvGame(webViews[i], sResultTemp);
        }


        vFieldDapans.setVisibility(View.VISIBLE);
        tvThongBaoNotEnoughDataToLoadGame.setVisibility(View.GONE); //when change data favorite while Game to test

        // The description of the answer row is rendered as HTML in the hint view under the sound
        // button.
        tvDapanDung_DuoiLoa.setText(Html.fromHtml("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" + sDesResult));

        // Clears the highlight and wrong markers left over from the previous question.
        resetBackgroundDapans();
    }

    /**
     * Linear search over the four picked indices; the array is tiny, so no set is needed.
     */
    private boolean isExits(int rand, int[] iPoss) {
        for (int temp : iPoss) {
            if (temp == rand) {
                return true; //Truong hop co
            }
        }
        //Truong hop khong co roi
        return false;
    }


    @Override
    public void callBack(Object param, int flag) {
        // Flag 1 carries the tapped tab's tag; both tabs reset only the score to 0, store the new
        // data source and load a fresh question from it, leaving the streak counters as they were.
        switch (flag) {
            case 1:
                int iTagClick = (Integer) param;
                if (iTagClick == MyBaseFragmentWithToolbar.TAB_RIGHT_CLICK) {
                    iScoreGame = 0;
                    tvScore.setText("Score: " + iScoreGame);

                    typeDataPronunGame = PRONUN_GAME_DATA_FROM_TABLE_FAVORITE;
                    loadDataGameFromDb_ParseLenGiaodien();

                } else if (iTagClick == MyBaseFragmentWithToolbar.TAB_LEFT_CLICK) {
                    iScoreGame = 0;
                    tvScore.setText("Score: " + iScoreGame);

                    typeDataPronunGame = PRONUN_GAME_DATA_FROM_TABLE_FOREIGN_VI;
                    loadDataGameFromDb_ParseLenGiaodien();
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sound:
                // Tapping the sound button unlocks the answers and speaks the current answer word
                // through the parent, which is how type 7 presents the question.
                tvDapan1.setEnabled(true);
                tvDapan2.setEnabled(true);
                tvDapan3.setEnabled(true);
                tvDapan4.setEnabled(true);
                getParent().speakTTS_or_GoogleTranslate(sResult, true, null);
                break;

            case R.id.ch_0:
                executeOnClickChonDapan(v, sArrDapans[0]);
                break;
            case R.id.ch_1:
                executeOnClickChonDapan(v, sArrDapans[1]);
                break;
            case R.id.ch_2:
                executeOnClickChonDapan(v, sArrDapans[2]);
                break;
            case R.id.ch_3:
                executeOnClickChonDapan(v, sArrDapans[3]);
                break;
        }
    }

    private void executeOnClickChonDapan(View v, String sDapanTextView) {
        if (isWaitingNextScreen) {
            return;
        }

        // Matching is by word text, not position, so any option whose word equals sResult ignoring
        // case counts as right.
        boolean isRight = sResult.equalsIgnoreCase(sDapanTextView);

        if (isRight) {
            //dapan dung
            updateFieldDapanUI(v, true);
            isWaitingNextScreen = true;
            startAnimationRightAnswer_ChuyenCauhoimoi();
        } else {
            //dapan sai
            updateFieldDapanUI(v, false);
            // Wrong answer: the right streak ends and 60 points are taken, with a floor of 0.
            // Example: 120 → 60 → 0, and a third miss gives -60, clamped back to 0. The same
            // question stays up so the player can try again.
            iNumRight = 0;
            iNumWrong++;
            iScoreGame -= 60;
            if (iScoreGame < 0) {
                iScoreGame = 0;
            }
            tvScore.setText("Score: " + iScoreGame);
            startAnimationWrongAnswer();
        }
    }

    private void updateFieldDapanUI(View vCLick, boolean isResultRight) {
        // Only the last tapped option stays highlighted, since all backgrounds and markers are
        // cleared first.
        resetBackgroundDapans();
        vCLick.setBackgroundResource(R.color.blue_1);

        ImageView ivDapanWrongClicked = null;
        switch (vCLick.getId()) {
            case R.id.ch_0:
                ivDapanWrongClicked = ivDapan1Wrong;
                break;
            case R.id.ch_1:
                ivDapanWrongClicked = ivDapan2Wrong;
                break;
            case R.id.ch_2:
                ivDapanWrongClicked = ivDapan3Wrong;
                break;
            case R.id.ch_3:
                ivDapanWrongClicked = ivDapan4Wrong;
                break;
        }

        // A right answer gets only the blue background; the wrong marker appears only for a wrong
        // tap.
        if (!isResultRight) {
            ivDapanWrongClicked.setVisibility(View.VISIBLE);
        }
    }

    private void resetBackgroundDapans() {
        tvDapan1.setBackgroundResource(android.R.color.transparent);
        tvDapan2.setBackgroundResource(android.R.color.transparent);
        tvDapan3.setBackgroundResource(android.R.color.transparent);
        tvDapan4.setBackgroundResource(android.R.color.transparent);

        ivDapan1Wrong.setVisibility(View.INVISIBLE);
        ivDapan2Wrong.setVisibility(View.INVISIBLE);
        ivDapan3Wrong.setVisibility(View.INVISIBLE);
        ivDapan4Wrong.setVisibility(View.INVISIBLE);
    }

    //################################# 5. ANIMATION HÌNH ẢNH ĐỘNG VÀ CHUYỂN SANG CÂU HỎI MỚI
    private void startAnimationRightAnswer_ChuyenCauhoimoi() {
        // A right answer adds 120 points and extends the right streak; the next question is loaded
        // only when the animation chain below finishes.
        iNumRight += 1;
        iNumWrong = 0;

        //Ghi điểm và update màn hình
        iScoreGame += 120;
        tvScore.setText("Score: " + iScoreGame);

        // In type 7 the answers are locked again so the next question must be heard before
        // answering.
        if (type == 7) {
            tvDapan1.setEnabled(false);
            tvDapan2.setEnabled(false);
            tvDapan3.setEnabled(false);
            tvDapan4.setEnabled(false);
        } else {
            tvDapan1.setEnabled(true);
            tvDapan2.setEnabled(true);
            tvDapan3.setEnabled(true);
            tvDapan4.setEnabled(true);
        }
        ivEmoIcon.setVisibility(View.VISIBLE);

        AnimationSet mAniSet = new AnimationSet(true);
        Animation amZoom = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom);
        // Spins the emoticon a full turn around its centre over 1 s, running together with the
        // zoom from the resource in one set.
        Animation amRotateAbout_Y = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);


        // The delay animation runs after the spin and zoom; its end loads the next question and
        // clears isWaitingNextScreen. The load is asynchronous, so taps can be accepted again
        // before the new words arrive.
        final Animation amDelay = AnimationUtils.loadAnimation(getActivity(), R.anim.delay);
        //Xử lý animation trễ
        amDelay.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                /**
                 * 2.0 LOAD CÂU HỎI MỚI
                 */
                loadDataGameFromDb_ParseLenGiaodien();
                isWaitingNextScreen = false;
            }
        });


        amRotateAbout_Y.setDuration(1000);
        mAniSet.addAnimation(amRotateAbout_Y);
        mAniSet.addAnimation(amZoom);

        mAniSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the delay after the spin and zoom set, so the emoticon stays on screen
                // while the delay runs.
                ivEmoIcon.startAnimation(amDelay);
            }
        });

        ivEmoIcon.setAnimation(mAniSet);
        ivEmoIcon.startAnimation(mAniSet);
    }


    /**
     * Wrong-answer animation runs in two stages: the emoticon zooms in, then rolls away and is
     * hidden; no question is loaded.
     */
    private void startAnimationWrongAnswer() {
        ivEmoIcon.setVisibility(View.VISIBLE);

        //Row trong khoản thời gian là 1s
        AnimationSet rollingIn = new AnimationSet(true);
        // Moves the emoticon from its place to five of its own widths to the right over 1 s, while
        // the 720-degree spin runs at the same time, so it appears to roll off.
        Animation amTranslate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 5, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        amTranslate.setDuration(1000);
        Animation amRotate = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        amRotate.setDuration(1000);
        rollingIn.addAnimation(amRotate); //Chú ý làm quay trước dịch chuyển sau
        rollingIn.addAnimation(amTranslate);

        final Animation amZoom = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom);
        amZoom.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Makes the emoticon visible again at the start in case an earlier roll-out left
                // it hidden.
                ivEmoIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                /**
                 * 2.R xử lý. Phần ảnh trượt
                 */
                ivEmoIcon.setAnimation(rollingIn);
                ivEmoIcon.startAnimation(rollingIn);
            }
        });

        rollingIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After rolling out the emoticon is hidden until the next answer shows it again.
                ivEmoIcon.setVisibility(View.INVISIBLE);
            }
        });

        /**
         * 1R xử lý. Phần ảnh sai (ivEmoIcon) hiện lên ghi chữ sai mình chọn là đáp án sai.
         */
        ivEmoIcon.setAnimation(amZoom);
        ivEmoIcon.startAnimation(amZoom);
    }

}
