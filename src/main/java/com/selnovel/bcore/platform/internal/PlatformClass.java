/*
 * Helpers that run a platform call only when its implementation object is non-null. By default the
 * call runs on the module activity's UI thread; with main false it runs inline. There are two
 * overload families, one for each AthenaPlatformTemplate type. In each, the shorter forms default
 * main to true and supply an error handler that only logs, then all lead to the four-argument
 * form. Exceptions raised while scheduling or running go to the handler. An AbstractMethodError,
 * raised when the implementation lacks the called method, is logged on its own.
 */
package com.selnovel.bcore.platform.internal;

import android.app.Activity;
import android.util.Log;

import com.selnovel.bcore.platform.PlatformModule;
import com.selnovel.framework.platform.AthenaPlatformTemplate;
import com.elvano.bcore.base.BCoreLog;

public class PlatformClass {

    /**
     * Receives the exception caught by funcHandler; the default handlers only log it.
     */
    public interface ImplErrornable {

        public void run(Exception e);
    }

    public static void funcHandler(AthenaPlatformTemplate callImpl, Runnable runnable) {
        funcHandler(callImpl, runnable, true);
    }

    public static void funcHandler(AthenaPlatformTemplate callImpl, Runnable runnable, boolean main) {
        ImplErrornable implErrornable = new ImplErrornable() {
            @Override
            public void run(Exception e) {
                BCoreLog.d("impl class failed: " + (e != null ? e.toString() : ""));
            }
        };

        funcHandler(callImpl, runnable, implErrornable, main);
    }

    public static void funcHandler(AthenaPlatformTemplate callImpl, Runnable runnable, ImplErrornable implErrornable) {
        funcHandler(callImpl, runnable, implErrornable, true);
    }

    public static void funcHandler(AthenaPlatformTemplate callImpl, Runnable runnable, ImplErrornable implErrornable, boolean main) {
        try {
            if (callImpl == null) {
                BCoreLog.w("call loginmodule=null  can not do this interface");
            } else {
                // runOnUiThread runs the task at once if the caller is already on the UI thread,
                // so its exceptions are caught here. From any other thread the task is posted, and
                // its exceptions surface on the UI thread outside this try.
                if (main) {
                    Activity activity = PlatformModule.getInstance().getActivity();
                    activity.runOnUiThread(runnable);
                } else {
                    runnable.run();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            implErrornable.run(e);
        } catch (AbstractMethodError e) {
            BCoreLog.d("AbstractMethodError");
        }
    }

    public static void funcHandler(com.selnovel.operator.framework.platform.AthenaPlatformTemplate callImpl, Runnable runnable) {
        funcHandler(callImpl, runnable, true);
    }

    public static void funcHandler(com.selnovel.operator.framework.platform.AthenaPlatformTemplate callImpl, Runnable runnable, boolean main) {
        ImplErrornable implErrornable = new ImplErrornable() {
            @Override
            public void run(Exception e) {
                // This family's default handler also logs the full stack trace at verbose level.
                BCoreLog.d("impl class failed");
                BCoreLog.v(Log.getStackTraceString(e));
            }
        };

        funcHandler(callImpl, runnable, implErrornable, main);
    }

    public static void funcHandler(com.selnovel.operator.framework.platform.AthenaPlatformTemplate callImpl, Runnable runnable, ImplErrornable implErrornable) {
        funcHandler(callImpl, runnable, implErrornable, true);
    }

    public static void funcHandler(
            com.selnovel.operator.framework.platform.AthenaPlatformTemplate callImpl,
            Runnable runnable,
            ImplErrornable implErrornable,
            boolean main) {
        try {
            if (callImpl == null) {
                BCoreLog.w("call module=null  can not do this interface");
            } else {
                if (main) {
                    Activity activity =
                            PlatformModule.getInstance().getActivity();
                    activity.runOnUiThread(runnable);
                } else {
                    runnable.run();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            implErrornable.run(e);
        } catch (AbstractMethodError e) {
            BCoreLog.d("AbstractMethodError");
        }
    }


}
