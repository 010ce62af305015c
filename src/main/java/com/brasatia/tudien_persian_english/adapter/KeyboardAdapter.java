/*
 * Supplies a 26-key on-screen keyboard of the letters A to Z in QWERTY order as Buttons, reporting
 * presses to a HangmanGameFm.KeyBoardListener. Pressing a key marks it hidden, refreshes the grid
 * and passes the key's letter to the listener. Hidden keys stay gone until reloadButton clears
 * every mark and refreshes again.
 */
package com.brasatia.tudien_persian_english.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.more.HangmanGameFm;
import com.brasatia.tudien_persian_english.utils.MyFont;

public class KeyboardAdapter extends BaseAdapter{
  private String[] LIST_KEY={
    "Q","W","E","R","T","Y","U","I","O","P","A","S","D","F","G","H","J","K","L","Z","X","C","V","B","N","M"
  };
  private Context mContext;
  private HangmanGameFm.KeyBoardListener keyBoardListener;
  /**
   * Holds one flag per LIST_KEY entry at the same index: 1 means the key was pressed and is
   * hidden, and 0 means it is shown. All flags start at 0.
   */
  private int   hideButton[];
  public KeyboardAdapter(Context c,HangmanGameFm.KeyBoardListener keyBoardListener){
    mContext=c;
    this.keyBoardListener=keyBoardListener;
    hideButton = new int[LIST_KEY.length];
  }
  public void reloadButton(){
    int len=hideButton.length;
    for(int i=0;i<len;i++){
      hideButton[i]=0;
    }
    notifyDataSetChanged();
  }
  @Override
  public int getCount() {
    return LIST_KEY.length;
  }

  @Override
  public Object getItem(int position) {
    return LIST_KEY[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if(convertView==null){
      convertView=new Button(mContext);
      ((Button)convertView).setTextColor(Color.WHITE);
      ((Button)convertView).setTextSize(TypedValue.COMPLEX_UNIT_SP,
        16);
      MyFont.changeFontUTMAVOBold(mContext,
        (Button) convertView);
      convertView
        .setBackgroundResource(R.drawable.btn_keyboard);
      // Attached once per created Button, the listener reads the position from the view's tag at
      // click time. This keeps it correct when the Button is recycled to another position.
      convertView.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
          // hide the pressed key and report its letter
          int index=(Integer)v.getTag();
          hideButton[index]=1;
          notifyDataSetChanged();
          
          keyBoardListener.onKeyPress(((Button)v).getText().toString());
        }
      });
      convertView.setVisibility(View.VISIBLE);
    }
    // Visibility is set on every call because a recycled Button may still be GONE from a hidden
    // key. For example, a view that showed a pressed Q and is reused for W must be made visible
    // again.
    if(hideButton[position]==1){
      convertView.setVisibility(View.GONE);
    }else{
      convertView.setVisibility(View.VISIBLE);
    }
    // onClick casts this tag to Integer to index hideButton, so the tag must always hold the
    // current position.
    convertView.setTag(position);
    ((Button)convertView).setText(LIST_KEY[position]);
    
    
    return convertView;
  }

}
