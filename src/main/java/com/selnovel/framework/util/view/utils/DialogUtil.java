/*
 * Shows two-button or one-button dialogs through ButtonDialog while exposing its own listener
 * classes, so callers depend only on this class. Each anonymous ButtonDialog listener forwards its
 * click to the matching caller listener when one was given.
 */
package com.selnovel.framework.util.view.utils;

import android.content.Context;

import com.elvano.bcore.view.ButtonDialog;

public class DialogUtil {

    /**
     * Concrete classes with an empty onClick, so a caller overrides only the buttons it needs to
     * handle.
     */
    public static class onDefineListener {
        public void onClick() {}
    }

    public static class onCancelListener {
        public void onClick() {}
    }

    public static void show(Context context, String titleName, String tipName, final onDefineListener define,
                            final onCancelListener cancel) {
        ButtonDialog.show(context, titleName, tipName, new ButtonDialog.onDefineListener() {
            @Override
            public void onClick() {
                // A null listener is allowed, and the click is then simply not forwarded.
                if (define != null) {
                    define.onClick();
                }
            }
        }, new ButtonDialog.onCancelListener() {
            @Override
            public void onClick() {
                if (cancel != null) {
                    cancel.onClick();
                }
            }
        });
    }


    public static void show(Context context, final onDefineListener define,
                            final onCancelListener cancel) {
        // Uses a fixed logout title and an "are you sure you want to log out" prompt instead of
        // caller-supplied text.
        ButtonDialog.show(context, "注销", "你确定要注销吗？", new ButtonDialog.onDefineListener() {
            @Override
            public void onClick() {
                if (define != null) {
                    define.onClick();
                }
            }
        }, new ButtonDialog.onCancelListener() {
            @Override
            public void onClick() {
                if (cancel != null) {
                    cancel.onClick();
                }
            }
        });
    }

    /**
     * Only a confirm listener is passed to ButtonDialog here, with no cancel listener.
     */
    public static void show(Context context, String titleName, String tipName, final onDefineListener define) {
        ButtonDialog.show(context, titleName, tipName, new ButtonDialog.onDefineListener() {
            @Override
            public void onClick() {
                if (define != null) {
                    define.onClick();
                }
            }
        });
    }
}
