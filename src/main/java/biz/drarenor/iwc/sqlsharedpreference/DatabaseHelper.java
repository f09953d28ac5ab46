package biz.drarenor.iwc.sqlsharedpreference;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the one database that holds every preference table. Tables are made on demand (the
 * create_table call of PreferenceContentProvider), so a new database starts empty.
 */
class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "sql_shared_preference.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which does nothing, so existing tables
     * stay as they are.
     */
    private static final int DATABASE_VERSION = 1;

    DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Left empty because every table is made when first asked for, so a new database file starts
     * with no tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The database, opened for writing on first use and kept open after.
     */
    SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }
}
