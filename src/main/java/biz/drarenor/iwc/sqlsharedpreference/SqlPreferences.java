/*
 * Implements SharedPreferences over a content provider reached through URIs built from
 * PreferenceContentProvider's authority. Reads fetch one row, or all rows, of this preference's
 * table, decrypt the value text and parse it by its stored type name. An Editor gathers typed
 * changes in memory, and commit sends them as replace and delete calls. Commit runs a requested
 * clear before the pending writes, then tells registered listeners once per changed key; apply
 * runs the same commit later on a single background thread shared by every instance. The listener
 * set is guarded by this object's lock, and each Editor has its own lock over its pending map.
 */
package biz.drarenor.iwc.sqlsharedpreference;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * SharedPreferences backed by a content provider. Each preference name is its own table, and rows
 * hold CryptoHelper.sha256Hex of the key, the aesEncrypt'ed value text and the ValueType name
 * used to parse it back.
 */
public class SqlPreferences implements PreferenceStore {

    /**
     * Static, so apply calls from every instance and editor queue on one worker thread, and their
     * commits run one at a time in submission order.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();

    private Context context;
    private ContentResolver resolver;
    private String preferenceName;
    /**
     * Listeners to call after a successful commit; every read and change of this set goes through
     * the write lock of lock.
     */
    private Set<SharedPreferences.OnSharedPreferenceChangeListener> listeners = new HashSet<>();
    /**
     * Guards listeners only; it is distinct from the lock each Editor holds over its own pending
     * map.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private Gson gson = new Gson();

    public SqlPreferences(Context context, String preferenceName) {
        this.context = context;
        this.preferenceName = preferenceName;
        this.resolver = context.getContentResolver();
        // Runs on every construction, so the table name is sent to the provider before any read or
        // write is made through this instance.
        createTable(preferenceName);
    }

    private void createTable(String tableName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("TABLE_NAME_KEY", tableName);
        resolver.insert(createTableUri(), contentValues);
    }

    /**
     * Builds a fresh map on each call, so a caller may change it without touching stored data; a
     * row whose value parses to null is left out rather than added.
     */
    private Map<String, Object> readAll() {

        Map<String, Object> rtnMap = new HashMap<>();

        Cursor cursor = null;

        try {
            // The provider answers query_all only when selectionArgs is non-null, even if empty.
            cursor = resolver.query(queryAllUri(), null, preferenceName, new String[0], null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Object o = null;
                    // The stored type name picks the parser, so it must be a ValueType constant
                    // name, as writePending stores it with name().
                    ValueType type = ValueType.valueOf(cursor.getString(cursor.getColumnIndex("object_type")));
                    String string = cursor.getString(cursor.getColumnIndex("value"));
                    // Decrypted before parsing because writePending encrypts the text form of each
                    // value.
                    string = CryptoHelper.aesDecrypt(context, string);
                    switch (type) {
                        case StringType:
                            o = string;
                            break;
                        case IntegerType:
                            o = parseInt(string);
                            break;
                        case LongType:
                            o = parseLong(string);
                            break;
                        case FloatType:
                            o = parseFloat(string);
                            break;
                        case BooleanType:
                            o = Boolean.valueOf(string);
                            break;
                        case StringSetType:
                            // Sets were written as JSON arrays by Gson and are read back the same
                            // way, e.g. the text ["a","b"] gives a set of two strings.
                            o = gson.fromJson(string, new TypeToken<Set<String>>(){}.getType());
                            break;
                        default:
                            o = string;
                            break;
                    }
                    String originKey = cursor.getString(0);
                    // Null comes from a failed numeric parse, e.g. LongType text "x", or from JSON
                    // text null, and such a row is skipped.
                    if (o != null) {
                        rtnMap.put(originKey, o);
                    }
                } while(cursor.moveToNext());
            }
        } catch(SQLException e) {
            // A provider SQL error is printed, and whatever rows were read before it are still
            // returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rtnMap;
    }

    /**
     * Returns null instead of throwing on text that is not a float, so callers can fall back to
     * their default; parseLong and parseInt work the same way.
     */
    private Float parseFloat(String string) {
        try {
            return Float.valueOf(string);
        } catch (NumberFormatException ignore) {}
        return null;
    }

    private Long parseLong(String string) {
        try {
            return Long.valueOf(string);
        } catch (NumberFormatException ignore) {}
        return null;
    }

    private Integer parseInt(String string) {
        try {
            return Integer.valueOf(string);
        } catch (NumberFormatException ignore) {}
        return null;
    }

