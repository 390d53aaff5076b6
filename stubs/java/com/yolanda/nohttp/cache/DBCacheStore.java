/*
 * Stand-in for NoHttp's DBCacheStore (see NoHttp.java): the last good answer of each cacheKey,
 * kept in a SQLite database of the app.
 */
package com.yolanda.nohttp.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBCacheStore extends SQLiteOpenHelper {

    private boolean enable = true;

    public DBCacheStore(Context context) {
        super(context, "nohttp_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table cache (cache_key text primary key, data text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public DBCacheStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public boolean isEnable() {
        return enable;
    }

    public synchronized String get(String key) {
        Cursor cursor = getReadableDatabase().query("cache", new String[]{"data"}, "cache_key=?",
                new String[]{key}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public synchronized void replace(String key, String data) {
        ContentValues values = new ContentValues();
        values.put("cache_key", key);
        values.put("data", data);
        getWritableDatabase().replace("cache", null, values);
    }
}
