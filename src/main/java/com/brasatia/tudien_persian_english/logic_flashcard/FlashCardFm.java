/*
 * Lets the user start a flash card session by picking a word source (history, favourites or own
 * words), a card order (original, random or alphabetical) and which language shows on the card
 * front. onCreate reads the last order and front language from
 * MyGlobal.userSetting.flashCardState, and onStop writes them back through the shared state field.
 * onActivityCreated binds and styles the buttons, fills in the word count for each source and
 * marks the current choices with a check icon. A source click fetches that word list from
 * DbController, orders it, turns it into flash cards and pushes FlashCardPlayFm with them.
 */
package com.brasatia.tudien_persian_english.logic_flashcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.enum_definition.DictEnum;
import com.renvinor.frame.database.BaseObject;
import com.renvinor.frame.delegate.Idelegate;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.database.DbController;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;
import com.brasatia.tudien_persian_english.ui.home.MyBaseFragmentWithToolbar;
import com.brasatia.tudien_persian_english.utils.DialogUntils;
import com.brasatia.tudien_persian_english.utils.MyFont;
import com.velnobex.FlashCardStateModel;
import com.velnobex.MyGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class FlashCardFm extends MyBaseFragmentWithToolbar implements Idelegate, View.OnClickListener {
	private Button btnGotoHistory, btnGotoBookmark, btnGotoMywords;
	private Button btnOrderOriginal, btnOrderRandom, btnOrderAlpha;
	private Button btnFrontcardForeign, btnFrontcardVi;

	/**
	 * Order and front-language codes share one int space, and these are the values stored in
	 * flashCardState. The two public ones are the defaults used until the saved settings load.
	 */
	private final int ORDER_RANDOM = 2;
	public static final int ORDER_ORIGN = 1;
	private final int ORDER_ALPHA = 3;
	public static final int FRONTCARD_FOREIGN = 4;
	private final int FRONTCARD_VI = 5;
	private int current_card_ordering = ORDER_ORIGN;
	private int current_frontcard_lang = FRONTCARD_FOREIGN;

	/**
	 * Shared settings object: GetLastSetting sets it, and SaveLastSetting writes into it.
	 */
	FlashCardStateModel state;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GetLastSetting();
	}
	/**
	 * Runs from onCreate, so the choices are loaded before onActivityCreated draws the counts and
	 * selection icons.
	 */
	void GetLastSetting(){
		state=MyGlobal.userSetting.flashCardState;
		current_card_ordering =state.cardOrdering;
		current_frontcard_lang =state.frontCard;

	}

	@Override
	public void onStop() {
		super.onStop();
		SaveLastSetting();
	}


	/**
	 * Copies the current choices into the shared state and then persists all user settings.
	 */
	void SaveLastSetting(){

		state.cardOrdering=current_card_ordering;
		state.frontCard=current_frontcard_lang;
		MyGlobal.saveUserSettings(getContext());
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_flash_card, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		// The views exist here because onCreateView has already inflated the layout.
		btnGotoHistory = (Button) view.findViewById(R.id.lfc_tv_history);
		btnGotoBookmark = (Button) view.findViewById(R.id.lfc_tv_favourite);
		btnGotoMywords = (Button) view.findViewById(R.id.lfc_tv_mywords);
		btnOrderOriginal = (Button) view.findViewById(R.id.lfc_tv_original_order);
		btnOrderRandom = (Button) view.findViewById(R.id.lfc_tv_random_order);
		btnOrderAlpha = (Button) view.findViewById(R.id.lfc_tv_alpha_order);
		btnFrontcardForeign = (Button) view.findViewById(R.id.lfc_tv_lang_en);
		btnFrontcardVi = (Button) view.findViewById(R.id.lfc_tv_lang_vi);
		TextView wordBooksTest = (TextView) view.findViewById(R.id.lfc_tv_wordbooks_test);
		TextView cardOrder = (TextView) view.findViewById(R.id.lfc_tv_card_order);
		TextView cardLang = (TextView) view.findViewById(R.id.lfc_tv_card_lang);

		MyFont.changeFontUTMAVOBold(getActivity(), wordBooksTest);
		MyFont.changeFontUTMAVOBold(getActivity(), cardOrder);
		MyFont.changeFontUTMAVOBold(getActivity(), cardLang);

		MyFont.changeFontUTMAVO(getActivity(), btnGotoHistory);
		MyFont.changeFontUTMAVO(getActivity(), btnGotoBookmark);
		MyFont.changeFontUTMAVO(getActivity(), btnGotoMywords);
		MyFont.changeFontUTMAVO(getActivity(), btnOrderOriginal);
		MyFont.changeFontUTMAVO(getActivity(), btnOrderRandom);
		MyFont.changeFontUTMAVO(getActivity(), btnOrderAlpha);
		MyFont.changeFontUTMAVO(getActivity(), btnFrontcardForeign);
		MyFont.changeFontUTMAVO(getActivity(), btnFrontcardVi);
		// Uses current_frontcard_lang, which onCreate has already loaded from the saved settings.
		parseDulieuTongsoFlashcardLenGiaodien();
		btnGotoHistory.setOnClickListener(this);
		btnGotoBookmark.setOnClickListener(this);
		btnGotoMywords.setOnClickListener(this);
		btnOrderOriginal.setOnClickListener(this);
		btnOrderRandom.setOnClickListener(this);
		btnOrderAlpha.setOnClickListener(this);
		btnFrontcardForeign.setOnClickListener(this);
		btnFrontcardVi.setOnClickListener(this);
		XulyGiaodienTheoSetting();

	}
	/**
	 * Marks the saved choices. Any order code other than original or alphabetical shows the random
	 * button as selected, while a front-language code other than the two known ones marks neither
	 * button.
	 */
	void XulyGiaodienTheoSetting() {
		if (current_card_ordering == ORDER_ORIGN)
			btnOrderOriginal
					.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_select_flash, 0);
		else if (current_card_ordering == ORDER_ALPHA)
			btnOrderAlpha.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_select_flash, 0);
		else
			btnOrderRandom.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_select_flash, 0);
		if (current_frontcard_lang == FRONTCARD_FOREIGN) {
			btnFrontcardForeign.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_select_flash, 0);
		} else if (current_frontcard_lang == FRONTCARD_VI)
			btnFrontcardVi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_select_flash, 0);

	}
	/**
	 * Puts each source's word count into its button label. The counts depend on whether the
	 * foreign language is on the front, so this runs again whenever the front language changes.
	 */
	private void parseDulieuTongsoFlashcardLenGiaodien() {

		// The host activity is handed to DbController, and the boolean asks for counts with the
		// foreign language on the front.
		HomeActivityLifeCycle homeActivity = (HomeActivityLifeCycle) getParent();
		String sHistory = String.format(getString(R.string.fc_history), DbController.getTotalRecentEn(homeActivity, current_frontcard_lang == FRONTCARD_FOREIGN));
		String sBookMarks = String.format(getString(R.string.fc_favourite), DbController.getTotalFavouriteEn(homeActivity, current_frontcard_lang == FRONTCARD_FOREIGN));
		String sMyWords= String.format(getString(R.string.fc_my_words), DbController.getTotalMyWordEn(homeActivity, current_frontcard_lang == FRONTCARD_FOREIGN));
		btnGotoHistory.setText(sHistory);
		btnGotoBookmark.setText(sBookMarks);
		btnGotoMywords.setText(sMyWords);

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		HomeActivityLifeCycle homeActivity = (HomeActivityLifeCycle) getParent();
		// Clears every order icon before the switch sets the tapped one, so only one order ever
		// shows as selected.
		if (id == R.id.lfc_tv_original_order
				|| id == R.id.lfc_tv_random_order
				|| id == R.id.lfc_tv_alpha_order) {

			btnOrderOriginal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			btnOrderRandom.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			btnOrderAlpha.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// The same clearing, for the two front-language buttons.
		if (id == R.id.lfc_tv_lang_en || id == R.id.lfc_tv_lang_vi) {
			btnFrontcardForeign.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			btnFrontcardVi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// Stays null for order and language clicks; only the three source cases fetch a list.
		ArrayList<BaseObject> listDict = null;
		switch (id) {

			case R.id.lfc_tv_original_order:
				current_card_ordering = ORDER_ORIGN;
				btnOrderOriginal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_select_flash, 0);
				break;

			case R.id.lfc_tv_random_order:
				current_card_ordering = ORDER_RANDOM;
				btnOrderRandom.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_select_flash, 0);
				break;


			case R.id.lfc_tv_alpha_order:
				current_card_ordering = ORDER_ALPHA;
				btnOrderAlpha.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_select_flash, 0);
				break;


			case R.id.lfc_tv_lang_en:
				current_frontcard_lang = FRONTCARD_FOREIGN;
				btnFrontcardForeign.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_select_flash, 0);
				parseDulieuTongsoFlashcardLenGiaodien();

				break;

			case R.id.lfc_tv_lang_vi:
				current_frontcard_lang = FRONTCARD_VI;
				btnFrontcardVi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_select_flash, 0);
				parseDulieuTongsoFlashcardLenGiaodien();
				break;

			// Alphabetical order is requested from the database through the last argument. Random
			// order fetches the original order and shuffles it in memory with a Random seeded from
			// System.nanoTime.
			case R.id.lfc_tv_history:
				if (current_card_ordering == ORDER_ORIGN)
					listDict = DbController.getRecentEnOr(homeActivity, current_frontcard_lang == FRONTCARD_FOREIGN, false);
				else if (current_card_ordering == ORDER_ALPHA) {
					listDict = DbController.getRecentEnOr(homeActivity, current_frontcard_lang == FRONTCARD_FOREIGN, true);
				} else {
					listDict = DbController.getRecentEnOr(homeActivity, current_frontcard_lang == FRONTCARD_FOREIGN, false);
					long seed = System.nanoTime();
					Collections.shuffle(listDict, new Random(seed));
				}
				goToFlashCard(listDict);

				break;

			case R.id.lfc_tv_favourite:
				if (current_card_ordering == ORDER_ORIGN)
					listDict = DbController.getFavoriteEnOr(homeActivity, current_frontcard_lang == FRONTCARD_FOREIGN, false);
				else if (current_card_ordering == ORDER_ALPHA) {
					listDict = DbController.getFavoriteEnOr(homeActivity, current_frontcard_lang == FRONTCARD_FOREIGN, true);
				} else {
					listDict = DbController.getFavoriteEnOr(homeActivity, current_frontcard_lang == FRONTCARD_FOREIGN, false);
					long seed = System.nanoTime();
					Collections.shuffle(listDict, new Random(seed));
				}
				goToFlashCard(listDict);

				break;

			// Own words are shuffled with the default random source of Collections.shuffle.
			case R.id.lfc_tv_mywords:
				if (current_card_ordering == ORDER_ORIGN)
					listDict = DbController.getMyWordEnOr(homeActivity, current_frontcard_lang == FRONTCARD_FOREIGN, false);
				else if (current_card_ordering == ORDER_ALPHA) {
					listDict = DbController.getMyWordEnOr(homeActivity, current_frontcard_lang == FRONTCARD_FOREIGN, true);
				} else {
					listDict = DbController.getMyWordEnOr(homeActivity, current_frontcard_lang == FRONTCARD_FOREIGN, false);
					Collections.shuffle(listDict);
				}
				goToFlashCard(listDict);

				break;


			default:
				break;
		}
	}

	/**
	 * Turns each record's WORD and DESCRIPTION into a flash card and gives the list to a new
	 * FlashCardPlayFm before pushing it. listFlash must be set here, because the play screen falls
	 * back to its saved list only when this list is empty. A null or empty list shows a message
	 * instead.
	 */
	private void goToFlashCard(ArrayList<BaseObject> listDict) {


		if (listDict != null && listDict.size() > 0) {
			ArrayList<FlashCardObject> listFlashCards = new ArrayList<>();
			for (BaseObject baseObject : listDict) {
				FlashCardObject flashCardObject = new FlashCardObject(baseObject.get(DictEnum.WORD), baseObject.get(DictEnum.DESCRIPTION));
				listFlashCards.add(flashCardObject);
			}

			HomeActivityLifeCycle homeActivity = (HomeActivityLifeCycle) getParent();
			FlashCardPlayFm playFm = new FlashCardPlayFm();
			playFm.listFlash = listFlashCards;
			playFm.sTitle = getString(R.string.flash_card);
			// 20 identifies the flash card play screen
			homeActivity.pushNewFragmentWithDataInitalize(playFm, 20, true);
		} else {
			DialogUntils.showDialogMessageNoTitle(getActivity(), getString(R.string.empty_flash_card), this, 0);
		}
	}
}
