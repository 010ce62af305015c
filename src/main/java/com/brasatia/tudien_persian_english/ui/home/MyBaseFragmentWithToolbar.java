/*
 * Base fragment that finds a toolbar inside its view by the numeric `type`, styles its title, tab
 * labels and left button, and wires their clicks. `onViewCreated` locates the toolbar and its
 * child views. `onActivityCreated` then attaches listeners to those views, so it relies on that
 * earlier lookup. Most clicks first hide the host activity's popup, then either act directly (back
 * press, share/rating popup) or pass an action code to `callBack` for the subclass to handle.
 * `updateToolbarTabUI` recolours the two tabs so the selected one stands out.
 */
package com.brasatia.tudien_persian_english.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.enum_definition.GlobalResources;
import com.renvinor.frame.ui.BaseFragment;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.logic_wordofday.DetailWordOfDayFm;
import com.brasatia.tudien_persian_english.utils.MyFont;
import com.brasatia.tudien_persian_english.utils.UtilsApp;

public class MyBaseFragmentWithToolbar extends BaseFragment implements GlobalResources.TypeFragment, GlobalResources.GA_SCREEN {

	public String sTitle = new String();
	public View toolbar;

	/**
	 * Each of these stays null when the chosen toolbar layout has no view with the matching id, so
	 * later code checks them before use.
	 */
	protected TextView tvTitle, tvTabRight, tvTabLeft;
	protected View vRight,
			iv_BtnLeft;
    /**
     * Action codes passed as the first argument of `callBack`; the values are not in name order,
     * e.g. the right tab is 1 and the left tab is 2.
     */
    protected static final int
            TOOLBAR_LEFT_CLICK = 0,
            TOOLBAR_RIGHT_CLICK = 3,
            TAB_LEFT_CLICK = 2,
            TAB_RIGHT_CLICK = 1,
            TOOLBAR_FLASHCARD_CLICK = 4,
            HANGMAN_RESET_CLICK = 13;
    /**
     * Named arguments for `updateToolbarTabUI`: the left tab means foreign and the right tab means
     * Vietnamese.
     */
    boolean TAB_FOREIGN = true, TAB_VI = false;

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// An empty listener makes the root view clickable, so touches on its blank areas are
		// consumed instead of reaching views underneath.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		//Chon toolbar theo loai view
		if (type==9) {
			// Layouts with a dedicated toolbar are matched by type; any other type uses the whole
			// fragment view as the place to search for toolbar children.
			toolbar = view.findViewById(R.id.toolbar_mywords);
		} else if (type==18 || type==19) {
			toolbar = view.findViewById(R.id.toolbar_recent);
		} else if (type==6) {
			toolbar = view.findViewById(R.id.toolbar_wordofday);
		} else if (type==7) {
			toolbar = view.findViewById(R.id.toolbar_game_pronun);
		} else if (type==8) {
			toolbar = view.findViewById(R.id.toolbar_game_voca);
		} else if (type==15) {
			toolbar = view.findViewById(R.id.toolbar_phrases_details);
		}
		else {
			toolbar = view;
		}

		toolbar.setVisibility(View.VISIBLE);

		tvTabRight = (TextView) toolbar.findViewById(R.id.tv_tab_right);
		tvTabLeft = (TextView) toolbar.findViewById(R.id.tv_tab_left);
		iv_BtnLeft = toolbar.findViewById(R.id.iv_left);
		vRight = toolbar.findViewById(R.id.iv_right);

		tvTitle = (TextView) toolbar.findViewById(R.id.tv_title);

		// The left control gets a font only when it is a Button, and type 1 gets the bold variant.
		if (iv_BtnLeft instanceof Button) {
            if (type==1) {
                MyFont.changeFontUTMAVOBold(getActivity(), (Button) iv_BtnLeft);
            }
            else {
                MyFont.changeFontUTMAVO(getActivity(), (Button) iv_BtnLeft);
            }
        }
		if (tvTabRight != null)
			MyFont.changeFontTahomaBold(getActivity(), tvTabRight);

		if (tvTabLeft != null)
			MyFont.changeFontTahomaBold(getActivity(), tvTabLeft);

