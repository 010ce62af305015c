/*
 * Process-wide static state: the user settings, ID arrays and a TTS flag. khoitao either creates
 * and saves default settings when no saved record exists or reads the saved JSON back, then writes
 * the local storage directory into GlobalResources. Callers must run it before reading userSetting
 * or that path. Settings go to and from storage as Gson JSON through SQLiteSaveUserSetting.
 */
package com.velnobex;

import android.content.Context;

import com.enum_definition.GlobalResources;
import com.google.gson.Gson;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;

import common_logic.json_usersetting.SQLiteSaveUserSetting;

import common_utils.XulyText;

public class MyGlobal {
	public static boolean isDeviceHasTTSEngine;
	public static UserSettingModel userSetting;
	public static String[] idsAnhViet = new String[] {};
	public static String[] idsVietAnh = new String[] {};
	public static String[] idsAnhAnh = new String[] {};

    public static void khoitao(HomeActivityLifeCycle context) {
		if (!SQLiteSaveUserSetting.checkIsHasRecord(context)) {
            khoitaoUserSettingMacdinh(context);
        } else {
            getSaveUserSetting(context);
        }
		getLocalStorageDirectoryPath(context);
	}
	public static void getLocalStorageDirectoryPath(HomeActivityLifeCycle context) {
		String packageName = XulyText.getStringVietThuongVaBoDau(context.getPackageName().replace(".","_"));
		// The transformed package name serves only as a database name: removing it from the path
		// getDatabasePath returns leaves that folder, and shareEmail builds its image URI from the
		// result.
		GlobalResources.LOCAL_STORAGE_DIRECTORY_PATH=context.getDatabasePath(packageName).getAbsolutePath().replace(packageName,"")+"/";

	}

    static void khoitaoUserSettingMacdinh(Context context) {
		userSetting=new UserSettingModel();
		// Saving at once writes a record, so the next khoitao takes the load branch.
		saveUserSettings(context);
    }

    public static void getSaveUserSetting(Context context) {
		String json=SQLiteSaveUserSetting.getSaveModels(context);
		userSetting= (UserSettingModel) ((new Gson().fromJson(json, UserSettingModel.class)).clone());
	}

	public static void saveUserSettings(Context context) {
		String json=new Gson().toJson(userSetting);
		SQLiteSaveUserSetting.save(context,json);	
	}
}
