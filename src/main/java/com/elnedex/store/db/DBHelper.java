/*
 * Base SQLiteOpenHelper that keeps one lazily opened database handle and runs every operation
 * under a shared lock. Create-table SQL comes from constructors or setters and runs in onCreate
 * when the database file is first created. insertIntoTable compiles a statement and hands it to
 * the subclass's bindData inside a transaction. insertIntoTable, delete and update close the
 * handle afterwards, so the next call reopens it. query leaves the handle open, which the returned
 * cursor needs.
 */
package com.elnedex.store.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.elnedex.store.utils.ListUtils;

public abstract class DBHelper extends SQLiteOpenHelper {

    /**
     * Used by the constructors without a version argument; onUpgrade is empty, so no migration
     * ever runs.
     */
    private static final int DB_VERSION = 1;

    private SQLiteDatabase mDb;
    /**
     * Every constructor ends up in the first one, which sets this to the helper itself.
     */
    protected Object mLock = null;

    private String mCreateTableSql = "";
    private String[] mCreateTableSqls = new String[0];

    private Context mContext = null;

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

        mLock = this;
        mContext = context;
    }

    public DBHelper(Context context, String name, String createTableSql) {
        this(context, name, null, DB_VERSION);

        mCreateTableSql = createTableSql;
    }

    public DBHelper(Context context, String name, String[] createTableSqls) {
        this(context, name, null, DB_VERSION);

        mCreateTableSqls = createTableSqls;
    }

    protected void setCreateTableSql(String createTableSql) {
        mCreateTableSql = createTableSql;
    }

    protected void setCreateTableSqlS(String[] createTableSqls) {
        mCreateTableSqls = createTableSqls;
    }

    /**
     * Runs only when the database file does not yet exist. Either kind of create SQL is executed
     * when it is non-empty.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (mLock) {
            if(mCreateTableSql != null && mCreateTableSql.length() != 0)
                db.execSQL(mCreateTableSql);

            if(null != mCreateTableSqls && mCreateTableSqls.length != 0) {
                for(String sql: mCreateTableSqls) {
                    db.execSQL(sql);
                }
            }
        }
    }

    public long insert(String Table_Name, ContentValues values) {
        synchronized (mLock) {
            // The handle is opened once and reused until closeDatabase clears it.
            if (mDb == null)
                mDb = getWritableDatabase();
            // Stays -1 when an SQLiteException is caught, the same value SQLiteDatabase.insert
            // returns on failure.
            long result = -1;
            try {
                result = mDb.insert(Table_Name, null, values);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Called with a compiled statement inside an open transaction. The subclass binds values and
     * executes each row.
     */
    protected abstract void bindData(SQLiteStatement stat);

    public void insertIntoTable(String sql) {
        synchronized (mLock) {
            if (mDb == null) {
                mDb = getWritableDatabase();
            }

            // Compiled before the transaction begins, so invalid SQL throws to the caller without
            // starting one.
            SQLiteStatement stat = mDb.compileStatement(sql);
            mDb.beginTransaction();
            try {
                bindData(stat);

                // Reached only if bindData returns normally. A caught SQLiteException skips it, so
                // endTransaction rolls back every row of the batch.
                mDb.setTransactionSuccessful();
            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                mDb.endTransaction();
                stat.close();
            }

            closeDatabase();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    protected Context getContext() {
        return mContext;
    }

    public int delete(String Table_Name, String WhereClause, String[] whereArgs) {
        synchronized (mLock) {
            if (mDb == null)
                mDb = getWritableDatabase();
            // Returns -1 on failure, otherwise the number of rows deleted.
            int nRet = -1;
            try {
                nRet = mDb.delete(Table_Name, WhereClause, whereArgs);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }

            closeDatabase();
            return nRet;
        }
    }

    public int update(String Table_Name, ContentValues values,
                      String WhereClause, String[] whereArgs) {
        synchronized (mLock) {
            if (mDb == null)
                mDb = getWritableDatabase();

            int nRet = -1;
            try {
                nRet = mDb.update(Table_Name, values, WhereClause, whereArgs);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }

            closeDatabase();
            return nRet;
        }
    }

    public Cursor query(String Table_Name, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder,
                        String limit) {
        synchronized (mLock) {
            if (mDb == null)
                mDb = getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = mDb.query(Table_Name, projection, selection,
                        selectionArgs, null, null, sortOrder, limit);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }

            // Null when the query throws. The caller must close a returned cursor.
            return cursor;
        }
    }

    /**
     * closeDatabase itself takes no lock; this is the locked entry point for outside callers.
     */
    public void closeDb() {
        synchronized (mLock) {
            closeDatabase();
        }
    }

    private void closeDatabase() {
        if (mDb != null) {
            mDb.close();
            mDb = null;
        }
    }

    /**
     * For example, {"a","b"} gives "(a,b)"; a null or empty array gives null.
     */
    protected String getInsertProjectionParam(String[] projections) {
        if (ListUtils.isEmpty(projections)) {
            return null;
        } else {
            String strProjection = "(";
            for (int i = 0; i < projections.length; i++) {
                strProjection += projections[i];
                if (i != projections.length - 1)
                    strProjection += ",";
            }

            strProjection += ")";
            return strProjection;
        }
    }
}
