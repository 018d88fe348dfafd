// Stand-in for the crash reporter's Fabric entry point (io.fabric.sdk.android.Fabric); crash reporting is an outside service.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /** Would start the given kits; does nothing here. */
    public static void with(Context context, Object... kits) {
    }
}
