/*
 * Builds a plain dialog from a layout id and wires each listed view id to itself. On any tap it
 * closes and hands the tapped view to the listener, which tells taps apart by the view.
 */
package com.lorlevan.laidianshandeng.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A dialog on a given layout that closes when one of its given views is tapped, then reports the
 * tap to one listener.
 */
public class CenterDialog extends Dialog implements View.OnClickListener {

    private final int layoutId;
    private final int[] clickableIds;
    private OnCenterItemClickListener listener;

    /**
     * Every id in clickableIds must exist in the layout; an empty array leaves no view that closes
     * the dialog.
     */
    public CenterDialog(Context context, int layoutId, int[] clickableIds) {
        super(context);
        this.layoutId = layoutId;
        this.clickableIds = clickableIds;
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(CenterDialog dialog, View view);
    }

    public void setOnCenterClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        for (int id : clickableIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The dialog closes before the listener runs, so the listener may open another dialog.
        dismiss();
        if (listener != null) {
            listener.OnCenterItemClick(this, view);
        }
    }
}
