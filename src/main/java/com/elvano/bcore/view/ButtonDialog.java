/*
 * Shows a modal alert with a title and message, and either a 确定 button alone or 确定 plus 取消, each
 * calling its listener when pressed. Both show variants start from builder, which sets the text,
 * the positive button and non-cancelable mode. The two-button variant adds the negative button
 * before creating the dialog. A null listener leaves its button only closing the dialog.
 */
package com.elvano.bcore.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm dialog with 确定 and 取消, or 确定 alone.
 */
public class ButtonDialog {

    /**
     * Called when 确定 is pressed.
     */
    public interface onDefineListener {
        void onClick();
    }

    /**
     * Called when 取消 is pressed.
     */
    public interface onCancelListener {
        void onClick();
    }

    public static void show(Context context, String title, String message, final onDefineListener define,
                            final onCancelListener cancel) {
        AlertDialog.Builder builder = builder(context, title, message, define);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancel != null) {
                    cancel.onClick();
                }
            }
        });
        builder.create().show();
    }

    public static void show(Context context, String title, String message, final onDefineListener define) {
        builder(context, title, message, define).create().show();
    }

    private static AlertDialog.Builder builder(Context context, String title, String message,
                                               final onDefineListener define) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // Back presses and touches outside do not close the dialog, so it ends only through one of
        // its buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (define != null) {
                    define.onClick();
                }
            }
        });
        return builder;
    }
}
