/*
 * Shows and hides one centred loading spinner in the activity's content view. Both calls post
 * their work to the activity's UI thread, so the shared spinner field is only read and written
 * there.
 */
package com.elvano.bcore.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A loading spinner over the activity's content, shown and hidden on its UI thread.
 */
public class ProgressBarUtil {

    /**
     * Tracks at most one spinner, shared across activities; null when none has been shown since
     * the last hide.
     */
    private static ProgressBar mProgressBar;

    public static void showProgressBar(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A spinner that is still attached stays, so repeated show calls add just one; a
                // detached spinner is replaced by a new one.
                if (mProgressBar != null && mProgressBar.getParent() != null) {
                    return;
                }
                ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                mProgressBar = new ProgressBar(activity);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                content.addView(mProgressBar, lp);
            }
        });
    }

    public static void hideProgressBar(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removed from whichever parent holds it, which need not be the content view of
                // the activity passed in.
                if (mProgressBar != null && mProgressBar.getParent() != null) {
                    ((ViewGroup) mProgressBar.getParent()).removeView(mProgressBar);
                }
                // Cleared even when nothing was attached, so the next show builds a fresh spinner.
                mProgressBar = null;
            }
        });
    }
}
