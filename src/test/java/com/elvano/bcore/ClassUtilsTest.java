/*
 * Checks ClassUtils' loading of a singleton by class name and its reflective invoke. classLoading
 * must return the object a class's public getInstance gives, and null when there is no such class
 * or method or the name is empty. invoke returns null when the method is missing or throws, and
 * reports each failure to the listener BCoreModuleManager was initialised with.
 */
package com.elvano.bcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.module.stat.StatsModule;
import com.elvano.bcore.utils.ClassUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ClassUtilsTest {

    /**
     * A target whose fail method always throws, so invoke's exception path can be reached.
     */
    public static class Target {
        public Object fail(Map<String, Object> params) {
            throw new IllegalStateException("boom");
        }
    }

    @Test
    public void classLoadingNeedsAClassWithAPublicGetInstance() {
        assertSame(StatsModule.getInstance(), ClassUtils.classLoading("com.elvano.bcore.module.stat.StatsModule"));
        assertNull(ClassUtils.classLoading("com.elvano.bcore.module.NoSuchModule"));
        assertNull(ClassUtils.classLoading("java.lang.String"));
        assertNull(ClassUtils.classLoading(""));
    }

    @Test
    public void invokeFailuresReachTheListenerWithMinus7() {
        final Map<String, String> got = new HashMap<String, String>();
        // The listener records each message under "module/function", which is how the failures
        // below are looked up.
        BCoreModuleManager.getInstance().init(Robolectric.buildActivity(android.app.Activity.class).get(), null,
                new OnModuleListener() {
                    @Override
                    public void onModule(String moduleName, String funcName, String message) {
                        got.put(moduleName + "/" + funcName, message);
                    }
                });
        // test is the module name in the report; a missing method and one that throws both give
        // code -7, and the thrown message is carried into msg.
        assertNull(ClassUtils.invoke(new Target(), "test", "missing", null));
        assertNull(ClassUtils.invoke(new Target(), "test", "fail", null));
        JSONObject missing = JSON.parseObject(got.get("test/missing"));
        JSONObject failed = JSON.parseObject(got.get("test/fail"));
        assertEquals(-7, missing.getIntValue("code"));
        assertEquals(-7, failed.getIntValue("code"));
        assertTrue(failed.getString("msg").contains("boom"));
    }
}
