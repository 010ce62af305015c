/*
 * Shows phrase groups in a searchable list and speaks single phrases. Group icons, names and asset
 * file names come from three resource arrays; a background task then reads each group's asset file
 * into PhrasesDetailsObject rows, and when it finishes the search adapter is created, attached to
 * the list and filtered with the current input. An empty keyword lists only group headers, which
 * open a PhrasesDetailsFm; a keyword lists each matching group's header followed by its matching
 * rows. Row taps go through callBack to play or stop speech via the parent HomeActivityLifeCycle,
 * and adapterSearch stays null until loading ends.
 */
package com.brasatia.tudien_persian_english.logic_phrases;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvinor.frame.delegate.Idelegate;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;
import com.brasatia.tudien_persian_english.ui.home.MyBaseFragmentWithToolbar;
import com.brasatia.tudien_persian_english.utils.MyFont;
import com.brasatia.tudien_persian_english.utils.UtilsApp;

import common_utils.XulyText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Row taps arrive in callBack, told apart by PHRASES_SOUND or GO_TO_DETAILS; the adapter's click
 * listeners call it directly.
 */
public class PhrasesFm extends MyBaseFragmentWithToolbar implements Idelegate {
    ListView mListView;

    EditText etInput;
    ImageView btn_clear;
    PhrasesAdapterSearch adapterSearch = null;

