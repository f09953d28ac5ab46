/*
 * Checks under Robolectric that every layout declared on R.layout inflates in a themed context,
 * and that each contains the ids the lookup data names, with the right view class. The single test
 * first inflates all layouts into a map sorted by name, recording any inflation error instead of
 * stopping. It then reads layout-lookups.txt line by line: "=" lines register extra type names,
 * and every other line's entries are checked through find. All problems are gathered into one
 * list, so a single run reports every broken layout at once.
 */
package biz.drarenor.iwc.bossattraction.resources;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import biz.drarenor.iwc.bossattraction.R;

/**
 * Every layout of R inflates in the app's theme, and has the views that src/main/java looks up in it, of the type the
 * code casts them to. The data, layout-lookups.txt, comes from a scan of the code: per layout, `[root/]id[:Type]`
 * (no type = View; a root is the view a holder is handed and looks in; layout `*` = some layout).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflatesWithTheViewsTheCodeLooksUpInIt() throws Exception {
        // The ContextThemeWrapper with AppTheme lets layouts that reference theme attributes
        // resolve them, which the bare application context would not supply.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // One FrameLayout serves as the parent for every layout, so each root gets layout params
        // of that kind; attachToRoot is false, so nothing is ever added to it.
        FrameLayout parent = new FrameLayout(inflater.getContext());
        List<String> failures = new ArrayList<>();
        // A TreeMap orders layouts by name, so "*" lookups walk them in the same order on every
        // run.
        Map<String, View> layouts = new TreeMap<>();
        // Every public static field of R.layout is one layout id; getInt(null) reads the static
        // value.
        for (Field field : R.layout.class.getFields()) {
            try {
                layouts.put(field.getName(), inflater.inflate(field.getInt(null), parent, false));
            } catch (RuntimeException e) {
                // A layout that throws is left out of the map, so later lines naming it fall into
                // the "no inflatable layout" case instead of failing in some other way.
                failures.add(field.getName() + " does not inflate: " + e);
            }
        }

        // Keys are the simple class name, the text after the last dot, so "= com.example.Chart"
        // lets entries write ":Chart". A type must be declared before the first entry that uses
        // it, or find reports "no class".
        Map<String, Class<?>> types = new HashMap<>();
        int checked = 0;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/layout-lookups.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] words = line.split(" ");
                if (line.startsWith("#")) continue;
                if (words[0].equals("=")) {
                    for (int i = 1; i < words.length; i++) {
                        types.put(words[i].substring(words[i].lastIndexOf('.') + 1), Class.forName(words[i]));
                    }
                    continue;
                }
                // With "*" an entry passes if any inflated layout has it; otherwise only the named
                // layout is checked, and a name absent from the map puts null in the list.
                Collection<View> roots = words[0].equals("*") ? layouts.values()
                        : Collections.singletonList(layouts.get(words[0]));
                // A null root means the layout is not in R or failed to inflate; the whole line is
                // then reported once and its entries are not counted.
                if (roots.contains(null)) {
                    failures.add("R has no inflatable layout " + words[0]);
                    continue;
                }
                // checked counts the entries tried, whether they pass or not.
                for (int i = 1; i < words.length; i++, checked++) {
                    String failure = find(roots, words[i], types);
                    if (failure != null) failures.add(words[0] + ": " + failure);
                }
            }
        }
        // A floor of more than 1000 lookups keeps a truncated or nearly empty data file from
        // passing the test with almost nothing checked.
        assertTrue("only " + checked + " lookups read", checked > 1000);
        assertTrue(failures.size() + " failures:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /** Null when some root has the view at the entry's path with the entry's type, else what is wrong. */
    private static String find(Collection<View> roots, String entry, Map<String, Class<?>> types) throws Exception {
        // Splitting on both "/" and ":" puts the id path first and the type name last, e.g.
        // "header/title:TextView" gives [header, title, TextView].
        String[] path = entry.split("[/:]");
        String type = entry.contains(":") ? entry.substring(entry.indexOf(':') + 1) : "View";
        Class<?> cls = types.get(type);
        // A registered type wins; otherwise the name is tried in android.widget, then
        // android.view, then android.webkit, and once one loads cls is non-null, so the later
        // packages are skipped.
        for (String pkg : new String[] {"android.widget.", "android.view.", "android.webkit."}) {
            if (cls == null) {
                try {
                    cls = Class.forName(pkg + type);
                } catch (ClassNotFoundException e) {
                    // next package
                }
            }
        }
        if (cls == null) return entry + ": no class " + type;
        // When a type is given, the last split element is that type and not an id, so for
        // "header/title:TextView" only 2 segments are walked.
        int segments = entry.contains(":") ? path.length - 1 : path.length;
        String found = "missing";
        for (View root : roots) {
            View view = root;
            // Each segment searches inside the view the previous one found, so "header/title"
            // looks for title within header; the walk stops as soon as a segment finds nothing.
            for (int s = 0; s < segments && view != null; s++) {
                Field id;
                try {
                    id = R.id.class.getField(path[s]);
                } catch (NoSuchFieldException e) {
                    // An id name missing from R fails the entry for every root, so find returns at
                    // once without trying the other roots.
                    return entry + ": R has no id " + path[s];
                }
                view = view.findViewById(id.getInt(null));
            }
            // isInstance is false for null, so a missing view never passes; the first root that
            // matches ends the search.
            if (cls.isInstance(view)) return null;
            // If no root matches, the message names the class found at the path in the last root
            // that had one, or stays "missing" when no root had it.
            if (view != null) found = "a " + view.getClass().getName();
        }
        return entry + " is " + found;
    }
}
