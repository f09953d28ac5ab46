package biz.drarenor.iwc.sqlsharedpreference;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

/**
 * The wrapper of the SQL Statements. This class should be able to
 * create the table, replace the specific record and query the record.
 */
class SqlStatements {

    /**
     * Builds the quoted identifier of the table for the given file/table name.
     *
     * @param tableName name of file/table
     * @return the quoted table identifier
     */
    private static String tableIdentifier(String tableName) {
        // The prefix keeps preference tables apart from other tables, and doubling embedded quotes
        // keeps any name inside one quoted identifier.
        return "\"" + ("SQL_SHARED_PREFERENCE_" + tableName).replace("\"", "\"\"") + "\"";
    }

    /**
     * This method will create a table with 4 columns, which has the following type:
     * -key: TEXT PRIMARY KEY NOT NULL
     * -value: TEXT
     * -object_type TEXT NOT NULL
     * -time_stamp INTEGER NOT NULL
     *
     * @param tableName name of file/table
     * @param database Sqlite database to create new table
     */
    static void createTable(String tableName, SQLiteDatabase database) {
        // IF NOT EXISTS makes repeated creation harmless.
        database.execSQL(
                String.format("CREATE TABLE IF NOT EXISTS %s (" +
                                "[key] TEXT PRIMARY KEY NOT NULL," +
                                "[value] TEXT," +
                                "[object_type] TEXT NOT NULL," +
                                "[time_stamp] INTEGER NOT NULL" +
                                ")",
                        tableIdentifier(tableName))
        );
    }

    /**
     * This method will remove all records of the table.
     *
     * @param tableName name of the table to be cleared
     * @param database Sqlite database containing the table
     */
    static void clearTable(String tableName, SQLiteDatabase database) {
        // Removes every row but keeps the table itself.
        database.execSQL(
                String.format("DELETE FROM %s",
                        tableIdentifier(tableName))
        );
    }

    /**
     * This method will insert or replace record based on the key
     *
     * @param tableName name of the table/file.
     * @param key key of value pair.
     * @param value value of value pair.
     * @param objectType type of the value, the method will save this string and indicate
     *                   class type for other method during general query.
     * @param database Sqlite database to insert record
     */
    static void replaceRecord(String tableName, String key, String value, String objectType, SQLiteDatabase database) {
        // REPLACE deletes any row with the same key and inserts a new one, refreshing time_stamp
        // to the current epoch milliseconds.
        database.execSQL(
                String.format("REPLACE INTO %s(key,value,object_type,time_stamp) VALUES(?,?,?,?)",
                        tableIdentifier(tableName)), new Object[]{key, value, objectType,
                        new Date().getTime()}
        );
    }

    /**
     * This method will remove the record based on the specified key
     *
     * @param tableName name of the table/file containing wanted record
     * @param key key of record to be removed
     * @param database Sqlite database to delete record from
     */
    static void deleteRecord(String tableName, String key, SQLiteDatabase database) {
        database.execSQL(
                String.format("DELETE FROM %s Where key = ?",
                        tableIdentifier(tableName)), new Object[]{key}
        );
    }

    /**
     * -Column 1:time_stamp of specific key in the user-specified table.
     *
     * @param tableName name of the table/file containing wanted record
     * @param key key of wanted record
     * @param database Sqlite database to query from
     * @return Cursor Cursor object with the column mentioned above. If no corresponding key
     * exist, the cursor will not have any record.
     */
    static Cursor queryTimestamp(String tableName, String key, SQLiteDatabase database) {
        // Key values are bound as arguments; only the quoted table name is formatted into the SQL.
        return database.rawQuery(
                String.format("SELECT time_stamp FROM %s WHERE key = ?"
                        , tableIdentifier(tableName)),
                new String[]{key}
        );
    }

    /**
     * -Column 1:Key of each record in the specific table.
     * -Column 2:Value in string format.
     * -Column 3:Object type in string format.
     *
     * @param tableName name of the table/file containing wanted record
     * @param database Sqlite database to query from
     * @return Cursor Cursor object with the columns mentioned above.
     */
    static Cursor queryAll(String tableName, SQLiteDatabase database) {
        return database.rawQuery(
                String.format("SELECT key,value,object_type FROM %s",
                        tableIdentifier(tableName)),
                new String[]{}
        );
    }

    /**
     * -Column 1:key of the record in the specific table with the assigned key.
     * -Column 2:Value in string format with the assigned key.
     * -Column 3:Object type in string format with the assigned key.
     *
     * @param tableName name of the table/file containing wanted record
     * @param key key of wanted record
     * @param database Sqlite database to query from
     * @return Cursor Cursor object with the column mentioned above. If no corresponding key
     * exist, the cursor will not have any record.
     */
    static Cursor queryRecord(String tableName, String key, SQLiteDatabase database) {
        return database.rawQuery(
                String.format("SELECT key,value,object_type FROM %s Where key = ?",
                        tableIdentifier(tableName)),
                new String[]{key}
        );
    }

}
