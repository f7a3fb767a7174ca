/*
 * Exposes StatsExternal as the "stats" module through one shared instance that keeps no state.
 */
package com.elvano.bcore.module.stat;

import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

/**
 * The stats module: report and getDeviceInfo reach StatsExternal.
 */
public class StatsModule extends BCoreModule {

    private StatsModule() {
    }

    private static final class InstanceImpl {
        private static final StatsModule mInstance = new StatsModule();
    }

    public static StatsModule getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public Object callFunction(String funName, Map<String, Object> params) {
        // Forwards every call by name to StatsExternal through ClassUtils.invoke and returns its
        // result unchanged.
        return ClassUtils.invoke(StatsExternal.getInstance(), getModuleName(), funName, params);
    }

    @Override
    public String getModuleName() {
        return "stats";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }
}
