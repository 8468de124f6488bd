// Stand-in for the LoadingDialog library's com.android.tu.loadingdialog.LoadingDailog: a dialog
// with a spinner and a message.
package com.android.tu.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDailog extends Dialog {

    private LoadingDailog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private boolean cancelable = true;
        private boolean cancelOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDailog create() {
            LoadingDailog dialog = new LoadingDailog(context);
            // Builds a plain ProgressBar-and-text layout in code, where the library inflates its
            // own styled loading layout.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(pad, pad, pad, pad);
            layout.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setText(message);
            text.setPadding(pad, 0, 0, 0);
            layout.addView(text);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            // In this order a dialog that is not cancelable stays up on an outside touch too.
            dialog.setCanceledOnTouchOutside(cancelOutside);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
