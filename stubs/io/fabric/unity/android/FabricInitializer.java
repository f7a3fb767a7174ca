// Stand-in for Fabric's Unity plug-in initializer (Fabric is an outside service): it only logs
// that the app asked for Fabric.
package io.fabric.unity.android;

import android.content.Context;
import android.util.Log;

public class FabricInitializer {

    public enum Caller {
        Unity, Android
    }

    public static void initializeFabric(Context context, Caller caller) {
        Log.i("FabricInitializer", "initializeFabric for " + context.getPackageName() + " by " + caller);
    }
}
