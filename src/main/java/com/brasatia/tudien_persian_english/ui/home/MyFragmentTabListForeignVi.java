/*
 * List fragment with two tabs, foreign and Vietnamese, built on the toolbar base. `onCreate`
 * restores which tab was last selected from the shared user settings, chosen by type (18, 19 or
 * 9), and `onStop` writes the selection back and saves it. After filling `tempDatas`, a subclass
 * calls `parseListDatasLenListView_UpdateTabsUI` with its adapter. That method splits the items by
 * their language flag, shows the list for the current tab, and toggles the empty-state text.
 */
package com.brasatia.tudien_persian_english.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.enum_definition.DictEnum;
import com.renvinor.frame.database.BaseObject;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.adapter.BaseLvAdapter;
import com.velnobex.MyGlobal;
import com.velnobex.TabForeignViStateModel;

import java.util.ArrayList;

public class MyFragmentTabListForeignVi extends MyBaseFragmentWithToolbar {

        public boolean isTabForeign = true;
    

    protected ListView lv;
    protected TextView noData;
    protected ProgressBar progress;
    TabForeignViStateModel state;

    
    /**
     * Raw items to split; filled by the caller before each parse call.
     */
    public ArrayList<BaseObject> tempDatas = new ArrayList<>();
    public ArrayList<BaseObject> listForeigns = new ArrayList<>();
    public ArrayList<BaseObject> listVietnams = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GetLastSetting();
    }

    /**
     * `state` points at the settings object for this type, so `SaveLastSetting` updates that same
     * object before saving.
     */
    void GetLastSetting()
    {
     if(type==18)
     {
     state=MyGlobal.userSetting.bookmarkState;
     }
     else if(type==19)
     {
     state=MyGlobal.userSetting.historyState;
     }
     else if(type==9)
     {
     state=MyGlobal.userSetting.mywordState;
     }
     isTabForeign=state.isTabForeign;
    }

    @Override
    public void onStop() {
     super.onStop();
        SaveLastSetting();
    }

    void SaveLastSetting()
    {
     state.isTabForeign=isTabForeign;
     MyGlobal.saveUserSettings(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_recent_bookmark, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv = (ListView) view.findViewById(R.id.lv);
        noData = (TextView) view.findViewById(R.id.nodata);
        progress = (ProgressBar) view.findViewById(R.id.progress);
    }

    public void parseListDatasLenListView_UpdateTabsUI(BaseLvAdapter adapter) {
        progress.setVisibility(View.GONE);

        //Update UI moi
        updateToolbarTabUI(isTabForeign);

        // Both lists are rebuilt on every call, so repeated parses do not duplicate items.
        listForeigns.clear();
        listVietnams.clear();
        
        // Example: three items, two with `LANG` true, give two foreign rows and one Vietnamese
        // row.
        for (BaseObject bo : tempDatas) {
            //Phan chia 2 phan data cho 2 tab cho nhanh
            if (bo.getBool(DictEnum.LANG))
                listForeigns.add(bo);
            else
                listVietnams.add(bo);
        }

        //Set data cho list view, uu tien foreign -> vi
        if (isTabForeign) {
            // Only the current tab's list is given to the adapter, e.g. the foreign tab with no
            // `LANG`-true items shows the no-data text.
            adapter.SetItems(listForeigns);
        } else {
            adapter.SetItems(listVietnams);
        }

        adapter.notifyDataSetChanged();
        //Show Nodata nếu hết data
        if (adapter == null || adapter.getCount() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }
}