    /**
     * Groups in resource-array order; entry i pairs with entry i of listPhrasesDetails, because
     * the background task fills that list by walking this one, and the filter relies on that
     * shared index.
     */
    ArrayList<PhrasesObject> listPhrases = new ArrayList<>();
    /**
     * Adapter position of the row last started, -1 before any; it indexes the currently filtered
     * list, so it is compared with positions reported by row taps.
     */
    private int playIndex = -1;
    private ArrayList<ArrayList<PhrasesDetailsObject>> listPhrasesDetails = null;
    int PHRASES_SOUND = 11;
    int GO_TO_DETAILS = 13;
    /**
     * Parent activity, assigned in onActivityCreated; the speech calls and onPause depend on it
     * being set.
     */
    HomeActivityLifeCycle ins;
    private GetFileAssetDatasAndParseModels getFileAssetDatasAndParseModels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.layout_phrases, container, false);

    }

    /**
     * Reapplies the current keyword on return so the list matches the input; skipped while loading
     * still runs, since onPostExecute filters once the adapter exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapterSearch != null) {
            String sInput = etInput.getText().toString();
            adapterSearch.getFilter().filter(sInput);
        }
    }

    /**
     * Starts (playOrStop true) or stops speech for the row at position and marks that row as
     * chosen. Starting speaks the row's phrases_title_vi and records position in playIndex; any
     * exception is printed and the remaining UI updates are skipped.
     */
    public void playSound(boolean playOrStop, int position) {
        if (playOrStop) {
            try {
                PhrasesDetailsObject item = ((PhrasesAdapterObject) adapterSearch.getItem(position)).getPhrasesDetailsObject();
                playIndex = position;
                playSoundFromAsset(item.getPhrases_title_vi());
                //update UI
                adapterSearch.setChoiceIndex(position);
                // playSoundFromAsset sets the play flag to false, so this must come after that
                // call; otherwise the chosen row would show the audio icon instead of the stop
                // icon while speaking.
                adapterSearch.setPlay(true);
                adapterSearch.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Stopping halts speech and redraws the row with the audio icon but keeps playIndex,
            // so the next tap on the same row is handled as a toggle in callBack.
            ins.stopTTS();
            //UI
            adapterSearch.setChoiceIndex(position);
            adapterSearch.setPlay(false);
            adapterSearch.notifyDataSetChanged();
        }
    }

    /**
     * Speaks toSay through the parent activity, first stopping speech already running, then
     * redraws with playIndex chosen and the play flag false; callers that want the stop icon set
     * the flag afterwards.
     */
    public void playSoundFromAsset(String toSay) {
        try {
            if (ins.txts.isSpeaking()) {
                ins.stopTTS();
            }
            ins.speakTTS_or_GoogleTranslate(toSay, true, null);
            adapterSearch.setPlay(false);
            adapterSearch.setChoiceIndex(playIndex);
            adapterSearch.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Speech is stopped whenever the fragment pauses, so it does not go on after the screen is
        // left.
        ins.stopTTS();

    }

    /**
     * Loading starts before the list and input views are looked up; this works because
     * onPostExecute runs on the main thread only after this method returns, by which time
     * mListView and etInput are assigned.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ins=(HomeActivityLifeCycle) getParent();

//init
        loadDataPhrasesAndEachListDetails();
//UI
        mListView = (ListView) getView().findViewById(R.id.layout_phrases_list);
        mListView.setFastScrollEnabled(false);
        etInput = (EditText) getView().findViewById(R.id.ed_input);
        btn_clear = (ImageView) getView().findViewById(R.id.btn_clear);
        MyFont.changeFontUTMAVO(getActivity(), etInput);
//SET
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Typing before the background load ends is filtered once the adapter is set.
                if (adapterSearch != null)
                    adapterSearch.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which refilters with an empty keyword and
                // so returns to the header-only list.
                etInput.setText("");
            }
        });

    }

    /**
     * The three resource arrays are read by the same index, so list_phrases_drawable and
     * list_phrases_file need at least as many entries as list_phrases_string. The TypedArray is
     * recycled once its drawables are taken, then the parsing task is started.
     */
    private void loadDataPhrasesAndEachListDetails() {
        TypedArray icons = getResources().obtainTypedArray(R.array.list_phrases_drawable);
        String phrases[] = getResources().getStringArray(R.array.list_phrases_string);
        String phrases_file[] = getResources().getStringArray(R.array.list_phrases_file);
        for (int i = 0; i < phrases.length; i++) {
            PhrasesObject phrases_Object = new PhrasesObject(icons.getDrawable(i), phrases_file[i], phrases[i]);
            listPhrases.add(phrases_Object);
        }
        icons.recycle();
        getFileAssetDatasAndParseModels = new GetFileAssetDatasAndParseModels();
        getFileAssetDatasAndParseModels.execute();
    }

    /**
     * A sound tap on a new row always starts playback; a tap on the playIndex row toggles,
     * stopping if speech is running and playing again otherwise. Example: tapping row 3 with
     * playIndex -1 starts it; tapping row 3 again while speaking calls playSound(false, 3).
     */
    @Override
    public void callBack(Object obj, int idFunction) {
        if (idFunction == PHRASES_SOUND) {

            PhrasesSoundObject item = (PhrasesSoundObject) obj;
            if (item.getPosition() != playIndex) {
                playSound(true, item.getPosition());
            } else {
                playSound(!ins.txts.isSpeaking(), item.getPosition());
            }
        } else if (idFunction == GO_TO_DETAILS) {

            // Opens the group's details screen, handing over its display name and asset file name.
            PhrasesObject phrasesObject = (PhrasesObject) obj;
            HomeActivityLifeCycle ins = (HomeActivityLifeCycle) getParent();
            PhrasesDetailsFm phrases_detail_Fm = new PhrasesDetailsFm();
            phrases_detail_Fm.sTitle = phrasesObject.getName();
            phrases_detail_Fm.phraseFilePath = phrasesObject.getFile();
            ins.pushNewFragmentWithDataInitalize(phrases_detail_Fm, 15, true);
        }
    }

    /**
     * Flattens groups into one list of header and detail rows built by its Filter; until the first
     * result is published the list is empty and getCount returns 0.
     */
    private class PhrasesAdapterSearch extends BaseAdapter implements Filterable {

        private Context mContext;
        /**
         * Both lists are the fragment's own objects, assigned by reference; entry i of
         * baseListPhrasesDetails belongs to group i of baseListPhrases.
         */
        private ArrayList<PhrasesObject> baseListPhrases = null;
        private ArrayList<ArrayList<PhrasesDetailsObject>> baseListPhrasesDetails = null;
        //for list
        private ArrayList<PhrasesAdapterObject> listPhrases = null;
        /**
         * True while the published list holds only headers; decides whether header rows open their
         * group.
         */
        private boolean onlyGroup = true;// or group and detail
        /**
         * Position of the highlighted detail row, -1 for none; setChoiceIndex and setPlay each
         * redraw at once.
         */
        private int choiceIndex = -1;
        private boolean isPlay = true;
        private Filter filter;


        public PhrasesAdapterSearch(Context mContext, ArrayList<PhrasesObject> baseListPhrases, ArrayList<ArrayList<PhrasesDetailsObject>> baseListPhrasesDetails) {
            super();
            this.mContext = mContext;
            this.baseListPhrases = baseListPhrases;
            this.baseListPhrasesDetails = baseListPhrasesDetails;
            listPhrases = new ArrayList<>();
        }

        public void setChoiceIndex(int choiceIndex) {
            this.choiceIndex = choiceIndex;
            notifyDataSetChanged();
        }

        public boolean isPlay() {
            return isPlay;
        }

        public void setPlay(boolean play) {
            isPlay = play;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return listPhrases.size();
        }

        @Override
        public Object getItem(int position) {
            return listPhrases.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each call inflates a new row of the type the item needs, header or detail, and binds it;
         * in both types vRow_phrases_parent is the click target.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = null;
            PhrasesAdapterObject adapterObject = listPhrases.get(position);


            if (adapterObject.isHeader()) {
                row = LayoutInflater.from(mContext).inflate(R.layout.layout_row_phrases, parent, false);
                ItemHeaderViewHolder headerHolder = new ItemHeaderViewHolder(mContext,row);
                //GET DATA
                PhrasesObject phrasesObject = adapterObject.getPhrasesObject();
                //SET
                headerHolder.tvPhraseName.setText(phrasesObject.getName());
                headerHolder.ivIcon.setImageDrawable(phrasesObject.getIcon());
                if (onlyGroup) {//only headers shown: header opens the group details
                    headerHolder.vRow_phrases_parent.setClickable(true);
                    headerHolder.vRow_phrases_parent.setTag(phrasesObject);
                    headerHolder.vRow_phrases_parent.setBackgroundResource(R.drawable.bg_items_list_header);
                    headerHolder.vRow_phrases_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhrasesObject phrasesObject2 = (PhrasesObject) v.getTag();
                            callBack(phrasesObject2, GO_TO_DETAILS);
                        }
                    });
                } else {
                    headerHolder.vRow_phrases_parent.setClickable(false);
                    headerHolder.vRow_phrases_parent.setBackgroundColor(mContext.getResources().getColor(R.color.color_items_list_header_normal));
                }


            } else {//detail
                row = LayoutInflater.from(mContext).inflate(R.layout.layout_row_phrases_details, parent, false);
                ItemDetailViewHolder detailHolder = new ItemDetailViewHolder(mContext,row);


                //GET DATA
                PhrasesDetailsObject phrasesDetailsObject = adapterObject.getPhrasesDetailsObject();
                //SET
                detailHolder.tvNameEn.setText(Html.fromHtml(phrasesDetailsObject.getPhrases_title_en()));
                String DesEn = phrasesDetailsObject.getPhrases_title_en_des();
                if (DesEn == null) {
                    detailHolder.tvNameEnDes.setVisibility(View.GONE);
                } else {
                    detailHolder.tvNameEnDes.setVisibility(View.VISIBLE);
                    detailHolder.tvNameEnDes.setText(Html.fromHtml(DesEn));
                }

                // No null check here, so every phrase needs a phrases_title_vi value; the file
                // parser always fills it from the second field.
                detailHolder.tvNameVi.setText(Html.fromHtml(phrasesDetailsObject.getPhrases_title_vi().toString()));
                //CONFIG
                PhrasesSoundObject phrasesSoundObject = new PhrasesSoundObject();
                phrasesSoundObject.setPhrasesDetailsObject(phrasesDetailsObject);
                phrasesSoundObject.setPosition(position);

                // Only the parent row's tag is read by the click handler; the icon's tag is
                // replaced by the position below, and the icon is made unclickable so taps reach
                // the parent.
                detailHolder.ivPlaySound.setTag(phrasesSoundObject);
                detailHolder.vRow_phrases_parent.setTag(phrasesSoundObject);
                //EVENT
                detailHolder.vRow_phrases_parent.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PhrasesSoundObject sound_object = (PhrasesSoundObject) v.getTag();
                        callBack(sound_object, PHRASES_SOUND);
                    }
                });
                // The chosen row is highlighted and shows the stop icon while isPlay is true, the
                // audio icon otherwise; every other row shows the audio icon on a transparent
                // background.
                if (choiceIndex == position) {
                    detailHolder.vRow_phrases_parent.setBackgroundColor(mContext.getResources().getColor(R.color.color_list_select));
                    if (isPlay) {
                        detailHolder.ivPlaySound.setImageResource(R.drawable.stop);
                    } else {
                        detailHolder.ivPlaySound.setImageResource(R.drawable.audio2);
                    }
                } else {
                    detailHolder.vRow_phrases_parent.setBackgroundColor(Color.TRANSPARENT);
                    detailHolder.ivPlaySound.setImageResource(R.drawable.audio2);
                }
                detailHolder.ivPlaySound.setTag(position);
                detailHolder.ivPlaySound.setClickable(false);// parent receive event

            }
            return row;
        }


        @SuppressLint("DefaultLocale")
        @Override
        public Filter getFilter() {
            // One filter for the adapter, so a newer keyword's results always arrive last.
            if (filter != null) return filter;

            filter = new Filter() {

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // The adapter list is replaced as a whole by the list built in
                    // performFiltering.
                    listPhrases = (ArrayList<PhrasesAdapterObject>) results.values;
                    // Set here, with the list it describes; headers become inert once a keyword
                    // is entered.
                    onlyGroup = constraint.toString().trim().length() == 0;

                    if (listPhrases == null)
                        listPhrases = new ArrayList<PhrasesAdapterObject>();
                    notifyDataSetChanged();

                }

                @Override
                protected FilterResults performFiltering(CharSequence aConstraint) {
                    FilterResults results = new FilterResults();

                    ArrayList<PhrasesAdapterObject> newList = new ArrayList<PhrasesAdapterObject>();

                    CharSequence constraint = aConstraint.toString().toLowerCase().trim();//lowercase + trim
                    String constraint2 = XulyText.getStringVietThuongVaBoDau(constraint + "");


                    if (constraint.length() > 0) {//keyword not empty
                        // Groups are walked by index so matched rows can be paired with
                        // baseListPhrases.get(i) for their header.
                        for (int i = 0; i < baseListPhrasesDetails.size(); i++) {//GR0UP
                            ArrayList<PhrasesDetailsObject> listOfGroup = baseListPhrasesDetails.get(i);
                            //get detail of each group
                            ArrayList<PhrasesDetailsObject> tempListPhrasesDetails = new ArrayList<PhrasesDetailsObject>();
                            for (PhrasesDetailsObject phrasesDetailsObject : listOfGroup) {//DETAIL

                                String s_vi = phrasesDetailsObject.getPhrases_title_vi().toLowerCase().trim();
                                String s_en = phrasesDetailsObject.getPhrases_title_en().toLowerCase().trim();
                                if (XulyText.getStringVietThuongVaBoDau(s_vi).contains(constraint2) || s_en.contains(constraint2)) {
                                    //hight light keyword
                                    Spannable wordtoSpan = new SpannableString(phrasesDetailsObject.getPhrases_title_vi());
                                    //start index
                                    String phrases_title_vi = phrasesDetailsObject.getPhrases_title_vi();
                                    phrases_title_vi = phrases_title_vi.toLowerCase();
                                    // The highlight start is searched in the lowercased raw title
                                    // with the unprocessed keyword, so a match found only after
                                    // processing, or only in phrases_title_en, gives -1; setSpan
                                    // then throws on the negative start, the exception is
                                    // swallowed, and the object keeps any span it had before.
                                    // Example: a keyword of length 3 found at index 4 is coloured
                                    // from 4 to 7.
                                    int startIndex = phrases_title_vi.indexOf(constraint.toString());
                                    try {
                                        wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, constraint.length() + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        phrasesDetailsObject.setSpannableStringEn(wordtoSpan);
                                    } catch (Exception e) {
                                    }

                                    tempListPhrasesDetails.add(phrasesDetailsObject);

                                }
                            }

                            // A group appears only when at least one of its phrases matches, as
                            // its header followed by the matches in file order.
                            if (tempListPhrasesDetails.size() > 0) {
                                // header
                                PhrasesAdapterObject headerItem = new PhrasesAdapterObject();
                                headerItem.setHeader(true);
                                headerItem.setPhrasesObject(baseListPhrases.get(i));
                                headerItem.setPhrasesDetailsObject(null);
                                newList.add(headerItem);
                                // detail
                                for (PhrasesDetailsObject phrasesDetailsObject : tempListPhrasesDetails) {
                                    PhrasesAdapterObject detailItem = new PhrasesAdapterObject();
                                    detailItem.setHeader(false);
                                    detailItem.setPhrasesObject(null);
                                    detailItem.setPhrasesDetailsObject(phrasesDetailsObject);
                                    newList.add(detailItem);
                                }
                            }
                        }

                    } else {//keyword empty
                        //all header
                        for (PhrasesObject phrasesObject : baseListPhrases) {
                            // header
                            PhrasesAdapterObject headerItem = new PhrasesAdapterObject();
                            headerItem.setHeader(true);
                            headerItem.setPhrasesObject(phrasesObject);
                            headerItem.setPhrasesDetailsObject(null);
                            newList.add(headerItem);
                        }
                    }

                    results.count = newList.size();
                    results.values = newList;

                    return results;
                }
            };
            return filter;
        }

        /**
         * Looks up the header row's views once per inflated row and applies the bold font and icon
         * styling.
         */
        private class ItemHeaderViewHolder  {
            RelativeLayout vRow_phrases_parent;
            TextView tvPhraseName;
            ImageView ivIcon;

            public ItemHeaderViewHolder(Context mContext, View row) {
                vRow_phrases_parent=(RelativeLayout)row.findViewById(R.id.row_phrases_parents);
                tvPhraseName=(TextView)row.findViewById(R.id.row_phrases_name);
                ivIcon=(ImageView)row.findViewById(R.id.row_phrases_log);
                // Configuring
                MyFont.changeFontUTMAVOBold(mContext, tvPhraseName);
                UtilsApp.hilightIv(ivIcon);
            }
        }

    }

    /**
     * Parses one asset file per group off the main thread, then builds and attaches the adapter on
     * the main thread.
     */
    private class GetFileAssetDatasAndParseModels extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Built in listPhrases order, so index i holds group i's phrases, or null when that
            // file could not be read.
            listPhrasesDetails = new ArrayList<>();
            for (PhrasesObject phrasesObject : listPhrases) {
                listPhrasesDetails.add(parserStringFileData(phrasesObject.getFile()));

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The first filter uses whatever was typed during loading; with no input it publishes
            // the header-only list.
            adapterSearch = new PhrasesAdapterSearch(getActivity(), listPhrases, listPhrasesDetails);
            mListView.setAdapter(adapterSearch);
            adapterSearch.getFilter().filter(etInput.getText().toString());
        }


        /**
         * Returns null if the fragment is detached or the file cannot be opened or read; otherwise
         * the parsed phrases in file order.
         */
        private ArrayList<PhrasesDetailsObject> parserStringFileData(String fileNamePhrases) {

            if (getActivity() == null) return null;
            ArrayList<PhrasesDetailsObject> list = new ArrayList<>();


            AssetManager assetManager = getActivity().getAssets();
            InputStream inputStream = null;

            try {
                // Files are looked up in the assets phrases folder by the name taken from
                // list_phrases_file.
                inputStream = assetManager.open("phrases/" + fileNamePhrases);

                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

                String strLine = null;
                while ((strLine = br.readLine()) != null) {
                    if (strLine != null) {
                        // Fields are '#'-separated; lines with more than three fields or without
                        // '#' are skipped and only the first two of the rest are used.
                        String parts[] = strLine.split("\\#");
                        // String.split drops trailing empty fields, so a line such as "a#" yields
                        // one part and is skipped, while "a#b#c" yields three and keeps "a" and
                        // "b".
                        if (parts.length > 3 || parts.length < 2) {
                        } else {
                            // The two-argument constructor leaves the description and audio path
                            // null, so detail rows from these files hide the description line.
                            list.add(new PhrasesDetailsObject(parts[0], parts[1]));
                        }
                    }

                }
                br.close();
                inputStream.close();
                return list;

            } catch (IOException e) {
                return null;
            }

        }
    }
}
