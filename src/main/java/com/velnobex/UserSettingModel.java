/*
 * Root of all saved user state: MyGlobal serialises one instance to JSON with Gson and restores
 * it, so every public field here, including the nested state models, becomes part of the stored
 * record. The constructor seeds historyTabStacks with one stack per tab ID and sets idCurTab.
 * resetHistoryFragments clears and reseeds them the same way.
 */
package com.velnobex;

import com.enum_definition.GlobalResources;

import common_global.DuyBaseObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class UserSettingModel extends DuyBaseObject implements GlobalResources.TypeFragment{
    public DictionarySettingModel dictSetting=new DictionarySettingModel();
    public GiaiNghiaTuStateModel lookupState=new GiaiNghiaTuStateModel();
    public TranslatorStateModel translatorSetting=new TranslatorStateModel();
    /**
     * Keyed by tab ID; LinkedHashMap keeps the seeded insertion order 1, 18, 19, 4, 5.
     */
    public LinkedHashMap<Integer, ArrayList<Integer>> historyTabStacks=new LinkedHashMap<Integer, ArrayList<Integer>>();

    public UserSettingModel() {
        // Field initialisers run before this body, so the map already exists when it is filled.
        // Gson calls this no-arg constructor when restoring, so the defaults are then replaced by
        // any fields present in the JSON.
        initDefaultHistoryFragments();
    }

    // each tab starts with a history stack holding only itself
    private void initDefaultHistoryFragments() {
        ArrayList<Integer> subLookup=new ArrayList<>();
        subLookup.add(1);
        historyTabStacks.put(1,subLookup);
        ArrayList<Integer> subHis=new ArrayList<>();
        subHis.add(18);
        historyTabStacks.put(18,subHis);
        ArrayList<Integer> subBook=new ArrayList<>();
        subBook.add(19);
        historyTabStacks.put(19,subBook);
        ArrayList<Integer> subTranslator=new ArrayList<>();
        subTranslator.add(4);
        historyTabStacks.put(4,subTranslator);
        ArrayList<Integer> subMore=new ArrayList<>();
        subMore.add(5);
        historyTabStacks.put(5,subMore);
        // The current tab goes back to 1 as well, which matters when reached through
        // resetHistoryFragments.
        idCurTab =1;
    }

    public TabForeignViStateModel historyState =new TabForeignViStateModel();
    public TabForeignViStateModel bookmarkState =new TabForeignViStateModel();
    public TabForeignViStateModel mywordState =new TabForeignViStateModel();
    public FlashCardPlayStateModel flashPlayState =new FlashCardPlayStateModel();
    public PhraseDetailsStateModel phraseDetailsState =new PhraseDetailsStateModel();
    public Them_SuaMyWordState themSuaMyWordState = new Them_SuaMyWordState();
    public DetailsWordOfDayStateModel detailsWordOfDayState = new DetailsWordOfDayStateModel();
    public FlashCardStateModel flashCardState=new FlashCardStateModel();
    public boolean isLandauVaoapp =true;

    public int idCurTab = 1;


    public ArrayList<String> sNgaydaxemWordOfdays =new ArrayList<>();
    public boolean isDaMoNotificationBuoisang =false;
    public boolean isDaChayPushNotificationHangngay =false;

    public  String sDateCodeCuoicungGetDataWordOfday =new String();

    public void resetHistoryFragments() {
        // Clearing first drops extra tab keys and pushed entries; put alone would only replace the
        // five default keys.
        historyTabStacks.clear();
        initDefaultHistoryFragments();
    }
}
