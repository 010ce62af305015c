/*
 * Wraps one SQLite database file shipped in the app's assets. On construction it copies the file
 * into the app's database directory when it is absent, opens the database writable and creates any
 * missing tables from the given table names and column lists. The helpers then work through the
 * shared mSqliteDatabase, turning result rows into BaseObject instances and taking BaseObject's
 * ContentValues for inserts and updates. Most public methods are synchronized, and most errors are
 * caught and reported as false, 0, null or an empty list.
 */
package com.renvinor.frame.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.renvinor.frame.utils.Mlog;
import com.renvinor.frame.utils.XulyFile;

import java.io.File;
import java.util.ArrayList;

public class BaseDb
  extends SQLiteOpenHelper {
  
  protected boolean tableCreated = false;
  
  public SQLiteDatabase mSqliteDatabase = null;
  public String[] tables = null;
  /**
   * keys[i] lists the column names of tables[i], so the two arrays must line up by index.
   */
  protected String[][] keys = null;
  
  public BaseDb(Context context, String fileName, String[] tabels,
    String[][] keys) {
    super(context, fileName, null, 1);
    // copy the bundled database from assets if it is not installed yet
    try {
    	File databasePath = context.getDatabasePath(fileName);
    	if(!databasePath.exists()) 
    	XulyFile.copyFileFromAsset(context, fileName, databasePath);
    } catch (Exception e) {
      Mlog.E("copy database " + fileName + " - " + e);
    }
    this.tables = tabels;
    this.keys = keys;
    checkRelease_OpenDb();
    createTablesIfNotExists();
  }
  
  @Override
  public void onCreate(SQLiteDatabase db) {
    // required by SQLiteOpenHelper
  }
  
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    
  }
  
  /**
   * Reopens only when there is no connection yet or the current one has been closed, so it is
   * cheap to call before each use.
   */
  public void checkRelease_OpenDb() {
    
    if (mSqliteDatabase == null || !mSqliteDatabase.isOpen())
      mSqliteDatabase = getWritableDatabase();
  }
  
  /**
   * Creates every table in {@code tables} with TEXT columns taken from
   * {@code keys}; a key prefixed with "primarykey_" becomes part of the
   * primary key.
   * 
   *@return true if all tables were created
   */
  protected boolean createTablesIfNotExists() {
    try {
      String query = "";
      
      mSqliteDatabase.execSQL("PRAGMA encoding = 'UTF-8'");
      
      for (int i = 0; i < tables.length; i++) {
        query = "CREATE TABLE IF NOT EXISTS "
        + tables[i] + "(";
        String KeyPrimary = "";
        for (String key : keys[i]) {
          // "primarykey_" is 11 characters, so substring(11) strips it and keeps the column name.
          // The column still gets a TEXT definition and is also collected for the PRIMARY KEY
          // clause.
          if (key.indexOf("primarykey_") != -1) {
            key = key.substring(11);
            KeyPrimary += " " + key + ",";
          }
          query += key + " TEXT,";
        }
        // Trace for table t with keys {"primarykey_a","b"}: query is "CREATE TABLE IF NOT EXISTS
        // t(a TEXT,b TEXT,PRIMARY KEY ( a))". The next step swaps the last ")" for ")", leaving
        // the statement unchanged. Without a key the same step turns "b TEXT," into "b TEXT)".
        if (KeyPrimary.length() > 0) {
          KeyPrimary = "PRIMARY KEY ("
            + KeyPrimary.substring(0, KeyPrimary.length() - 1) + ")";
          query += KeyPrimary + ")";
        }
        // replace the trailing character with the closing parenthesis
        query = query.substring(0, query.length() - 1) + ")";
        
        mSqliteDatabase.execSQL(query);
      }
      // Only the statement for the last table is logged.
      Mlog.D("createTable - query = " + query);
      tableCreated = true;
      return true;
    } catch (Exception ex) {
      ex.printStackTrace();
      Mlog.E("-createTable=542734=" + ex);
      return false;
    }
  }
  
  
  /**
   * Inserts row by row and stops at the first insert that returns -1. Rows inserted before that
   * failure stay in the table, since no transaction wraps the loop.
   */
  public synchronized boolean insertListIntoTable(ArrayList<BaseObject> arrObject,
    String tabelName) {
    if(arrObject==null)return false;
    try {
      ContentValues values;
      for (int i = 0; i < arrObject.size(); i++) {
        values = arrObject.get(i).getParams();
        long resultInsertDb = mSqliteDatabase.insert(tabelName, null, values);
        Mlog.D("DBSuppost - resultInsertDb:" + resultInsertDb);
        if (resultInsertDb == -1) return false;
      }
      return true;
    } catch (Exception ex) {
      return false;
    }
  }
  
  /**
   * Returns null when the query throws SQLiteException, so callers must check the result before
   * using the cursor.
   */
  protected Cursor query(String table, String dbQuery,
    String[] whereArgs, String[] desiredColumns, String groupBy) {
    Cursor cursor;
    try {
      SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
      builder.setTables(table);
      cursor = builder.query(mSqliteDatabase, desiredColumns, dbQuery, whereArgs,
        groupBy, null, null);
    } catch (SQLiteException ex) {
      Mlog.E(" query - query - SQLiteException = " + ex.getMessage());
      return null;
    }
    return cursor;
  }
  
  /**
   * The condition becomes "column IN (?)", so whereArgs supplies the single value. A null where
   * deletes every row, and an SQLiteException gives 0.
   */
  protected int delete(String table, String where, String[] whereArgs) {
    try {
      if (where != null)
        return mSqliteDatabase.delete(table, where + " IN (?)", whereArgs);
      else
        return mSqliteDatabase.delete(table, null, null);
    } catch (SQLiteException ex) {
      Mlog.E("delete - query - SQLiteException = " + ex.getMessage());
    }
    return 0;
  }
  
  /**
   * whereColum is appended as the raw condition and whereObject fills its ? placeholders. For
   * example, count("words","lang=?",{"en"}) runs "SELECT count(*) FROM words WHERE lang=?".
   * count(*) always yields one row, so moveToFirst succeeds.
   */
  public synchronized int count(String table, String whereColum,
    String[] whereObject) {
    try {
      String query = "SELECT count(*) FROM " + table + " WHERE "
        + whereColum;
      Cursor cursor = mSqliteDatabase
        .rawQuery(query, whereObject);
      cursor.moveToFirst();
      int count = cursor.getInt(0);
      cursor.close();
      return count;
    } catch (SQLiteException e) {
      return 0;
    }
  }
  
  /**
   * Returns an empty list when validation fails or the query throws. Otherwise each row is copied
   * into fresh ContentValues and wrapped in a new BaseObject, and any rows read before a later
   * exception are kept.
   */
  public synchronized ArrayList<BaseObject> rawQuery(String query) {
    if (!SQLiteUtils.isInputRawQueryValidated(query)) return new ArrayList<BaseObject>();
    Cursor cursor;
    try {
      cursor = mSqliteDatabase.rawQuery(query,
        new String[] {});
    } catch (Exception e) {
      return new ArrayList<BaseObject>();
    }
    
    BaseObject obj;
    ArrayList<BaseObject> arrObjects = new ArrayList<BaseObject>();
    ContentValues mValues;
    if (cursor != null) {
      try {
        while (cursor.moveToNext()) {
          mValues = new ContentValues();
          DatabaseUtils.cursorRowToContentValues(cursor, mValues);
          obj = new BaseObject();
          obj.setParams(mValues);
          arrObjects.add(obj);
        }
        cursor.close();
      } catch (Exception e) {
      }
    }
    return arrObjects;
  }
  
  /**
   * Matches rows whose keyName column equals the value held in content under that same key.
   * Returns false when no row was updated.
   */
  public synchronized Boolean update(BaseObject content, String tabble,
    String keyName) {
    int affectorRows = mSqliteDatabase.update(tabble, content.getParams(),
      keyName + "=?", new String[] { String.valueOf(content.get(keyName)) });
    if (affectorRows == 0) {
      return false;
    }
    return true;
  }
  
  /**
   * Goes through delete, so the condition is keyID IN (value), and the result is true only if at
   * least one row was removed.
   */
  public synchronized boolean deleteRowInTable(String tabble, String keyID,
    String value) {
    return this.delete(tabble, keyID, new String[] { value }) > 0;
  }
  
  /**
   * Each quote in value is doubled, so it's becomes 'it''s'. A null value becomes the text null.
   */
  public synchronized ArrayList<BaseObject> selectRow(String tabble,
    String keyID, String value) {
    // escape single quotes so the value stays inside the string literal
    return rawQuery("select * from " + tabble + " where " + keyID + "='"
      + String.valueOf(value).replace("'", "''") + "'");
  }
  
}
