/*
 * Lists word-of-the-day entries or, when sWordInit is set, skips the list and opens the detail of
 * the first entry returned. onActivityCreated attaches an empty adapter, starts a TaskDb query
 * whose only parameter is sWordInit, and shows a progress view; onSuccess hides it and then either
 * fills the adapter or pushes a DetailWordOfDayFm. A tapped row and the direct path both push the
 * detail with type 17. Entries dated before today are filtered out when added and again when a row
 * is drawn, and rows whose date code is in the viewed set get a different background.
 */
package com.brasatia.tudien_persian_english.logic_wordofday;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.enum_definition.WordDayEnum;
import com.renvinor.frame.asynctask.AsyncTaskUtils;
import com.renvinor.frame.database.BaseObject;
import com.renvinor.frame.delegate.Idelegate;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.task.TaskDb;
import com.brasatia.tudien_persian_english.task.TaskType;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;
import com.brasatia.tudien_persian_english.ui.home.MyBaseFragmentWithToolbar;
import com.brasatia.tudien_persian_english.utils.MyFont;
import com.velnobex.MyGlobal;

import common_logic.NgayDuongLich;

import java.util.ArrayList;

public class WordOfDayFm extends MyBaseFragmentWithToolbar implements Idelegate {

    /**
     * Null means list mode; a non-null value makes onSuccess open the detail of results.get(0)
     * instead of filling the list.
     */
    public String sWordInit;
    WordOfDayAdapter adapter;
    ListView lv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_recent_bookmark, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lv = (ListView) view.findViewById(R.id.lv);
        // Set in onViewCreated, before the adapter exists; the tapped item is read from whatever
        // adapter the list holds at click time.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                HomeActivityLifeCycle act = (HomeActivityLifeCycle) getParent();
                DetailWordOfDayFm wd = new DetailWordOfDayFm();
                wd.objWordInit = (BaseObject) parent.getAdapter().getItem(position);
                // The same 17 is passed as the type field and to pushNewFragmentWithDataInitalize.
                wd.type = 17;
                act.pushNewFragmentWithDataInitalize(wd, 17, true);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(getResources().getString(R.string.word_of_the_day));
        adapter = new WordOfDayAdapter(getActivity(),
                R.layout.item_wordofday, new ArrayList<BaseObject>());
        lv.setAdapter(adapter);
        getDataWordOfDay_ParseLenGiaodien();

    }

    // -------------------------------- Logic --------------------------------
    private void getDataWordOfDay_ParseLenGiaodien() {

        ArrayList<String> param = new ArrayList<String>();
        // The list always holds exactly one element, which is null in list mode.
        param.add(sWordInit);
        AsyncTaskUtils.exeTask(null,
                new TaskDb(this, TaskType.TASK_GET_WORD_OF_DAY,
                        param, getActivity()));

        getView().findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(int id, ArrayList<?> results, String message) {
        super.onSuccess(id, results, message);
        HomeActivityLifeCycle act = (HomeActivityLifeCycle) getParent();
        if (id == TaskType.TASK_GET_WORD_OF_DAY) {
            getView().findViewById(R.id.progress).setVisibility(View.INVISIBLE);
            // Null or empty results neither fill the list nor open a detail; the progress view has
            // already been hidden.
            if (results != null && results.size() != 0)
                if (sWordInit == null) {
                    ArrayList<BaseObject> list = (ArrayList<BaseObject>) results;
                    // Adds drops past dates before anything reaches the adapter.
                    adapter.Adds(list);
                    adapter.notifyDataSetChanged();
                } else {
                    DetailWordOfDayFm wd = new DetailWordOfDayFm();
                    wd.objWordInit = (BaseObject) results.get(0);
                    wd.type = 17;
                    act.pushNewFragmentWithDataInitalize(wd, 17, true);
                }
        }
    }

    /**
     * Redraws visible rows, so their backgrounds follow the current set of viewed date codes.
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    // -------------------------------- Adapter
    private static class WordOfDayAdapter extends ArrayAdapter<BaseObject> {
        private int mLayoutRes;
        private Context context;
        private LayoutInflater mInflater;
        ArrayList<BaseObject> listIn;

        public WordOfDayAdapter(Context context, int resource, ArrayList<BaseObject> listIn) {
            super(context, resource, listIn);
            this.context = context;
            this.mLayoutRes = resource;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.listIn = listIn;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;

            ViewHolder holder;
            // Rows are inflated and fonted only when no recycled view is offered; otherwise the
            // ViewHolder stored in the tag is reused.
            if (convertView == null) {
                view = mInflater.inflate(mLayoutRes, parent, false);
                holder = new ViewHolder();
                // --------- khai bao
                holder.root_layout = (RelativeLayout) view
                        .findViewById(R.id.root_item_wordday);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_content);
                MyFont.changeFontUTMAVOBold(context, holder.tv_title);
                MyFont.changeFontUTMAVO(context, holder.tv_time);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // The item's date code decides both its background and whether it stays: it is removed
            // when isNgayLonHonHoacBang(today, its date) is false, the same test Adds uses, yet
            // this call still binds and returns its row.
            final BaseObject item = getItem(position);
            //su kien da xem
            String dateCode = item.get(WordDayEnum.DATE);
            // Date codes already in sNgaydaxemWordOfdays get one background, all others the second
            // colour.
            if (MyGlobal.userSetting.sNgaydaxemWordOfdays.contains(dateCode)) {
                holder.root_layout.setBackgroundColor(Color.parseColor("#f5f5f5"));
            } else
                holder.root_layout.setBackgroundColor(Color.parseColor("#f8f3d6"));
            //ko hien thi nhung ngay cu
            if (!NgayDuongLich.isNgayLonHonHoacBang(NgayDuongLich.getHomnayInstance(),
                    NgayDuongLich.forApp_GetNgayModelFromDateCode(dateCode)))
                this.remove(item);

            updateListView(holder, item);
            return view;
        }

        /**
         * An item is added only when isNgayLonHonHoacBang(today, its DATE) is true; a null list
         * adds nothing.
         */
        public void Adds(ArrayList<BaseObject> list) {
            if (list != null)
                for (BaseObject baseObject : list)
                    //ko hien thi nhung ngay cu
                    if (NgayDuongLich.isNgayLonHonHoacBang(NgayDuongLich.getHomnayInstance(),
                            NgayDuongLich.forApp_GetNgayModelFromDateCode(baseObject.get(WordDayEnum.DATE))))
                        this.add(baseObject);
        }

        private void updateListView(ViewHolder viewHolder, BaseObject item) {
            String dateCode = item.get(WordDayEnum.DATE);

            // Shows the first ten characters of the date code; a code shorter than ten characters
            // makes substring throw StringIndexOutOfBoundsException.
            viewHolder.tv_time.setText(dateCode.substring(0, 10));
            viewHolder.tv_title.setText(item.get(WordDayEnum.WORD));

        }

        /**
         * Caches the row's views in the view tag so getView skips findViewById on recycled rows.
         */
        static class ViewHolder {
            RelativeLayout root_layout;
            TextView tv_title, tv_time;
        }

    }
}
