/*
 * Gives shared access to a prebuilt SQLite database shipped as a raw resource. The first
 * getInstance copies that file into the app's databases directory if it is absent, then opens it
 * with an empty create SQL, so the helper creates no tables itself. removeInstance closes and
 * drops the shared helper so that a later call builds a new one.
 */
package com.elnedex.store.db;

import android.content.Context;

import com.elnedex.store.R;
import com.elnedex.store.models.ElnedexInfo;
import com.elnedex.store.utils.Logcat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ElnedexInfoDBHelper extends DBBaseHelper<ElnedexInfo>{

    private static final String TAG = "ElnedexInfoDBHelper";
    private static ElnedexInfoDBHelper instance = null;

    public static ElnedexInfoDBHelper getInstance(Context context) {
        if(instance == null) {
            // The copy must come before the helper opens the database. Otherwise SQLiteOpenHelper
            // would create an empty file at the same path, and the copy would be skipped because
            // the file exists.
            copyDatabaseFile(context);

            instance = new ElnedexInfoDBHelper(context, MAIN_APPS_DB_NAME, "");
        }

        return instance;
    }
    private static final String MAIN_APPS_DB_NAME = "carappslist.db";
    public static void removeInstance() {
        if(instance != null) {
            instance.closeDb();
            instance = null;
        }
    }

    public ElnedexInfoDBHelper(Context context, String name, Class<?>... cz) {
        super(context, name, cz);
    }

    public ElnedexInfoDBHelper(Context context, String name, String createTableSql) {
        super(context, name, createTableSql);
    }


    // Copies the bundled database from raw resources into the app's databases directory if not present
    public static void copyDatabaseFile(Context context) {
        // Derives the databases directory from the files directory, e.g. "/data/data/pkg/files"
        // becomes "/data/data/pkg/databases/".
        String databaseFileName = context.getFilesDir().toString().replace("/files", "/databases/");
        File file = new File(databaseFileName);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File dest = new File(file, MAIN_APPS_DB_NAME);
        // An existing file is never overwritten, so a newer bundled resource is not copied over
        // it.
        if (dest.exists()) {
            Logcat.d(TAG, "dest.exists!");
        } else {
            try {
                if (dest.exists()) {
                    dest.delete();
                }

                InputStream is = context.getResources().openRawResource(R.raw.carappslist);
                FileOutputStream fos = new FileOutputStream(dest);
                byte[] buffer = new byte[1024];
                int count = 0;
                // read returns -1 at end of stream, which ends the loop after the last chunk.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Removing a partly written file lets the next call try the copy again.
                dest.delete();
            }
        }
    }
}
