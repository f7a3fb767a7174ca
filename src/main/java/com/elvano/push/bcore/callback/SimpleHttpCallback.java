/*
 * Gives HTTP callbacks a shared failure path. Subclasses supply only onSuccess, while any request
 * failure is logged and shown to the user as a short toast, using the context passed to the
 * constructor.
 */
package com.elvano.push.bcore.callback;

import android.content.Context;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.elvano.pushUtils.callback.BaseHttpCallback;
import com.elvano.pushUtils.utils.LogUtils;
import com.elvano.pushUtils.utils.YZUtils;

import java.net.UnknownHostException;

public abstract class SimpleHttpCallback<T> extends BaseHttpCallback<T> {


    private Context mContext;

    public SimpleHttpCallback(Context context) {
        mContext = context;
    }

    @Override
    public void onBeforeRequest(Request request) {
    }

    @Override
    public void onRequestFailed(Exception e) {
        // An unknown-host error gets its own log line. Any other exception is logged with its
        // details, but both cases then show the same toast.
        if (e instanceof UnknownHostException) {
            LogUtils.e("net work error");
        } else {
            LogUtils.e("http error,e:" + e);
        }
        YZUtils.showToast(mContext, "网络异常，请检查网络", Toast.LENGTH_SHORT);
    }
}