		if (tvTitle != null) {
            MyFont.changeFontUTMAVOBold(getActivity(), tvTitle);
            tvTitle.setTextColor(Color.WHITE);
			// Selected state and focus let the title scroll if its layout uses marquee
			// ellipsizing.
			tvTitle.setSelected(true);

			// Only a non-empty `sTitle`, set before the view is created, replaces the title text
			// from the layout.
			if (!sTitle.equals(new String())) {
				tvTitle.setText(sTitle);
				tvTitle.requestFocus();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Listeners are attached here because the views were looked up in `onViewCreated`, which
		// runs first.
		super.onActivityCreated(savedInstanceState);

		if (iv_BtnLeft != null)
			iv_BtnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The host must be a `HomeActivityLifeCycle`, because its `funcsController` is
					// used to close any open popup before each action.
					HomeActivityLifeCycle context = (HomeActivityLifeCycle) getParent();
					context.funcsController.hidePopup();
					//Cac view nay ko back ma xu ly qua callBack
					if (type==1 ||
						type==18 ||
							type==19) {
						// For types 1, 18 and 19 the left button is reported to the subclass
						// instead of navigating back.
						callBack(TOOLBAR_LEFT_CLICK, 1);
					}
					else {
						context.onBackPressed();
					}
				}
			});

		if (vRight != null) {
			vRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HomeActivityLifeCycle context = (HomeActivityLifeCycle) getParent();
					context.funcsController.hidePopup();
					//nghĩa là chỉ có view add từ mới ở nút bên phải
					if (type==9) {
						// Only type 9 reports the right button to the subclass; every other type
						// opens the share/rating popup.
						callBack(TOOLBAR_RIGHT_CLICK, 1);
					}
					//Nghĩa là còn lại sẽ là view của Share và rating cua Toolbar.
					else {
						context.funcsController.pushPopupShareRating();
					}
				}
			});
		}

		//Chi xay ra voi cac loai view co tab, ban đầu show Foreign -> Show TAB_LEFT,
		//Show Vietnam --> Show TAB_RIGHT
		if (tvTabLeft != null) {
			tvTabLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    //Update UI khi xu li click tab
                    if (type==18 ||
                            type==19 ||
                            type==9 ||
                            type==7) {
                        // Types 18, 19, 9 and 7 highlight the tapped tab here; for other types the
                        // subclass handles the tab's look in its callback.
                        updateToolbarTabUI(TAB_FOREIGN);
                    }
					HomeActivityLifeCycle context = (HomeActivityLifeCycle) getParent();
					context.funcsController.hidePopup();
					callBack(TAB_LEFT_CLICK, 1);
				}
			});
		}

		if (tvTabRight != null) {
			tvTabRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    //Update UI khi xu li click tab
                    if (type==18 ||
                            type==19 ||
                            type==9 ||
							type==7) {
						updateToolbarTabUI(TAB_VI);
                    }
					HomeActivityLifeCycle context = (HomeActivityLifeCycle) getParent();
					context.funcsController.hidePopup();
					callBack(TAB_RIGHT_CLICK, 1);
				}
			});
		}

		//type_hangman_game
		if (type==13) {
			// The hangman layout (type 13) has a reset button whose clicks are sent as
			// `HANGMAN_RESET_CLICK`.
			Button iv_reset = (Button) toolbar.findViewById(R.id.iv_reset);
			MyFont.changeFontTahomaBold(getActivity(), iv_reset);
            iv_reset.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack(HANGMAN_RESET_CLICK, 1);
				}
			});
		}
		else {
			//Bookmark, History: Xai flashcard
            if (type==18 ||
                    type==19) {
                // Types 18 and 19 have a flashcard icon that reports `TOOLBAR_FLASHCARD_CLICK`.
                ImageView iv_flashcard = (ImageView) toolbar.findViewById(R.id.iv_flash_card);
                UtilsApp.hilightIv(iv_flashcard);
                iv_flashcard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack(TOOLBAR_FLASHCARD_CLICK, 1);
                    }
                });
            }
            //Xử lí volumn và dic cho phan word of day
            else if (type==17) {
                // Type 17 has a sound icon and a dictionary icon, which send the word-of-day
                // fragment's own action codes.
                ImageView iv_play_sound = (ImageView) toolbar.findViewById(R.id.iv_volumn);
                ImageView iv_btn_dic = (ImageView) toolbar.findViewById(R.id.iv_dic);
                UtilsApp.hilightIv(iv_play_sound, iv_btn_dic);
                iv_play_sound.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack(DetailWordOfDayFm.WOD_SOUND, 1);
                    }
                });
                iv_btn_dic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack(DetailWordOfDayFm.WOD_DIC, 1);
                    }
                });
            }
        }
	}

	/**
	 * Has no effect before `onViewCreated` has run, since `tvTitle` is still null then.
	 */
	public void setTitle(String title) {
		if (tvTitle != null)
			tvTitle.setText(title);
	}

	public void setTextTvLeftToolbar(String s) {
		if (iv_BtnLeft instanceof Button) {
			((Button) iv_BtnLeft).setText(s);
        }
	}

	public void updateToolbarTabUI(boolean isForeign) {
		// Returns early when the fragment is not attached, because the colours are read through
		// `getActivity()`.
		if (isDetached() || !isAdded())
			return;

		// Layouts without this tab container are left unchanged.
		LinearLayout toolbarTab = (LinearLayout) toolbar.findViewById(R.id.lin_cen_top_recent);

		if (toolbarTab != null) {
            if (isForeign) {
                // The foreign tab uses background 1 with the left label in the active colour; the
                // other tab uses background 2 with the right label active.
                toolbarTab.setBackgroundResource(R.drawable.scr_bookmark_1);
                tvTabLeft.setTextColor(getActivity().getResources().getColor(R.color.new_toolbar_color));
                tvTabRight.setTextColor(getActivity().getResources().getColor(R.color.text_color_tab_normal));
            }
            else {
                toolbarTab.setBackgroundResource(R.drawable.scr_bookmark_2);
                tvTabRight.setTextColor(getActivity().getResources().getColor(R.color.new_toolbar_color));
                tvTabLeft.setTextColor(getActivity().getResources().getColor(R.color.text_color_tab_normal));
            }
		}
	}
}
