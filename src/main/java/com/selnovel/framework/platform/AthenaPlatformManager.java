/*
 * Lazily created single instance that hands out the current Activity held by PlatformModule, so
 * framework code reaches it through this manager.
 */
package com.selnovel.framework.platform;

import android.app.Activity;

import com.selnovel.bcore.platform.PlatformModule;

public class AthenaPlatformManager {


    private AthenaPlatformManager() {
        super();
    }

    public static final AthenaPlatformManager getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final AthenaPlatformManager mInstance = new AthenaPlatformManager();
    }
    public Activity getActivity() {
        return PlatformModule.getInstance().getActivity();
    }

}
