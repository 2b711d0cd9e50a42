// Stand-in for io.fabric.sdk.android.Fabric (io.fabric.sdk.android:fabric), which no registry
// serves. It only remembers the kits it was given, in memory; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class Fabric {
    private static final Map<Class<? extends Kit>, Kit> kits = new LinkedHashMap<>();
    private static Fabric singleton;

    private Fabric() {
    }

    /**
     * Registers each kit under its class; a later kit of the same class replaces the earlier one.
     */
    public static synchronized Fabric with(Context context, Kit... kitsToAdd) {
        for (Kit kit : kitsToAdd) {
            kits.put(kit.getClass(), kit);
        }
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }

    /**
     * The kit registered for that class, or null before Fabric.with got one.
     */
    public static synchronized <T extends Kit> T getKit(Class<T> kitClass) {
        return kitClass.cast(kits.get(kitClass));
    }
}
