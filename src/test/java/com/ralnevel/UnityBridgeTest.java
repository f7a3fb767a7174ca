/*
 * Calls AthenaSDKForUnity's string-named entry points on the game host that GameHost.start() sets
 * up before each test. The tests cover typed answers, the error codes for unknown modules and
 * functions, the refusal of non-JSON parameters, the log switch and module forbidding. Answers of
 * the untyped invoke are read back through GameHost.result by module and function name. The letter
 * prefixes on the test names set the order that NAME_ASCENDING runs them in.
 */
package com.ralnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvano.bcore.base.BCoreLog;
import com.valrelix.unity.AthenaSDKForUnity;

import org.json.JSONException;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The calls Unity scripts make on AthenaSDKForUnity; forbidding runs last, as it lasts. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UnityBridgeTest {

    @Before
    public void setUp() {
        GameHost.start();
    }

    @Test
    public void a_typedInvokesReturnTheModulesAnswers() throws Exception {
        assertEquals("bingo", AthenaSDKForUnity.invokeString("config", "getValue", "{\"key\":\"extend\"}"));
        // A null parameter text is accepted here, as are "" and "{}" below.
        assertTrue(AthenaSDKForUnity.invokeBool("platform", "hasLogout", null));
        assertEquals(-1, AthenaSDKForUnity.invokeInt("platform", "getSIMType", ""));
        // getSIMType gives -1 whether it is read as an int or as a float.
        assertEquals(-1f, AthenaSDKForUnity.invokeFloat("platform", "getSIMType", "{}"), 0f);
        // The untyped invoke returns nothing; its answer is read from the host, and "echo" hands
        // back its parameter as "functionParam=hi".
        AthenaSDKForUnity.invoke("platform", "otherFunction", "{\"otherFuncName\":\"echo\",\"otherFuncParams\":\"hi\"}");
        assertEquals("functionParam=hi",
                GameHost.result("platform", "otherFunction").getJSONObject("data").getString("parameters"));
    }

    @Test
    public void b_unknownModuleAnswersMinus6AndUnknownFunctionMinus7() throws Exception {
        AthenaSDKForUnity.invoke("nosuch", "anything", "{}");
        // -6 is the answer for a module name that is not known, and -7 for a function that a known
        // module lacks.
        assertEquals(-6, GameHost.result("nosuch", "anything").getIntValue("code"));
        AthenaSDKForUnity.invoke("platform", "nosuchFunction", "{}");
        assertEquals(-7, GameHost.result("platform", "nosuchFunction").getIntValue("code"));
    }

    @Test(expected = JSONException.class)
    public void c_parameterTextThatIsNotJsonIsRefused() throws Exception {
        // Text that is not JSON makes invoke throw JSONException to the caller rather than answer
        // with an error code.
        AthenaSDKForUnity.invoke("platform", "report", "event_id=1");
    }

    @Test
    public void d_openLogSwitchesInfoLogging() {
        AthenaSDKForUnity.openLog(true);
        BCoreLog.i("visible");
        AthenaSDKForUnity.openLog(false);
        BCoreLog.i("hidden");
        // ShadowLog keeps every line logged during the test, so only the line written while
        // logging was switched on may appear.
        String logged = ShadowLog.getLogs().toString();
        assertTrue(logged.contains("visible"));
        assertFalse(logged.contains("hidden"));
    }

    @Test
    public void e_forbiddenModuleIsNoLongerReached() throws Exception {
        // After forbidMoudle, a call to the module gets the same -6 that an unknown module gets in
        // test b.
        AthenaSDKForUnity.forbidMoudle("stats");
        AthenaSDKForUnity.invoke("stats", "report", "{\"event_id\":\"e\",\"event_label\":\"l\"}");
        assertEquals(-6, GameHost.result("stats", "report").getIntValue("code"));
    }
}
