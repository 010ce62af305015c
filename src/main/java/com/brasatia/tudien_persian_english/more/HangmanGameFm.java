/*
 * Runs a hangman game on words read line by line from a CSV asset. onActivityCreated wires the
 * on-screen keyboard, loads two sounds and the word list, then picks a word; each key press
 * reaches checkCorrentWord, which either reveals matching letters or advances the gallows picture.
 * Both a win and a loss show a dialog with callback id 13, and its positive button starts a new
 * word, as does a click with HANGMAN_RESET_CLICK. The masked array and the answer array share the
 * word's length and are rebuilt for each word.
 */
package com.brasatia.tudien_persian_english.more;

import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvinor.frame.delegate.Idelegate;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.adapter.KeyboardAdapter;
import com.brasatia.tudien_persian_english.ui.home.MyBaseFragmentWithToolbar;
import com.brasatia.tudien_persian_english.utils.DialogUntils;
import com.brasatia.tudien_persian_english.utils.MyFont;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class HangmanGameFm extends MyBaseFragmentWithToolbar implements Idelegate {

    private KeyboardAdapter adapter;
    private TextView txtWord;
    private ImageView imgHangman;
    private ArrayList<String> listDatas;
    /**
     * Index into listHangman; set to 0 for each new word, and the loss check sends it back to 0
     * once it reaches 9, the last index.
     */
    private int failCounter = 0;
    /**
     * One entry per letter of the word: the revealed text, or "_" while hidden.
     */
    private String[] listStringCorrect;
    /**
     * The answer split into one-character strings, aligned with listStringCorrect.
     */
    private String[] listStringCorrectMatch;
    /**
     * Ten pictures, chosen by failCounter: index 0 for a fresh word and index 9 after the ninth
     * miss.
     */
    private int[] listHangman = new int[]{R.drawable.hangman_0, R.drawable.hangman_1, R.drawable.hangman_2, R.drawable.hangman_3, R.drawable.hangman_4,
            R.drawable.hangman_5, R.drawable.hangman_6, R.drawable.hangman_7, R.drawable.hangman_8, R.drawable.hangman_9};

    private int[] soundIds;
    /**
     * Plays at most two streams at once; it is created with the fragment and released in
     * onDestroy.
     */
    private SoundPool sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

    private String randomWord = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_hangman_game, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View root = getView();

        TextView tvYourGuess = (TextView) root.findViewById(R.id.layout_hangman_game_tv_your_guess);
        txtWord = (TextView) root.findViewById(R.id.layout_hangman_game_tv_word);
        imgHangman = (ImageView) root.findViewById(R.id.layout_hangman_game_img_hangman);

        MyFont.changeFontUTMAVOBold(getActivity(), tvYourGuess);
        MyFont.changeFontUTMAVOBold(getActivity(), txtWord);

        GridView gridView = (GridView) root.findViewById(R.id.layout_hangman_game_gridview);
        adapter = new KeyboardAdapter(getActivity(), keyBoardListener);
        gridView.setAdapter(adapter);

        // soundIds[0] is the miss sound and soundIds[1] the hit sound, matching playSoundFail and
        // playSoundCorrect.
        soundIds = new int[2];
        soundIds[0] = sp.load(getActivity(), R.raw.boing, 1);
        soundIds[1] = sp.load(getActivity(), R.raw.metalsound, 1);

        // The list must be filled before resetWord picks from it; if the asset yields no lines,
        // random.nextInt(0) throws IllegalArgumentException.
        parserHangmanData();
        resetWord();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sp.release();
    }

    /**
     * The whole CSV line is the word, commas included, and each of its characters becomes one
     * slot.
     */
    private void createRandomWord() {
        int listWordsSize = listDatas.size();
        Random random = new Random();
        int index = random.nextInt(listWordsSize);

        randomWord = listDatas.get(index);
        int length = randomWord.length();

        listStringCorrect = new String[length];
        listStringCorrectMatch = new String[length];

        for (int i = 0; i < length; i++) {
            listStringCorrect[i] = "_";
            listStringCorrectMatch[i] = "" + randomWord.charAt(i);
        }

        showTextCorrect();
    }

    /**
     * Joins the slots with a trailing space each, so ["c","_","t"] shows as "c _ t ".
     */
    private void showTextCorrect() {
        int length = listStringCorrect.length;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(listStringCorrect[i]);
            builder.append(" ");
        }
        txtWord.setText(builder.toString());
    }

    private void checkCorrentWord(String word) {
        int length = listStringCorrect.length;

        int selectedCount = 0;
        int revealedCount = 0;

        for (int i = 0; i < length; i++) {
            // Matching ignores case, but the slot stores the key text as pressed. Pressing a
            // letter that is already revealed counts as a hit again, not as a miss.
            if (listStringCorrectMatch[i].equalsIgnoreCase(word)) {
                listStringCorrect[i] = word;
                selectedCount++;
            }

            // revealedCount counts revealed positions; the game is won when it reaches the word
            // length.
            if (!listStringCorrect[i].equalsIgnoreCase("_")) {
                revealedCount++;
            }
        }

        // Example: for "tree" with t and r shown, guessing e gives selectedCount 2 and
        // revealedCount 4, which equals the length of 4, so the win dialog appears.
        if (selectedCount > 0) {
            playSoundCorrect();
            showTextCorrect();
            if (revealedCount >= length) {
                String message = String.format("Congratulations!\nYou won. The word is %s", randomWord);
                DialogUntils.showDialogMessageNoTitle(getActivity(), message, this, 13);
            }
        } else {
            playSoundFail();
            // The counter is increased before indexing. The ninth miss shows listHangman[9], sets
            // the counter back to 0 and shows the loss dialog, while the picture stays until
            // resetWord.
            failCounter++;
            imgHangman.setImageResource(listHangman[failCounter]);

            if (failCounter >= 9) {
                failCounter = 0;
                String message = String.format("Game Over\nSorry, you lost. The word is %s", randomWord);
                DialogUntils.showDialogMessageNoTitle(getActivity(), message, this, 13);
            }
        }
    }

    /**
     * The counter and the picture are reset before a new word is drawn, then the keyboard
     * adapter's reloadButton is called.
     */
    private void resetWord() {
        failCounter = 0;
        imgHangman.setImageResource(listHangman[failCounter]);
        createRandomWord();
        adapter.reloadButton();
    }

    private void parserHangmanData() {
        listDatas = new ArrayList<>();
        AssetManager assetManager = getActivity().getAssets();
        InputStream inputStream;
        try {
            // Every line becomes a candidate word; an IOException is ignored, keeping whatever
            // lines were read before it.
            inputStream = assetManager.open("Data_Hangman_Game.csv");

            BufferedReader bufferedReader =
                    new BufferedReader(new InputStreamReader(inputStream));
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                listDatas.add(line);
            }

            bufferedReader.close();
            inputStream.close();
        } catch (IOException e) {
        }
    }

    private void playSoundCorrect() {
        // SoundPool.play arguments: full left and right volume, priority 1, no loop and normal
        // rate.
        sp.play(soundIds[1], 1, 1, 1, 0, 1);
    }

    private void playSoundFail() {
        sp.play(soundIds[0], 1, 1, 1, 0, 1);
    }

    /**
     * Sends each key's text to checkCorrentWord.
     */
    private KeyBoardListener keyBoardListener = new KeyBoardListener() {

        @Override
        public void onKeyPress(String text) {
            checkCorrentWord(text);
        }
    };

    @Override
    public void callBack(Object data, int idType) {
        // idType 1 carries a click id and idType 13 is the id given to both result dialogs; only
        // the positive dialog button starts a new word.
        if (idType == 1) {
            int idClick = (int) data;
            if (idClick == HANGMAN_RESET_CLICK) {
                resetWord();
            }
        } else if (idType == 13) {
            int idClick = (int) data;
            if (idClick == DialogInterface.BUTTON_POSITIVE) {
                resetWord();
            }
        }
    }

    /**
     * Lets the keyboard adapter report the text of the key that was pressed.
     */
    public interface KeyBoardListener {
        void onKeyPress(String word);
    }
}
