/*
 * Progress dialog with a custom layout that, on the back key, reports feedback code 10015 and
 * sends a failure with that code to ResponseDispatcher before the default key handling runs.
 */
package com.g.bratanix.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.g.bratanix.R;
import com.g.bratanix.config.FeedbackReporter;
import com.g.bratanix.config.ResponseDispatcher;

public final class LoadingDialog extends ProgressDialog {
    public LoadingDialog(final Context context, final int theme) {
        super(context, theme);
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dialog);
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键：上报 10015 并回调请求方
            FeedbackReporter.reportFeedback("10015");
            ResponseDispatcher.sendFailure(10015, "");
        }
        // Returning the superclass result keeps the standard back behaviour, so the report fires
        // on each back key-down the dialog receives.
        return super.onKeyDown(keyCode, event);
    }
}
