// Stand-in for Fabric (io.fabric.sdk.android): no reporting service here; with() only logs the
// kits.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/** Starts kits such as Crashlytics. */
public class Fabric {
    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "stand-in started " + kit.getClass().getSimpleName());
        }
    }
}
