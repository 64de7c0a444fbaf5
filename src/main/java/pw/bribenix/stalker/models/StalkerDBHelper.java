/*
 * Supplies one shared SQLite helper for a database named MyDatabase at version 1, created lazily
 * by Companion.getInstance; the database gets no tables and no migrations.
 */
package pw.bribenix.stalker.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.jetbrains.anko.db.ManagedSQLiteOpenHelper;

public final class StalkerDBHelper extends ManagedSQLiteOpenHelper {

    public static final StalkerDBHelper.Companion Companion = new StalkerDBHelper.Companion();

    private static StalkerDBHelper instance;

    public static final class Companion {

        /**
         * Synchronized so concurrent first calls build a single helper; the constructor stores
         * itself in instance, so later calls reuse it, and it holds the application context rather
         * than the caller's.
         */
        public final synchronized StalkerDBHelper getInstance(Context ctx) {
            StalkerDBHelper i = StalkerDBHelper.instance;
            if(i == null) {
                Context applicationContext = ctx.getApplicationContext();
                i = new StalkerDBHelper(applicationContext);
            }

            return i;
        }

        private Companion() {
        }
    }

    private StalkerDBHelper(Context context) {
        super(context, "MyDatabase", null, 1);
        instance = this;
    }


    @Override
    public void onCreate(SQLiteDatabase database) {
        // No tables are created here.
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // No migrations are needed.
    }


}
