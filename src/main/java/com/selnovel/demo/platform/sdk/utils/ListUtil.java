/*
 * Shows the items in a non-cancelable list dialog and passes the text of the tapped item to the
 * listener; tapping an item closes the dialog.
 */
package com.selnovel.demo.platform.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * A list dialog: the item the player picks goes to the listener.
 */
public class ListUtil {

    public interface onItemsListener {
        void onClick(String param);
    }

    public static void show(Activity activity, String title, final List<String> items, final onItemsListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setCancelable(false)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index into the same list given to setItems, so
                        // the list must not change while shown.
                        listener.onClick(items.get(which));
                    }
                })
                .create().show();
    }
}
