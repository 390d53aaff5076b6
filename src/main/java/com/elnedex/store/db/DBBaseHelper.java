/*
 * Maps plain Java classes to SQLite tables by reflection. Each class becomes a table named "tbl_"
 * plus its simple class name, with one varchar column per field, inherited fields included, and a
 * trailing update_time column. An insert stores the object list in mInsertData, builds a
 * parameterised insert and calls DBHelper.insertIntoTable, which calls back into bindData inside a
 * transaction. Reads rebuild objects row by row, parsing each text column back into the field's
 * type. Table creation, insert and read all take their column lists from getAllDeclaredFields, so
 * bind positions line up with the column names.
 */
package com.elnedex.store.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.elnedex.store.utils.ListUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DBBaseHelper<T> extends DBHelper {

    private static final String TAG = "DBBaseHelper";
    private static final String TABLE_HEAD = "tbl_";
    private static final String UPDATE_TIME = "update_time";

    /**
     * Written by insertObjectIntoTable and read by bindData during the insertIntoTable call that
     * follows.
     */
    private List<T> mInsertData = null;

    public DBBaseHelper(Context context, String name,
                    SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DBBaseHelper(Context context, String name, String createTableSql) {
        super(context, name, createTableSql);
    }

    public DBBaseHelper(Context context, String name, String[] createTableSqls) {
        super(context, name, createTableSqls);
    }

    /**
     * Builds one create statement per class. For example, a class com.x.App with fields name and
     * order gives "create table tbl_App (name varchar,_order varchar,update_time varchar);". The
     * empty single SQL passed up is skipped by onCreate. The array is set after construction but
     * still takes effect, because onCreate runs only when the database is first opened.
     */
    public DBBaseHelper(Context context, String name, Class<?>... cz) {
        this(context, name, "");

        // A null varargs array leaves no create statements, so no tables are made.
        if(null != cz) {
            String[] sqls = new String[cz.length];
            String createTableSql = "";
            for (int i = 0; i < cz.length; i++) {
                Field[] fields = getAllDeclaredFields(cz[i]);
                createTableSql = "create table " + TABLE_HEAD + getClassName(cz[i]) + " (";

                for (int n = 0; n < fields.length; n++) {
                    createTableSql += getFieldName(fields[n].getName());
                    createTableSql += " varchar,";
                }

                // add a update time column
                createTableSql += UPDATE_TIME + " varchar);";
                sqls[i] = createTableSql;
            }

            setCreateTableSqlS(sqls);
        }
    }

    /**
     * A field named "order" gets the column "_order", since order is an SQL keyword. Create,
     * insert and read all go through this method, so they agree on column names.
     */
    protected String getFieldName(String name) {
        return TextUtils.equals(name, "order") ? "_" + name : name;
    }

    @Override
    protected void bindData(SQLiteStatement stat) {
        // Binds every staged object in turn to the one compiled statement and executes an insert
        // per object. Field positions run from 1 to n and the date goes at n+1. The field list
        // comes from the first object's class and is read from every object.
        if(!ListUtils.isEmpty(mInsertData)) {
            // A single date string is used for the whole batch.
            String time = getSystemTime();
            Field[] fields = getAllDeclaredFields(mInsertData.get(0).getClass());
            for (int i = 0; i < mInsertData.size(); i++) {
                for (int n = 0; n < fields.length; n++) {
                    String data = "";
                    // Needed so private fields can be read.
                    fields[n].setAccessible(true);
                    try {
                        // Primitives are read with typed getters and turned into decimal text,
                        // e.g. int 42 becomes "42" and boolean true becomes "true".
                        if (fields[n].getType() == int.class) {
                            data = "" + fields[n].getInt(mInsertData.get(i));
                        } else if (fields[n].getType() == long.class) {
                            data = "" + fields[n].getLong(mInsertData.get(i));
                        } else if (fields[n].getType() == String.class) {
                            data = (String)fields[n].get(mInsertData.get(i));
                        } else if (fields[n].getType() == double.class) {
                            data = "" + fields[n].getDouble(mInsertData.get(i));
                        } else if (fields[n].getType() == float.class) {
                            data = "" + fields[n].getFloat(mInsertData.get(i));
                        } else if (fields[n].getType() == char.class) {
                            data = "" + fields[n].getChar(mInsertData.get(i));
                        } else if (fields[n].getType() == boolean.class) {
                            data = "" + fields[n].getBoolean(mInsertData.get(i));
                        } else if (fields[n].getType() == byte.class) {
                            data = "" + fields[n].getByte(mInsertData.get(i));
                        } else {
                            try {
                                data = (String)fields[n].get(mInsertData.get(i));
                            } catch (Exception e) {
                            }
                        }

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                    // SQLiteStatement.bindString rejects null, so null values are stored as empty
                    // text.
                    if (data == null) data = "";
                    stat.bindString(n + 1, data);
                }

                // bind the update time as the last column
                stat.bindString(fields.length + 1, time);
                stat.executeInsert();
            }
        }
    }

    /**
     * For fields name and order this builds "insert into tbl_App(name,_order,update_time)
     * values(?,?,?)". A null or empty list does nothing.
     */
    public void insertObjectIntoTable(List<T> datas) {
        if(!ListUtils.isEmpty(datas)) {
            synchronized (mLock) {
                mInsertData = datas;
            }

            Class<?> cz = datas.get(0).getClass();
            Field[] fields = getAllDeclaredFields(cz);
            String[] projections = new String[fields.length + 1];
            String param = "";
            for (int n = 0; n < fields.length; n++) {
                projections[n] = getFieldName(fields[n].getName());
                param += "?,";
            }
            projections[projections.length - 1] = UPDATE_TIME;
            param += "?";
            String sql = "insert into " + TABLE_HEAD + getClassName(cz)
                    + getInsertProjectionParam(projections) + " values(" + param
                    + ")";

            insertIntoTable(sql);
        }
    }

    /**
     * Returns one new object per row, made with the class's no-arg constructor. A row whose
     * instantiation throws InstantiationException or IllegalAccessException is left out. A null
     * cursor, which means the query failed, yields an empty list.
     */
    public List<T> getObjectFromTable(String selection,
                                      String[] selectionArgs, String sortOrder, String limit, Class<?> cz) {
        Field[] fields = getAllDeclaredFields(cz);
        String[] projections = getProjections(cz, fields);

        Cursor cursor = query(TABLE_HEAD + getClassName(cz), projections,
                selection, selectionArgs, sortOrder, limit);
        List<T> datas = new ArrayList<T>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    T d = (T) cz.newInstance();

                    for (Field field : fields) {
                        field.setAccessible(true);
                        // Columns are found by their mapped name, so field order here need not
                        // match column order.
                        String content = cursor.getString(cursor.getColumnIndex(getFieldName(field.getName())));

                        // Text is parsed back with the wrapper's valueOf, e.g. "42" becomes 42.
                        // Boolean.valueOf gives true only for "true", ignoring case.
                        if (field.getType() == int.class) {
                            field.setInt(d, Integer.valueOf(content));
                        } else if (field.getType() == long.class) {
                            field.setLong(d, Long.valueOf(content));
                        } else if (field.getType() == double.class) {
                            field.setDouble(d, Double.valueOf(content));
                        } else if (field.getType() == float.class) {
                            field.setFloat(d, Float.valueOf(content));
                        } else if (field.getType() == boolean.class) {
                            field.setBoolean(d, Boolean.valueOf(content));
                        } else if (field.getType() == byte.class) {
                            field.setByte(d, Byte.valueOf(content));
                        } else {
                            // other string field
                            try {
                                // For non-String field types, set throws and is ignored, leaving
                                // the value set by the constructor.
                                field.set(d, content);
                            } catch (Exception e) {
                            }
                        }
                    }

                    datas.add(d);

                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // Only the cursor is closed; query leaves the database handle open.
            cursor.close();
        }

        return datas;
    }

    /**
     * Resolves the table name from the class, e.g. ElnedexInfo maps to tbl_ElnedexInfo.
     */
    public void delete(Class<?> cz, String WhereClause, String[] whereArgs) {
        delete(TABLE_HEAD + getClassName(cz), WhereClause, whereArgs);
    }

    public void update(Class<?> cz, ContentValues value, String WhereClause,
                       String[] whereArgs) {
        update(TABLE_HEAD + getClassName(cz), value, WhereClause, whereArgs);
    }

    /**
     * Same column order as the insert and create paths, with update_time last.
     */
    private String[] getProjections(Class<?> c, Field[] fields) {
        String[] projections = new String[fields.length + 1];
        for (int n = 0; n < fields.length; n++) {
            projections[n] = getFieldName(fields[n].getName());
        }

        // add update time column to the last projection
        projections[projections.length - 1] = UPDATE_TIME;
        return projections;
    }

    /**
     * Walks up to Object, appending the superclass's fields after the class's own. Static fields
     * are included as well, so a static constant in a model class becomes a column too.
     */
    private static Field[] getAllDeclaredFields(Class<?> c) {
        if (null == c)
            return null;

        Field[] fields = c.getDeclaredFields();
        if (c.getSuperclass() != null) {
            Field[] superFields = getAllDeclaredFields(c.getSuperclass());
            fields = ListUtils.concat(fields, superFields);
        }

        // drop the runtime's internal shadow fields
        List<Field> fieldArrayList = new ArrayList<Field>();
        fieldArrayList.addAll(Arrays.asList(fields));

        List<Field> deleteList = new ArrayList<Field>();
        for(Field field: fieldArrayList) {
            // Matched on the field's string form rather than on its name.
            if(field.toString().contains("shadow$_klass_") || field.toString().contains("shadow$_monitor_")) {
                deleteList.add(field);
            }
        }

        fieldArrayList.removeAll(deleteList);

        fields = new Field[fieldArrayList.size()];
        fieldArrayList.toArray(fields);
        return fields;
    }

    /**
     * Keeps the last dot-separated segment, e.g. "com.elnedex.store.models.ElnedexInfo" becomes
     * "ElnedexInfo".
     */
    private String getClassName(Class<?> c) {
        if (c == null)
            return "";
        String className = c.getName();
        if (className.contains(".")) {
            String[] names = className.split("\\.");
            if (!ListUtils.isEmpty(names)) {
                className = names[names.length - 1];
            }
        }

        return className;
    }

    /**
     * Formats the date in the default time zone, so update_time has day precision only.
     */
    private String getSystemTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(new Date());
    }
}
