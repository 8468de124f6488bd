/*
 * Shows a list of type labels, each row with a selected or unselected icon, and tracks one
 * selected row by position. setCurrentPosition moves the selection and redraws rows; getCurentType
 * reads the chosen label.
 */
package com.lorlevan.laidianshandeng.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlevan.laidianshandeng.R;

import java.util.List;

public class TypeChoseAdapter extends BaseQuickAdapter<String,BaseViewHolder>{

    private Context context;
    private int currentPosition = 0;
    public TypeChoseAdapter(@Nullable List<String> data) {
        super(R.layout.su_item_typelayout, data);
    }
    public void setCurrentPosition(int currentPosition) {
        // The old row is saved first so both rows rebind; moving from 2 to 5 refreshes rows 2 and
        // 5, clearing the old checkmark.
        int preformPoosition = this.currentPosition;
        this.currentPosition = currentPosition;
        notifyItemChanged(preformPoosition);
        notifyItemChanged(this.currentPosition);
    }
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_type,item);
        if (helper.getAdapterPosition() == currentPosition){
            helper.setImageResource(R.id.iv_icon,R.mipmap.su_xuanzhong);
        }else {
            helper.setImageResource(R.id.iv_icon,R.mipmap.su_weixuanzhong);
        }
    }
    public String getCurentType(){
        // If the data is null or the position is past the end, such as position 3 with 2 items, it
        // returns the fixed label 其他.
        return mData != null && mData.size() > currentPosition ? mData.get(currentPosition):"其他";
    }
}
