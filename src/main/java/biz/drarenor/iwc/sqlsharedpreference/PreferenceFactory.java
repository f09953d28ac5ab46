package biz.drarenor.iwc.sqlsharedpreference;

import android.content.Context;

/**
 * A class that responsible of creating a preference store at file/table level.
 * A table name need to be supplied to fetch/store key-value pairs.
 * Default table name is the package name.
 */
public class PreferenceFactory {

    /**
     * Opens or creates a preference store for the given table name.
     * The default table name is the package name.
     *
     * @param tableName the table, or file, to be open/created.
     *
     * @return created preference store instance
     */
    public static PreferenceStore open(String tableName, Context context) {
        String new_table_name;
        // A null or empty name falls back to the package name, so each app gets one default table.
        if (tableName == null || tableName.length() <= 0) {
            new_table_name = context.getPackageName();
        } else {
            new_table_name = tableName;
        }

        // A new store object is built on every call.
        return new SqlPreferences(context, new_table_name);
    }

}
