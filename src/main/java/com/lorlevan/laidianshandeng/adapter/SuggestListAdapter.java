/*
 * Lists submitted feedback entries with their time, type, title, description and a status label
 * taken from the numeric status.
 */
package com.lorlevan.laidianshandeng.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gtdev5.geetolsdk.mylibrary.beans.ServiceItemBean;
import com.lorlevan.laidianshandeng.R;

import java.util.List;

public class SuggestListAdapter extends BaseQuickAdapter<ServiceItemBean, BaseViewHolder>{

    public SuggestListAdapter(@Nullable List<ServiceItemBean> data) {
        super(R.layout.su_item_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceItemBean item) {
        helper.setText(R.id.tv_time,item.getAddtime());
        String temp="";
        // Status 0, 1 and any unknown value show "待回复", 2 shows "已回复", and 99 shows "已解决".
        switch (item.getStatus()){
            case 0:
                temp="待回复";
                break;
            case 1:
                temp="待回复";
                break;
            case 2:
                temp="已回复";
                break;
            case 99:
                temp="已解决";
                break;
                default:
                    temp="待回复";
                    break;
        }
        helper.setText(R.id.tv_state,temp);
        helper.setText(R.id.tv_type,"类型："+item.getType());
        helper.setText(R.id.tv_title,item.getTitle());
        helper.setText(R.id.tv_content,item.getDescribe());
    }
}
