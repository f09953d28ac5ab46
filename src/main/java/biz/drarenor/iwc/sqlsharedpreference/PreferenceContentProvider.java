/*
 * Exposes a table-per-name key-value store in one SQLite database through content URIs, mapping
 * each URI path to a call on SqlStatements. Query and delete read the table name from the
 * selection argument and the key from selectionArgs[0], while insert reads both from
 * ContentValues. Each write runs in its own transaction and is rolled back if SQLException is
 * thrown. The matchers are built in onCreate, so every other method depends on it having run
 * first.
 */
package biz.drarenor.iwc.sqlsharedpreference;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class PreferenceContentProvider extends ContentProvider {

    /**
     * Static, so every provider instance in the process shares one helper, which is created only
     * on the first onCreate.
     */
    private static DatabaseHelper databaseHelper;
    private UriMatcher queryMatcher;
    private UriMatcher replaceMatcher;
    private UriMatcher deleteMatcher;

    @Override
    public boolean onCreate() {
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(getContext());
        }
        // Each matcher maps a path under the resource authority to a code, and each matcher keeps
        // its own code space. A URI with no match gives NO_MATCH, so no switch case runs and the
        // default result is returned.
        String authorities = getAuthority(getContext());
        queryMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        queryMatcher.addURI(authorities, "query", 0);
        queryMatcher.addURI(authorities, "query_all", 1);
        queryMatcher.addURI(authorities, "timestamp", 2);

        replaceMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        replaceMatcher.addURI(authorities, "replace", 0);
        replaceMatcher.addURI(authorities, "create_table", 1);

        deleteMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        deleteMatcher.addURI(authorities, "delete", 0);
        deleteMatcher.addURI(authorities, "delete_all", 1);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor result = null;
        // For example, path "query" with selection "settings" and args {"theme"} reads the row
        // with key "theme" from table SQL_SHARED_PREFERENCE_settings. If an argument is missing,
        // the cursor stays null.
        switch (queryMatcher.match(uri)) {
            case 0: {
                if (selection != null && selectionArgs != null && selectionArgs.length>=1) {
                    result = SqlStatements.queryRecord(selection, selectionArgs[0],
                            databaseHelper.getDatabase());
                }
                break;
            }
            case 1: {
                // A non-null selectionArgs is required here, but none of its elements are read.
                if (selection != null && selectionArgs != null) {
                    result = SqlStatements.queryAll(selection, databaseHelper.getDatabase());
                }
                break;
            }
            case 2: {
                if (selection != null && selectionArgs != null&& selectionArgs.length>=1) {
                    result = SqlStatements.queryTimestamp(selection, selectionArgs[0],
                            databaseHelper.getDatabase());
                }
                break;
            }
        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Null values, an unmatched URI and a failed write all give a null URI, so callers cannot
        // tell them apart.
        if(values==null){
            return null;
        }
        Uri result = null;
        switch (replaceMatcher.match(uri)) {
            case 0: {
                // The ContentValues keys must be exactly "TABLE_NAME_KEY", "key", "value" and
                // "object_type".
                result = insertRecord(values.getAsString("TABLE_NAME_KEY"), values.getAsString("key"), values.getAsString("value"),
                        values.getAsString("object_type"),
                        databaseHelper.getDatabase());
                break;
            }
            case 1: {
                result = createTable(values.getAsString("TABLE_NAME_KEY"), databaseHelper.getDatabase());
                break;
            }
        }
        return result;
    }

    private Uri createTable(String tableName, SQLiteDatabase database) {
        try {
            database.beginTransaction();
            SqlStatements.createTable(tableName, databaseHelper.getDatabase());
            database.setTransactionSuccessful();
            // The finally block runs before this return, and endTransaction commits because the
            // transaction was marked successful. On SQLException the mark is skipped, so the
            // change is rolled back and null is returned.
            return Uri.parse("content://CreateSuccess");
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return null;
    }

    private Uri insertRecord(String tableName, String key, String value, String objectType, SQLiteDatabase database) {
        try {
            database.beginTransaction();
            SqlStatements.replaceRecord(tableName, key, value, objectType,
                    database);
            database.setTransactionSuccessful();
            return Uri.parse("content://InsertSuccess");
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The result is a status code, not a row count: 419 means arguments are missing and 400
        // means SQL failed. An unmatched URI keeps the initial 200.
        int result = 200;
        switch (deleteMatcher.match(uri)) {
            case 0: {
                if (selection == null || selectionArgs == null || selectionArgs.length < 1) {
                    result = 419;
                } else {
                    result = deleteRecord(selection, selectionArgs[0], databaseHelper.getDatabase());
                }
                break;
            }
            case 1:
                if(selection == null){
                    result = 419;
                }else{
                    result = deleteAllRecords(selection, databaseHelper.getDatabase());
                }
                break;
        }
        return result;
    }

    private int deleteRecord(String tableName, String key, SQLiteDatabase database) {
        // Deleting a key that does not exist raises no error and still returns 200.
        int result = 200;
        try {
            database.beginTransaction();
            SqlStatements.deleteRecord(tableName, key, databaseHelper.getDatabase());
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            result = 400;
        }finally {
            database.endTransaction();
        }
        return result;
    }

    private int deleteAllRecords(String tableName, SQLiteDatabase database) {
        int result = 200;
        try {
            database.beginTransaction();
            SqlStatements.clearTable(tableName, databaseHelper.getDatabase());
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            result = 400;
        }finally {
            database.endTransaction();
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing is changed here; updates go through insert with the "replace" path, which
        // overwrites by key.
        return 0;
    }

    /**
     * Reads the authority of this provider from the string resource.
     *
     * @param context
     *         The context to be used to access the resources
     * @return A string indicates the authority
     */
    public static String getAuthority(Context context) {
        // URIs built by callers must use this same authority, or no matcher will recognize them.
        String defaultAuthority = context.getString(R.string.sql_shared_preference_authorities);
        return defaultAuthority;
    }
}
