/*
 * Shows an array of grammar strings as a plain list of TextViews built and styled in code rather
 * than from a layout. The constructor copies the array into the adapter's own list. getItem
 * returns the string at a position and getItemId returns the position itself.
 */
package com.brasatia.tudien_persian_english.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasatia.tudien_persian_english.utils.MyFont;

import java.util.ArrayList;

public class GrammarAdapter extends BaseAdapter{
  /**
   * Copies the array element by element, so later changes to the caller's array do not reach the
   * list. grammars must not be null, since its length is read.
   */
  public GrammarAdapter(Context context,String[] grammars){
    mContext = context;
    int len=grammars.length;
    listGrammar=new ArrayList<String>();
    for(int i=0;i<len;i++){
      listGrammar.add(grammars[i]);
    }
  }
  
  @Override
  public int getCount() {
    
    return listGrammar.size();
  }

  @Override
  public Object getItem(int position) {
    return listGrammar.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Font, 18sp size, padding, black colour and vertical centring are applied only when a
    // TextView is created. Recycled views keep that styling and only receive new text.
    if (convertView == null){
      convertView = new TextView(mContext);
      MyFont.changeFontUTMAVO(mContext,
        (TextView) convertView);
      ((TextView)convertView).setTextSize(TypedValue.COMPLEX_UNIT_SP,
        18);
      convertView.setPadding(25, 15, 25, 15);
      ((TextView)convertView).setTextColor(Color.BLACK);
      ((TextView)convertView).setGravity(Gravity.CENTER_VERTICAL);
    }
    ((TextView) convertView).setText(listGrammar.get(position));

    return convertView;
  }
  
  private Context mContext;
  private ArrayList<String> listGrammar;
}
