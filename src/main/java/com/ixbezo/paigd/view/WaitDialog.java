/*
 * A title-less spinner progress dialog with a fixed waiting message that neither back presses nor
 * outside taps dismiss, so callers must dismiss it themselves.
 */
package com.ixbezo.paigd.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

public class WaitDialog extends ProgressDialog {
    public WaitDialog(Context context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setMessage("请稍后...");
    }
}
