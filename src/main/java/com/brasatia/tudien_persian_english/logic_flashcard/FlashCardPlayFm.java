/*
 * Runs a flash card quiz in a ViewPager. Each page shows a word on the front and its HTML
 * description on the back, a tap flips the card, and the tick or cross button counts a right or
 * wrong answer and moves to the next page. After the last card a dialog shows the score: OK
 * restarts from the first card and Cancel leaves the screen. onStop saves the card list to
 * MyGlobal.userSetting.flashPlayState, and onCreate restores it when the caller gave no cards.
 */
package com.brasatia.tudien_persian_english.logic_flashcard;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvinor.frame.delegate.Idelegate;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.ui.home.MyBaseFragmentWithToolbar;
import com.brasatia.tudien_persian_english.utils.DialogUntils;
import com.brasatia.tudien_persian_english.utils.FlipAnimation;
import com.brasatia.tudien_persian_english.utils.MyFont;
import com.brasatia.tudien_persian_english.utils.UtilsApp;
import com.velnobex.FlashCardPlayStateModel;
import com.velnobex.MyGlobal;

import java.util.ArrayList;

public class FlashCardPlayFm extends MyBaseFragmentWithToolbar implements Idelegate {
	/**
	 * FLASH_CARD and FLASH_CARD_DIALOG are callBack flags; FLASH_CARD_OK and FLASH_CARD_CANCEL are
	 * the data sent with FLASH_CARD.
	 */
	private static final int FLASH_CARD = 4, FLASH_CARD_OK = 5, FLASH_CARD_CANCEL = 6,
			FLASH_CARD_DIALOG = 7;
	FlashCardAdapter adapter;
	ViewPager mViewPager;
	/**
	 * Answer counters for the current round; playAgain resets both to zero.
	 */
	int correct,fail;
	public ArrayList<FlashCardObject> listFlash=new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GetLastSetting();
	}
	FlashCardPlayStateModel state;
	/**
	 * Restores only while listFlash is still empty, so a list that FlashCardFm set before onCreate
	 * takes priority over the saved one.
	 */
	void GetLastSetting(){
		state=MyGlobal.userSetting.flashPlayState;
		if (listFlash.size() == 0) {
			listFlash.addAll(state.listFlash);

			sTitle = state.sTitle;

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		SaveLastSetting();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	/**
	 * Copies the cards into the shared state's own list rather than sharing the list object, then
	 * persists all user settings.
	 */
	void SaveLastSetting(){

		state.listFlash.clear();
		state.listFlash.addAll(listFlash);
		state.sTitle=sTitle;
		MyGlobal.saveUserSettings(getContext());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mViewPager = (ViewPager) getView().findViewById(R.id.myviewpager);
		adapter = new FlashCardAdapter(getActivity(), new ArrayList<FlashCardObject>());
		mViewPager.setAdapter(adapter);
		playAgain(listFlash);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.layout_flash_card_play, container, false);
	}



	/**
	 * A fresh adapter makes the pager rebuild its pages and start again at the first card.
	 */
	public void playAgain(ArrayList<FlashCardObject> list) {
		correct=0;
		fail=0;
		adapter = new FlashCardAdapter(getActivity(), new ArrayList<FlashCardObject>());
		adapter.setListFlashCards(list);
		mViewPager.setAdapter(adapter);

	}

	/**
	 * The answer buttons call this with FLASH_CARD and an answer code. The end-of-round dialog is
	 * given FLASH_CARD_DIALOG as its flag, and its OK or Cancel choice arrives as the data.
	 */
	@Override
	public void callBack(Object data, int flag) {
		if (flag == FLASH_CARD) {
			int val = (Integer) data;
			if (val == FLASH_CARD_CANCEL){
				fail++;
				viewPagerNextStep();
			}
			else if (val == FLASH_CARD_OK) {
				correct++;
				viewPagerNextStep();
			}

		} else if (flag == FLASH_CARD_DIALOG) {
			int which = (Integer) data;
			if (which == DialogUntils.OK_CLICK) {
				playAgain(listFlash);
			} else if (which == DialogUntils.CANCEL_CLICK) {
				getParent().onBackPressed();

			}
		}
	}

	/**
	 * Moves one page forward, or shows the score on the last page. With 3 cards, index 2 is not
	 * below 3 - 1, so the dialog appears and reads, for example, 2 Right & 1 Wrong.
	 */
	private void viewPagerNextStep() {
		int current_view_pg = mViewPager.getCurrentItem();
		if (current_view_pg < adapter.getCount()-1){
			mViewPager.setCurrentItem(current_view_pg + 1);
		}else{

			String stotal = String.format("%d Right & %d Wrong\nStudy Again?",correct,fail);
			DialogUntils.showDialogMessageNoTitleTwo(getActivity(), stotal, this, FLASH_CARD_DIALOG);

		}

	}

	private class FlashCardAdapter extends PagerAdapter {
		private Context context;
		private ArrayList<FlashCardObject> listFlashCards;
		/**
		 * Returning true stops the WebView from navigating when a link in a description is tapped.
		 */
		private WebViewClient webViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}

		};
		public FlashCardAdapter(Context context, ArrayList<FlashCardObject> listFlashCards) {
			this.context = context;
			this.listFlashCards = listFlashCards;
		}

		public void setListFlashCards(ArrayList<FlashCardObject> listFlashCards) {
			this.listFlashCards = listFlashCards;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return listFlashCards.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LayoutInflater inflater = LayoutInflater.from(context);
			final View cardLayout = inflater.inflate(R.layout.layout_flash_card_items, null);
			View card_face = cardLayout.findViewById(R.id.card_face);
			View card_back = cardLayout.findViewById(R.id.card_back);
			card_face.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCardClick(cardLayout);
				}
			});
			card_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCardClick(cardLayout);
				}
			});
			FlashCardObject flashCardObject = listFlashCards.get(position);
			TextView card_face_name = (TextView) cardLayout.findViewById(R.id.card_face_name);
			TextView card_face_page = (TextView) cardLayout.findViewById(R.id.card_face_page);
			WebView card_back_des = (WebView) cardLayout.findViewById(R.id.card_back_des);
			TextView card_back_page = (TextView) cardLayout.findViewById(R.id.card_back_page);
			// The description WebView gets a transparent background before Jelly Bean and an
			// alpha-1 black background from Jelly Bean on.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
				card_back_des.setBackgroundColor(Color.TRANSPARENT);
			} else {
				card_back_des.setBackgroundColor(Color.argb(1, 0, 0, 0));
			}
			card_face_name.setText(flashCardObject.getName());
			UtilsApp.loadDataWv(card_back_des, flashCardObject.getContent());
			card_back_des.setWebViewClient(webViewClient);
			String page = (position + 1) + "/" + listFlashCards.size();
			MyFont.changeFontUTMAVOBold(context, card_face_name);
			MyFont.changeFontUTMAVOBold(context, card_face_page);
			MyFont.changeFontUTMAVOBold(context, card_back_page);

			card_face_page.setText(page);
			card_back_page.setText(page);

			final ImageView imvOk = (ImageView) cardLayout.findViewById(R.id.card_back_ok);
			final ImageView imvCancel = (ImageView) cardLayout.findViewById(R.id.card_back_cancel);


			imvOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					callBack(FLASH_CARD_OK, FLASH_CARD);
				}
			});

			imvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack(FLASH_CARD_CANCEL, FLASH_CARD);

				}
			});
			UtilsApp.hilightIv(imvOk, imvCancel);
			container.addView(cardLayout);
			return cardLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added for this page.
			container.removeView((ViewGroup) object);
		}

		public void onCardClick(View v) {
			flipCard(v);
		}

		/**
		 * Animates the whole card root, swapping which of the face and back views is shown.
		 */
		private void flipCard(View v) {
			View rootLayout = v.findViewById(R.id.main_activity_root);
			View cardFace = v.findViewById(R.id.card_face);
			View cardBack = v.findViewById(R.id.card_back);

			FlipAnimation flipAnimation = new FlipAnimation(cardFace, cardBack);

			// A hidden face means the back is showing, so flip the other way
			if (cardFace.getVisibility() == View.GONE) {
				flipAnimation.reverse();
			}
			rootLayout.startAnimation(flipAnimation);
		}
	}

}