    /**
     * Looks up one key by its SHA-256 hex form and returns the decrypted text of the first
     * matching row, or null when none matches; every getter below treats null as absent.
     */
    private String queryValue(String key) {
        String rtnValue = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(queryUri(), null, preferenceName, new String[]{CryptoHelper.sha256Hex(key)}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String value = cursor.getString(cursor.getColumnIndex("value"));
                value = CryptoHelper.aesDecrypt(context, value);
                rtnValue = value;
            }
        } finally {
          if (cursor != null) {
              cursor.close();
          }
        }
        return rtnValue;
    }

    @Override
    public Map<String, ?> getAll() {
        return readAll();
    }

    @Override
    public String getString(String s, String s1) {
        // Returns the stored text whatever its stored type, e.g. an int saved as 42 reads back as
        // "42".
        String queryValue = queryValue(s);
        if (queryValue == null) {
            return s1;
        }
        return queryValue;
    }

    @Override
    public Set<String> getStringSet(String s, Set<String> defaultValues) {
        String queryValue = queryValue(s);
        if (queryValue == null) {
            return defaultValues;
        }
        // Gson gives null for the text null, which also falls back to the default.
        Set<String> result = gson.fromJson(queryValue, new TypeToken<Set<String>>(){}.getType());
        if (result == null) {
            return defaultValues;
        }
        return result;
    }

    @Override
    public int getInt(String s, int i) {
        String queryValue = queryValue(s);
        if (queryValue == null) {
            return i;
        }
        // Text that does not fit an int falls back to i, e.g. a long stored as 5000000000 or a
        // float stored as 1.5.
        Integer ret = parseInt(queryValue);
        return ret != null? ret : i;
    }

    @Override
    public long getLong(String s, long l) {
        String queryValue = queryValue(s);
        if (queryValue == null) {
            return l;
        }
        Long ret = parseLong(queryValue);
        return ret != null? ret : l;
    }

    @Override
    public float getFloat(String s, float v) {
        String queryValue = queryValue(s);
        if (queryValue == null) {
            return v;
        }
        // Any stored number text parses, e.g. an int stored as 42 reads back as 42.0f.
        Float ret = parseFloat(queryValue);
        return ret != null? ret : v;
    }

    @Override
    public boolean getBoolean(String s, boolean b) {
        String queryValue = queryValue(s);
        if (queryValue == null) {
            return b;
        }
        // Boolean.valueOf gives true only for "true" in any letter case, so any other stored text,
        // such as "1", reads as false rather than as b.
        Boolean ret = Boolean.valueOf(queryValue);
        return ret != null? ret : b;
    }

    @Override
    public boolean contains(String s) {
        // True whenever a row exists for the hashed key, whatever value type that row holds.
        return queryValue(s) != null;
    }

    @Override
    public SharedPreferences.Editor edit() {
        // Each call returns a new Editor with its own empty pending map, so changes made on
        // separate editors are not merged before commit.
        return new Editor();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        try {
            lock.writeLock().lock();
            listeners.add(onSharedPreferenceChangeListener);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        try {
            lock.writeLock().lock();
            listeners.remove(onSharedPreferenceChangeListener);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Calls each listener once per key in data, removed keys included, then empties data. Commit
     * passes its pending map here, so a later commit on that editor neither writes nor reports the
     * same changes again.
     */
    private void notifyChanged(Map<String, TypedValue> data) {
        try {
            lock.writeLock().lock();
            // Iterating a copy lets a listener register or unregister from inside its callback
            // without disturbing this loop; the reentrant write lock lets this thread take the
            // lock again for that.
            for (SharedPreferences.OnSharedPreferenceChangeListener listener : new HashSet<>(listeners)) {
                Set<String> stringSet = data.keySet();
                for (String s : stringSet) {
                    // Listeners run on the thread that committed, which for apply is the shared
                    // executor thread.
                    listener.onSharedPreferenceChanged(SqlPreferences.this, s);
                }
            }
            data.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Rebuilt on each call from the provider authority for this context; each method below appends
     * one operation path to it.
     */
    public String baseUri() {
        return "content://" + PreferenceContentProvider.getAuthority(context);
    }

    public Uri queryUri() {
        return Uri.parse(baseUri() + "/query");
    }

    public Uri queryAllUri() {
        return Uri.parse(baseUri() + "/query_all");
    }

    public Uri replaceUri() {
        return Uri.parse(baseUri() + "/replace");
    }

    public Uri createTableUri() {
        return Uri.parse(baseUri() + "/create_table");
    }

    public Uri deleteUri() {
        return Uri.parse(baseUri() + "/delete");
    }

    public Uri deleteAllUri() {
        return Uri.parse(baseUri() + "/delete_all");
    }

    /**
     * Pairs a pending value with the ValueType that decides how writePending encodes it and how
     * readAll parses it back.
     */
    private class TypedValue {
        public TypedValue(Object value, ValueType type) {
            this.value = value;
            this.type = type;
        }

        public Object value;
        public ValueType type;
    }

    private class Editor implements SharedPreferences.Editor {

        /**
         * Keyed by the plain key, so a later put for the same key replaces the earlier one; a null
         * entry means delete.
         */
        private Map<String, TypedValue> pending = new HashMap<>();

        /**
         * Separate from the outer lock. Commit holds it across writePending, which takes it again,
         * as a ReentrantReadWriteLock write lock allows on one thread.
         */
        private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

        /**
         * Set by clear and reset only after the table has been emptied during commit.
         */
        private boolean clearRequested = false;

        @Override
        public SharedPreferences.Editor putString(String s, String s2) {
            try {
                lock.writeLock().lock();
                // A null s2 is kept as a null value, which writePending turns into a delete.
                pending.put(s, new TypedValue(s2, ValueType.StringType));
            } finally {
                lock.writeLock().unlock();
            }
            return this;
        }

        @Override
        public SharedPreferences.Editor putStringSet(String s, Set<String> strings) {
            try {
                lock.writeLock().lock();
                pending.put(s, new TypedValue(strings, ValueType.StringSetType));
            } finally {
                lock.writeLock().unlock();
            }
            return this;
        }

        @Override
        public SharedPreferences.Editor putInt(String s, int i) {
            try {
                lock.writeLock().lock();
                pending.put(s, new TypedValue(i, ValueType.IntegerType));
            } finally {
                lock.writeLock().unlock();
            }
            return this;
        }

        @Override
        public SharedPreferences.Editor putLong(String s, long l) {
            try {
                lock.writeLock().lock();
                pending.put(s, new TypedValue(l, ValueType.LongType));
            } finally {
                lock.writeLock().unlock();
            }
            return this;
        }

        @Override
        public SharedPreferences.Editor putFloat(String s, float v) {
            try {
                lock.writeLock().lock();
                pending.put(s, new TypedValue(v, ValueType.FloatType));
            } finally {
                lock.writeLock().unlock();
            }
            return this;
        }

        @Override
        public SharedPreferences.Editor putBoolean(String s, boolean b) {
            try {
                lock.writeLock().lock();
                pending.put(s, new TypedValue(b, ValueType.BooleanType));
            } finally {
                lock.writeLock().unlock();
            }
            return this;
        }

        @Override
        public SharedPreferences.Editor remove(String s) {
            // delete null values
            try {
                lock.writeLock().lock();
                // A null entry, rather than a missing one, makes writePending delete the row for
                // s.
                pending.put(s, null);
            } finally {
                lock.writeLock().unlock();
            }
            return this;
        }

        @Override
        public SharedPreferences.Editor clear() {
            // Only flags the clear; nothing is deleted until commit.
            synchronized (this) {
                clearRequested = true;
                return this;
            }
        }

        @Override
        public boolean commit() {
            try {
                lock.writeLock().lock();
                boolean ret;
                // The table is emptied before pending puts are written, so clear().putInt(k,
                // 1).commit() sends the write for k after the delete.
                if (clearRequested) {
                    // If this delete does not succeed, pending is not written, ret stays false and
                    // clearRequested stays set for the next commit.
                    ret = deleteAll();
                    if (ret) {
                        synchronized (this) {
                            clearRequested = false;
                        }
                        ret = writePending();
                    }
                } else {
                    ret = writePending();
                }
                // Listeners hear of changes only when every step succeeded. On failure pending is
                // kept, and rows written before the failing step are not rolled back.
                if (ret) {
                    notifyChanged(pending);
                }
                return ret;
            } finally {
                lock.writeLock().unlock();
            }
        }

        @Override
        public void apply() {
            Runnable task = new Runnable() {
                @Override public void run() {
                    // Runs later on the shared executor, so its result is dropped, and a value put
                    // now cannot be read back until the task has run.
                    commit();
                }
            };

            executor.execute(task);
        }

        private boolean deleteAll() {
            int ret = resolver.delete(deleteAllUri(), preferenceName, null);
            // Success only when the provider returns exactly 200 from the delete.
            return ret == 200;
        }

        private boolean writePending() {
            try {
                lock.writeLock().lock();

                // The loop goes on after a failed key so every pending key is tried, and a single
                // failure makes the whole result false.
                boolean successed = true;
                Set<String> uniqueKeys = pending.keySet();
                for (String key : uniqueKeys) {
                    TypedValue typedValue = pending.get(key);
                    String sha256Key = CryptoHelper.sha256Hex(key);

                    // Covers both remove and puts of null, e.g. putString(k, null).
                    if (typedValue == null || typedValue.value == null) {
                        // delete null value
                        int ret = resolver.delete(deleteUri(), preferenceName, new String[]{sha256Key});
                        if (ret != 200) {
                            successed = false;
                        }
                        continue ;
                    }

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("TABLE_NAME_KEY", preferenceName);
                    contentValues.put("key", sha256Key);
                    // String sets are stored as JSON arrays; other values as their String.valueOf
                    // text before encryption, e.g. putInt 42 as "42" and putFloat 1.5f as "1.5".
                    contentValues.put("value", CryptoHelper.aesEncrypt(context, typedValue.type == ValueType.StringSetType ? gson.toJson(typedValue.value) : String.valueOf(typedValue.value)));
                    contentValues.put("object_type", typedValue.type.name());
                    Uri uri = resolver.insert(replaceUri(), contentValues);
                    // A null Uri from the provider counts as a failed write.
                    if (uri == null) {
                        successed = false;
                    }
                }
                return successed;
            } finally {
                lock.writeLock().unlock();
            }
        }
    }
}
