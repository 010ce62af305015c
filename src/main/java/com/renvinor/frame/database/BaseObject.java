/*
 * Wraps ContentValues as a map of text: every setter stores a string, and getInt and getBool parse
 * it back. removeMyWord trims the keys to the column names in DbVietnamEnum.keys, with any
 * primarykey_ prefix stripped. The nested adapter lets Gson write and read the object as one flat
 * JSON object of string values.
 */
package com.renvinor.frame.database;

import android.content.ContentValues;

import com.enum_definition.DbVietnamEnum;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

/** One row as text values keyed by column name; Gson stores it as a JSON object of strings. */
@JsonAdapter(BaseObject.GsonAdapter.class)
public class BaseObject {

	private ContentValues params = new ContentValues();

	public String get(String key) {
		return params.getAsString(key);
	}

	public void set(String key, String value) {
		params.put(key, value);
	}

	/**
	 * Stores String.valueOf, so get later returns "true" or "false".
	 */
	public void set(String key, boolean value) {
		params.put(key, String.valueOf(value));
	}

	public void set(String key, int value) {
		params.put(key, String.valueOf(value));
	}

	/**
	 * A missing key gives false, because parseBoolean(null) is false; only "true" in any letter
	 * case gives true.
	 */
	public boolean getBool(String key) {
		return Boolean.parseBoolean(get(key));
	}

	/**
	 * A missing key gives 0; a stored value that is not a whole number throws
	 * NumberFormatException.
	 */
	public int getInt(String key) {
		String value = get(key);
		return value == null ? 0 : Integer.parseInt(value);
	}

	public ContentValues getParams() {
		return params;
	}

	public void setParams(ContentValues params) {
		this.params = params;
	}

	/** Keeps only the keys that are columns of the user tables. */
	public void removeMyWord() {
		HashSet<String> columns = new HashSet<String>();
		for (String[] keys : DbVietnamEnum.keys)
			for (String key : keys)
				columns.add(key.replace("primarykey_", ""));
		// Loops over a copy of the key set, because removing from params while iterating its own
		// keys would throw.
		for (String key : new ArrayList<String>(params.keySet()))
			if (!columns.contains(key))
				params.remove(key);
	}

	static class GsonAdapter extends TypeAdapter<BaseObject> {
		@Override
		public void write(JsonWriter out, BaseObject obj) throws IOException {
			out.beginObject();
			for (String key : obj.params.keySet())
				out.name(key).value(obj.get(key));
			out.endObject();
		}

		@Override
		public BaseObject read(JsonReader in) throws IOException {
			BaseObject obj = new BaseObject();
			in.beginObject();
			// nextString also accepts a JSON number and keeps it as text.
			while (in.hasNext())
				obj.set(in.nextName(), in.nextString());
			in.endObject();
			return obj;
		}
	}
}
