/*
 * Binds a list of BaseObject dictionary entries to rows that each show a word, an optional short
 * description and a flag or my-word icon. getView inflates the row layout only for a new row view
 * and caches its child views, with fonts already applied, in a ViewHolder stored as the view's
 * tag. updateListView then fills those views from the item at that position. SetItems and Adds
 * replace or extend the contents through ArrayAdapter's own clear and add.
 */
package com.brasatia.tudien_persian_english.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.enum_definition.DictEnum;
import com.renvinor.frame.database.BaseObject;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.utils.LanUtils;
import com.brasatia.tudien_persian_english.utils.MyFont;

import java.util.ArrayList;

public class BaseLvAdapter extends ArrayAdapter<BaseObject> {

  private Context context;
  private LayoutInflater mInflater;
  private int mLayoutRes;
  ArrayList<BaseObject> listIn;

  public BaseLvAdapter(Context context, int resource, ArrayList<BaseObject> list) {
    super(context, resource, list);
    this.context = context;
    this.mLayoutRes = resource;
    mInflater = (LayoutInflater) context
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    listIn = list;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    ViewHolder holder;

    // Only a freshly inflated row looks up its children and sets their fonts. A recycled row takes
    // the ViewHolder from its tag, so both steps happen once per row view rather than once per
    // bind.
    if (convertView == null) {
      convertView = mInflater.inflate(mLayoutRes, parent, false);

      holder = new ViewHolder();

      holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
      holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
      
      MyFont.changeFontUTMAVOBold(context, holder.tv_title);
      MyFont.changeFontUTMAVO(context, holder.tv_content);

      holder.image =  (ImageView) convertView.findViewById(R.id.flag);
      convertView.setTag(holder);
      
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    updateListView(holder, getItem(position));

    return convertView;
  }

  /**
   * Clears first, so passing null leaves the adapter empty, because Adds ignores a null list.
   */
  public void SetItems(ArrayList<BaseObject> items) {
    this.clear();
    Adds(items);
  }

  public void Adds(ArrayList<BaseObject> items) {
    if (items != null)
      for (BaseObject item : items) {
        this.add(item);
      }
  }

  public static class ViewHolder {
    public TextView tv_title;
    public TextView tv_content;
    public ImageView image;

    protected ViewHolder() {
    }
  }

  /**
   * Every field is set on each bind because recycled rows still hold the previous item's image,
   * text and visibility. For example, a row that showed a description must be set back to GONE for
   * an entry without one.
   */
  public void updateListView(ViewHolder viewHolder, BaseObject item) {
    // parseBoolean is true only for the text "true" in any letter case. A missing is_myword value
    // gives false, so that entry falls through to the language flag chosen by LanUtils from the
    // LANG value.
    if (Boolean.parseBoolean(item.get("is_myword"))) {
      viewHolder.image.setImageResource(R.drawable.ic_myword);
    } else {
      boolean isEnglishWord = item.getBool(DictEnum.LANG);
      LanUtils.setImgFlag(viewHolder.image, isEnglishWord);
    }
    //Show Thumb_Description
    String descriptionText = item.get(DictEnum.THUMB_DESCRIPTION);
    // A null description hides tv_content with GONE so the row collapses to the title alone.
    if (descriptionText != null) {
      viewHolder.tv_content.setVisibility(View.VISIBLE);
      viewHolder.tv_content.setText(descriptionText);
    } else {
      viewHolder.tv_content.setVisibility(View.GONE);
    }
    //Show word
    viewHolder.tv_title.setText(item.get(DictEnum.WORD));
  }
}
