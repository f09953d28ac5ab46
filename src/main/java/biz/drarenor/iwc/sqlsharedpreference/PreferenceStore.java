/*
 * Marker interface: a store offering the full SharedPreferences API, with no members of its own.
 */
package biz.drarenor.iwc.sqlsharedpreference;

import android.content.SharedPreferences;

public interface PreferenceStore extends SharedPreferences {
}
