// Stand-in for LitePal (org.litepal), which no registry serves: keeps the app's one SQLite database.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {

    private static Context context;
    private static SQLiteDatabase database;

    /** Called once from the Application; the database file is opened on first use. */
    public static synchronized void initialize(Context ctx) {
        if (database != null) {
            database.close();
            database = null;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** The app's database, used by DataSupport. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
