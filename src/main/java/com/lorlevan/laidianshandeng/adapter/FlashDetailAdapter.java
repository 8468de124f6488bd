/*
 * Binds flash-phase records to rows and shows edit and delete actions only on editable ones. Each
 * row's edit view carries a Bundle and its delete view carries the record id as tags, so the click
 * handler can read what to edit or delete straight from the clicked view.
 */
package com.lorlevan.laidianshandeng.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.bean.FlashDetailBean;

import java.util.List;

/**
 * Rows of flash phases showing open time in ms, flash count and stop time in ms.
 */
public class FlashDetailAdapter extends BaseQuickAdapter<FlashDetailBean, BaseViewHolder> {

    private List<FlashDetailBean> mdatas;

    public FlashDetailAdapter(int layoutResId, @Nullable List<FlashDetailBean> data) {
        super(layoutResId, data);
        mdatas = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, FlashDetailBean item) {

        // Both actions are set explicitly in both branches, so a recycled row does not keep
        // actions from an editable record.
        if (item.isCanEdit()) {
            helper.setVisible(R.id.txt_delete, true);
            helper.setVisible(R.id.txt_edit, true);
        } else {
            helper.setVisible(R.id.txt_delete, false);
            helper.setVisible(R.id.txt_edit, false);
        }
        // The phase label is followed by the row position, so the row at position 2 shows the
        // label with 2 appended.
        helper.setText(R.id.txt_phase, item.getPhase() + helper.getLayoutPosition());
        helper.setText(R.id.txt_opentime, item.getFlashOpenTime() + "ms");
        helper.setText(R.id.txt_flash_count, item.getFlashCount() + "次");
        // The float stop time is cut to an int for display, so 150.7 shows as "150ms".
        helper.setText(R.id.txt_stoptime, (int) item.getFlashStopTime() + "ms");
        helper.addOnClickListener(R.id.txt_delete);
        helper.addOnClickListener(R.id.txt_edit);
        // The delete tag is the record id, read by row position from the constructor's list.
        helper.setTag(R.id.txt_delete, mdatas.get(helper.getLayoutPosition()).getId());
        // The edit Bundle has the keys openTime, stopTime (float), flashCount and sqlId, which the
        // edit click handler must read with the same names and types.
        Bundle bundle = new Bundle();
        bundle.putInt("openTime", item.getFlashOpenTime());
        bundle.putFloat("stopTime", item.getFlashStopTime());
        bundle.putInt("flashCount", item.getFlashCount());
        bundle.putLong("sqlId", mdatas.get(helper.getLayoutPosition()).getId());
        helper.setTag(R.id.txt_edit, bundle);
    }
}
