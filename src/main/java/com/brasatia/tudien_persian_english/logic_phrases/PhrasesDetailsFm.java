/*
 * Lists the phrases of one asset file and reads a tapped phrase aloud through the hosting
 * HomeActivityLifeCycle. onCreate restores the title and asset path from MyGlobal.userSetting when
 * no title is set, and onStop writes them back, so the screen reopens on the last file.
 * onActivityCreated wires up the list and parses the asset into PhrasesDetailsObject rows for the
 * inner adapter. The adapter's choiceIndex and isPlay fields decide which row is highlighted and
 * whether its icon shows stop. playIndex remembers the last row spoken, so a second tap on it can
 * toggle speech off.
 */
package com.brasatia.tudien_persian_english.logic_phrases;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.renvinor.frame.delegate.Idelegate;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;
import com.brasatia.tudien_persian_english.ui.home.MyApplication;
import com.brasatia.tudien_persian_english.ui.home.MyBaseFragmentWithToolbar;
import com.velnobex.MyGlobal;
import com.velnobex.PhraseDetailsStateModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PhrasesDetailsFm extends MyBaseFragmentWithToolbar implements Idelegate {

    /**
     * state holds a reference to the shared settings object, so the fields written in
     * SaveLastSetting go straight into MyGlobal.userSetting before it is saved.
     */
    PhraseDetailsStateModel state;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GetLastSetting();
    }
    void GetLastSetting()
    {
        state = MyGlobal.userSetting.phraseDetailsState;
        // Saved values replace the current ones only when sTitle is empty. A supplied title keeps
        // its own path, and the path is never restored alone.
        if (sTitle.equals(new String())) {
            sTitle = state.sTitle;
            this.phraseFilePath = state.sAssetFilePath;
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // This runs on every stop, so the file shown last is the one reopened next time.
        SaveLastSetting();
    }
    void SaveLastSetting()
    {
        state.sTitle = sTitle;
        state.sAssetFilePath = phraseFilePath;
        MyGlobal.saveUserSettings(getContext());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_grammar, container, false);
    }

    HomeActivityLifeCycle ins;
    private ListView mListView;
    private PhrasesDetailsAdapter adapter;
    public String phraseFilePath;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyApplication.sendAnalyticMoTrang("Phrase Details: " + sTitle);

        // The parent must be a HomeActivityLifeCycle, because its txts speaker and its speak and
        // stop methods drive all playback below.
        ins = (HomeActivityLifeCycle) getParent();

        mListView = (ListView) getView().findViewById(R.id.layout_grammar_list);
        // Color for Select list view item
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setFastScrollEnabled(false);
        mListView.setSelector(getResources().getDrawable(R.drawable.bg_list_phrases));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Without a speaker object, taps do nothing.
                if (ins.txts == null) return;
                // A tap on a new row always starts speech, while a repeat tap toggles it. For
                // example, tapping row 3 again while it speaks calls playSound(false, 3), which
                // stops speech and leaves row 3 highlighted with the play icon.
                if (position != playIndex) {// đã click item mới
                    playSound(true, position);

                } else { // trùng
                    // check xem đang phát âm ko, có thì bỏ phát âm, ko thì
                    // phát âm
                    playSound(!ins.txts.isSpeaking(), position);
                }
            }
        });
        getAssetFileData_ParseLenListview();
    }


    /**
     * Each asset line is split on '#' into phrase and translation. Lines with more than three
     * parts, or without '#' (an empty line among them), are dropped.
     */
    private void getAssetFileData_ParseLenListview() {

        ArrayList<PhrasesDetailsObject> listPhraseDetails = new ArrayList<PhrasesDetailsObject>();
        String line = null;
        AssetManager assetManager = getActivity().getAssets();
        try {
            // The path is relative to the phrases folder in assets. A missing file or any read
            // error is swallowed, and the list is left with no adapter.
            InputStream inputStream = assetManager.open("phrases/"+phraseFilePath);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            if (inputStream != null) {

                while ((line = bufferedReader.readLine()) != null) {
                    if (line != null) {
                        // String.split drops trailing empty strings, so "Hello#" yields one part
                        // and is skipped, while "Hello#Hi#note" yields three and keeps the first
                        // two.
                        String[] parts = line.split("\\#");
                        if (parts.length >= 2 && parts.length <= 3)
                            listPhraseDetails.add(new PhrasesDetailsObject(
                                    parts[0], parts[1]));
                    }
                }
                adapter = new PhrasesDetailsAdapter(getActivity(), listPhraseDetails);
                mListView.setAdapter(adapter);

                bufferedReader.close();
                inputStream.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Binds PhrasesDetailsObject rows. Each setter refreshes the list itself, so a change of
     * choiceIndex or isPlay redraws the highlight and the icon.
     */
    private class PhrasesDetailsAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<PhrasesDetailsObject> listPhraseDetails;
        private boolean isPlay = false;
        /**
         * -1 highlights no row until the first tap.
         */
        private int choiceIndex = -1;

        public PhrasesDetailsAdapter(Context c,
                                     ArrayList<PhrasesDetailsObject> listPhraseDetails) {
            this.mContext = c;
            this.listPhraseDetails = listPhraseDetails;
        }

        public boolean isPlay() {
            return isPlay;
        }

        public void setPlay(boolean isPlay) {
            this.isPlay = isPlay;
            notifyDataSetChanged();
        }

        public int getChoiceIndex() {
            return choiceIndex;
        }

        public void setChoiceIndex(int choiceIndex) {
            this.choiceIndex = choiceIndex;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return listPhraseDetails.size();
        }

        @Override
        public Object getItem(int position) {
            return listPhraseDetails.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {

            ItemDetailViewHolder viewHolder;

            // New rows are inflated and store a holder in their tag, and recycled rows reuse that
            // holder. So every field below, including visibility, must be set on both paths.
            if (row == null) {

                row = LayoutInflater.from(mContext).inflate(R.layout.layout_row_phrases_details, parent, false);
                viewHolder = new ItemDetailViewHolder(mContext, row);
                row.setTag(viewHolder);

            } else {
                viewHolder = (ItemDetailViewHolder) row.getTag();
            }

            // The bold tvNameEn shows the title_vi field and tvNameVi shows title_en. The
            // description is rendered as HTML and hidden when it is null.
            viewHolder.tvNameEn.setText(listPhraseDetails.get(position)
                    .getPhrases_title_vi().toString());
            String phrases_title_en_des = listPhraseDetails.get(position)
                    .getPhrases_title_en_des();
            if (phrases_title_en_des == null) {
                viewHolder.tvNameEnDes.setVisibility(View.GONE);
            } else {
                viewHolder.tvNameEnDes.setVisibility(View.VISIBLE);
                viewHolder.tvNameEnDes.setText(Html.fromHtml(listPhraseDetails
                        .get(position).getPhrases_title_en_des()));
            }
            viewHolder.tvNameVi.setText(listPhraseDetails.get(position)
                    .getPhrases_title_en());

            PhrasesSoundObject phrases = new PhrasesSoundObject();
            phrases.setPhrasesDetailsObject(listPhraseDetails.get(position));
            phrases.setPosition(position);
            viewHolder.ivPlaySound.setTag(phrases);

            // Only the chosen row gets the highlight, and only it can show the stop icon while
            // isPlay is true. All other rows are reset here, since they may be recycled from the
            // chosen row.
            if (choiceIndex == position) {
                viewHolder.vRow_phrases_parent.setBackgroundColor(mContext.getResources().getColor(R.color.color_list_select));
                if (isPlay)
                    viewHolder.ivPlaySound.setImageResource(R.drawable.stop);
                else
                    viewHolder.ivPlaySound.setImageResource(R.drawable.audio2);

            } else {
                viewHolder.vRow_phrases_parent.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.ivPlaySound.setImageResource(R.drawable.audio2);
            }
            viewHolder.ivPlaySound.setTag(position);

            // With the icon not clickable, taps on it reach the list's item click listener.
            viewHolder.ivPlaySound.setClickable(false);

            return row;
        }

    }

    /**
     * -1 makes the first tap on any row count as a new row.
     */
    private int playIndex = -1;

    /**
     * A true playOrStop speaks the row's title_vi text and marks the row as playing, while false
     * stops speech; either way the row becomes the chosen one. On the play path playSoundFromAsset
     * sets isPlay to false, but the setPlay(true) that follows wins, so the icon shows stop.
     */
    public void playSound(boolean playOrStop, int position) {

        if (playOrStop) {

            playIndex = position;
            String toSay = ((PhrasesDetailsObject) adapter.getItem(position)).getPhrases_title_vi();
            playSoundFromAsset(toSay);

            adapter.setChoiceIndex(position);
            adapter.setPlay(true);
            adapter.notifyDataSetChanged();

        } else {
            ins.stopTTS();

            adapter.setChoiceIndex(position);
            adapter.setPlay(false);
            adapter.notifyDataSetChanged();

        }

    }

    /**
     * Stops any current speech before handing the new text to the host. Exceptions are only
     * printed.
     */
    public void playSoundFromAsset(String toSay) {
        try {
            if (ins.txts.isSpeaking()) {
                ins.stopTTS();
            }
            ins.speakTTS_or_GoogleTranslate(toSay, true, null);
            adapter.setPlay(false);
            adapter.setChoiceIndex(playIndex);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Speech stops whenever the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        ins.stopTTS();
    }

}
