/*
 * Builds the "more" menu screen. onCreateView inflates the layout, and onViewCreated finds
 * thirteen clickable rows, makes this fragment their single click listener, gives sixteen header
 * texts the bold font and draws the unread-count badge on the word-of-day row. onActivityCreated
 * then hides the toolbar's left button and right area. onClick tells the rows apart by view id:
 * most ask the parent HomeActivityLifeCycle to push a fragment by number, and the rest open a
 * dialog, an email chooser, rating, sharing or a separate activity.
 */
package com.brasatia.tudien_persian_english.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinor.frame.delegate.Idelegate;
import com.renvinor.frame.utils.DeviceSupport;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.utils.MyFont;
import com.brasatia.tudien_persian_english.utils.ShareUtils;
import com.brasatia.tudien_persian_english.utils.UtilsApp;

/**
 * Idelegate is implemented only with an empty callBack; as View.OnClickListener, this one object
 * handles the clicks of every row.
 */
public class MoreFm extends MyBaseFragmentWithToolbar implements Idelegate,
		View.OnClickListener {

	LinearLayout vMyWords, vWordOfDay, vProGame, vVocaGame, vEmail_support;
	LinearLayout vRating_app, vShare, vGrammar,vList_grammar, vHangman_game, vPhrases, vFlash_card, vTooltip;
	/**
	 * Kept as a field so capnhatHienthiSothongbaoChuadoc can redraw the badge later; it stays null
	 * until onViewCreated has run, which that method's null check covers.
	 */
	TextView tvNumberNotification;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.layout_more, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		vMyWords = (LinearLayout) view.findViewById(R.id.myWords);
		vWordOfDay = (LinearLayout) view.findViewById(R.id.wordOfDay);
		vProGame = (LinearLayout) view.findViewById(R.id.proGame);
		vVocaGame = (LinearLayout) view.findViewById(R.id.vocaGame);
		vEmail_support = (LinearLayout) view.findViewById(R.id.email_support);
		vRating_app = (LinearLayout) view.findViewById(R.id.rating_app);
		vShare = (LinearLayout) view.findViewById(R.id.share);
		vGrammar = (LinearLayout) view.findViewById(R.id.e_i_verbs);
		vList_grammar = (LinearLayout) view.findViewById(R.id.list_grammar);
		vHangman_game = (LinearLayout) view.findViewById(R.id.hangman_game);
		vPhrases = (LinearLayout) view.findViewById(R.id.phrases);
		vFlash_card = (LinearLayout) view.findViewById(R.id.flash_card);
		vTooltip = (LinearLayout) view.findViewById(R.id.tooltip);
		

		// setClickListener..
		vMyWords.setOnClickListener(this);
		// Every row shares the onClick below, which picks the action by view id, so a new row
		// needs both a listener here and a case there.
		vWordOfDay.setOnClickListener(this);
		vProGame.setOnClickListener(this);
		vVocaGame.setOnClickListener(this);
		vEmail_support.setOnClickListener(this);
		vRating_app.setOnClickListener(this);
		vShare.setOnClickListener(this);
		vGrammar.setOnClickListener(this);
		vList_grammar.setOnClickListener(this);
		vHangman_game.setOnClickListener(this);
		vPhrases.setOnClickListener(this);
		vFlash_card.setOnClickListener(this);
		vTooltip.setOnClickListener(this);
		// change font..

		TextView tvHtxt_myWord = (TextView) view
				.findViewById(R.id.text_header_my_word);
		TextView tvWord_of_Day = (TextView) view
				.findViewById(R.id.text_header_word_of_day);
		TextView tvPronunciation_game = (TextView) view
				.findViewById(R.id.text_header_pronunciation_game);
		TextView tvVoca_game = (TextView) view
				.findViewById(R.id.text_header_voca_game);
		TextView tvGrammar = (TextView) view
				.findViewById(R.id.text_header_grammar);
		TextView tvListgrammar = (TextView) view
				.findViewById(R.id.text_header_list_grammar);
		TextView tvHangman_game = (TextView) view
				.findViewById(R.id.text_header_hangman_game);
		TextView tvPhrases = (TextView) view
				.findViewById(R.id.text_header_phrases);
		TextView tvFlash_card = (TextView) view
				.findViewById(R.id.text_header_flash_card);
		TextView tvStrings = (TextView) view
				.findViewById(R.id.text_header_strings);
		TextView tvEmail_support = (TextView) view
				.findViewById(R.id.text_header_email_support);
		TextView tvRating_app = (TextView) view
				.findViewById(R.id.text_header_rating_app);
		TextView tvShare = (TextView) view.findViewById(R.id.text_header_share);
		TextView tvTooltip = (TextView) view
				.findViewById(R.id.text_header_tooltip);
		TextView tvBh = (TextView) view.findViewById(R.id.text_header_bh);
		TextView tvSupport = (TextView) view
				.findViewById(R.id.text_header_support);

		// Only the header texts change font; tvStrings, tvBh and tvSupport have no matching row
		// field and are styled here only.
		MyFont.changeFontUTMAVOBold(getActivity(), tvHtxt_myWord);
		MyFont.changeFontUTMAVOBold(getActivity(), tvWord_of_Day);
		MyFont.changeFontUTMAVOBold(getActivity(), tvPronunciation_game);
		MyFont.changeFontUTMAVOBold(getActivity(), tvVoca_game);
		MyFont.changeFontUTMAVOBold(getActivity(), tvGrammar);
		MyFont.changeFontUTMAVOBold(getActivity(), tvListgrammar);
		MyFont.changeFontUTMAVOBold(getActivity(), tvHangman_game);
		MyFont.changeFontUTMAVOBold(getActivity(), tvPhrases);
		MyFont.changeFontUTMAVOBold(getActivity(), tvFlash_card);
		MyFont.changeFontUTMAVOBold(getActivity(), tvStrings);
		MyFont.changeFontUTMAVOBold(getActivity(), tvEmail_support);
		MyFont.changeFontUTMAVOBold(getActivity(), tvRating_app);
		MyFont.changeFontUTMAVOBold(getActivity(), tvShare);
		MyFont.changeFontUTMAVOBold(getActivity(), tvTooltip);
		MyFont.changeFontUTMAVOBold(getActivity(), tvSupport);
		MyFont.changeFontUTMAVOBold(getActivity(), tvBh);

		// The badge is searched for inside the word-of-day row, so the same tv_number_notification
		// id can appear in other rows without being picked up here.
		tvNumberNotification = (TextView) view.findViewById(R.id.wordOfDay).findViewById(R.id.tv_number_notification);
		// ve so thong bao
		capnhatHienthiSothongbaoChuadoc();

	}

	/**
	 * Draws nothing unless there is a parent and the badge view was found; otherwise it delegates
	 * to the static HomeActivityLifeCycle.hienthiSoThongbaoChuaDoc, passing null as its second
	 * argument. Being public, it can be called again to refresh the count.
	 */
	public void capnhatHienthiSothongbaoChuadoc()
	{
		if(getParent() != null)
		{
			if(tvNumberNotification != null) //neu co view
			{
				//hien thi so thong bao chua doc
				HomeActivityLifeCycle.hienthiSoThongbaoChuaDoc((HomeActivityLifeCycle) getParent(), null, tvNumberNotification);
			}
		}
	}


	/**
	 * Runs after onViewCreated, so the rows and badge are already bound when the toolbar is
	 * adjusted.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		XulyToolbar();
	}
	/**
	 * iv_BtnLeft and vRight are declared outside this class; both are set to GONE, so they take no
	 * space in the layout.
	 */
	void XulyToolbar()
	{
		iv_BtnLeft.setVisibility(View.GONE);	
		vRight.setVisibility(View.GONE);	
	}
	/**
	 * Shows the My Words menu: "add" pushes fragment 10 and "manage" pushes fragment 9.
	 */
	public void showMyWordsDialog(String title) {

		// show dialog..
		final CharSequence[] items = { getString(R.string.add_myword), getString(R.string.manage_myword) };
		// The parent is cast once when the dialog is built and captured for the item listener, so
		// the push goes to the activity that was the parent at that moment.
		final HomeActivityLifeCycle ins = ((HomeActivityLifeCycle)getParent());
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// The choice is matched by comparing the item text with the resource string, not
				// by index, so it follows the strings; if both strings were equal, the first
				// branch would always win.
				if (items[which].equals(getString(R.string.add_myword)))
				{
					dialog.dismiss();
					ins.pushNewFragment(10);
				} 
				else if (items[which].equals(getString(R.string.manage_myword)))
 {
					dialog.dismiss();
					ins.pushNewFragment(9);
				}
			}
		}).setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		}).show();
	}

	/**
	 * Empty; onActivityCreated still calls it before XulyToolbar.
	 */
	private void initData() {  }

	@Override
	public void onClick(View v) {
		// The cast happens for every click, including rows that never use parent, so getParent()
		// must be a HomeActivityLifeCycle for any click.
		HomeActivityLifeCycle parent = (HomeActivityLifeCycle) getParent();
		switch (v.getId()) 
		{
		


		case R.id.myWords:

		{// click my word
			String title = getString(R.string.my_words);
			showMyWordsDialog(title);
		}// clickMyWord
			break;

		// Each of these cases only maps a row to a fragment number, e.g. tapping the word-of-day
		// row calls pushNewFragment(6).
		case R.id.wordOfDay:
			parent.pushNewFragment(6);
			break;

		case R.id.proGame:
			parent.pushNewFragment(7);

			break;

		case R.id.vocaGame:
			parent.pushNewFragment(8);
			break;

		case R.id.email_support:
			try 
			{
				// getPackageInfo declares NameNotFoundException; it and any other exception in
				// this block land in the empty catch.
				String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_EMAIL,	new String[] { getString(R.string.email_add_support) });
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)+" - Android Feedback");
				// The five leading line breaks leave empty space above the device name, OS
				// release, SDK level and app version in the prefilled body.
				sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<br /><br /><br /><br /><br />" + getContext().getString(R.string.my_device_) + DeviceSupport.getDeviceName() + " <br />" + getContext().getString(R.string._os_version_) + Build.VERSION.RELEASE+ "<br /> SDK:" + Build.VERSION.SDK_INT+ "<br /> Version: " + versionName));
				// The message/rfc822 type limits the chooser to apps that handle email.
				sendIntent.setType("message/rfc822");
				startActivity(Intent.createChooser(sendIntent, getContext().getString(R.string.choose_an_email_client_)));
				// The page analytics is sent only if every earlier step in the try succeeded.
				MyApplication.sendAnalyticMoTrang("Feedback");
			} catch (Exception e) 
			{
			}

			break;
		case R.id.rating_app:
			UtilsApp.rating(getParent());
			break;
		case R.id.share:
			// This case has no braces, so items and builder stay in scope for the rest of the
			// switch, and a later case cannot declare variables with these names.
			CharSequence[] items = {getString(R.string.email), getString(R.string.facebook), getString(R.string.twitter)};
			
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Share");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// The actions follow item positions: 0 email, 1 Facebook, 2 Twitter, matching the
				// order of items above.
				if (item == 0)
					ShareUtils.shareEmailIntent(getActivity());
				if (item == 1)
					ShareUtils.shareFaceBookIntent(getActivity());
				if (item == 2)
					ShareUtils.shareTwitterIntent(getActivity());
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
		break;

		case R.id.e_i_verbs:
			parent.pushNewFragment(22);
			break;
		case R.id.list_grammar:
			parent.pushNewFragment(21);
			break;
		case R.id.hangman_game:
			parent.pushNewFragment(13);
			break;
		case R.id.phrases:
			parent.pushNewFragment(14);
			break;
		case R.id.flash_card:
			parent.pushNewFragment(16);
			break;
		case R.id.tooltip:
			// Unlike the other rows, the tooltip opens its own activity instead of going through
			// pushNewFragment.
			startActivity(new Intent(getContext(), TooltipActivity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * A no-op; this fragment never acts on Idelegate results.
	 */
	@Override
	public void callBack(Object result, int flag) {
	}
}
