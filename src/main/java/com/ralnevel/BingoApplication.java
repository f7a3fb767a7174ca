/*
 * Application startup hook: runs the parent application's own onCreate first, then initializes
 * Fabric, naming Android as the caller.
 */
package com.ralnevel;

import com.selnovel.openapi.AthenaApplication;

import io.fabric.unity.android.FabricInitializer;

public class BingoApplication extends AthenaApplication {

    static final String TAG = "Fabric";

    @Override
    public void onCreate() {
        super.onCreate();

        FabricInitializer.initializeFabric(this, FabricInitializer.Caller.Android);
    }
}
