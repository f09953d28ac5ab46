// Stand-in for Fabric: with(context, kits) starts the given kits for the app; a kit asks getKit
// whether it has been started.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Fabric {
    private static Fabric instance;

    private final Context context;
    private final List<Object> kits = new ArrayList<Object>();

    private Fabric(Context context) {
        this.context = context;
    }

    /**
     * The first call sets Fabric up; kits given later are added to it.
     */
    public static synchronized Fabric with(Context context, Object... kits) {
        if (instance == null) {
            instance = new Fabric(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        for (Object kit : kits) {
            if (kit != null && getKit(kit.getClass()) == null) {
                instance.kits.add(kit);
            }
        }
        return instance;
    }

    /**
     * The started kit of this class, or null.
     */
    public static synchronized <T> T getKit(Class<T> kitClass) {
        // Before the first with, this stub's getKit gives null, unlike Fabric, which throws
        // IllegalStateException.
        if (instance == null) {
            return null;
        }
        for (Object kit : instance.kits) {
            if (kitClass.isInstance(kit)) {
                return kitClass.cast(kit);
            }
        }
        return null;
    }

    public Context getContext() {
        return context;
    }
}
