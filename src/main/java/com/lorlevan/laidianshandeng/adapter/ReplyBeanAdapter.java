/*
 * Shows a feedback conversation, with item type 2 using the left layout and the staff name and
 * type 1 using the right layout with the fixed label "我". A message with images gets a nested
 * three-column grid of ImageSeeAdapter. Tapping an image opens ImagesVIewActivity with the tapped
 * index and the whole image list as JSON.
 */
package com.lorlevan.laidianshandeng.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.ReplyBean;
import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.activity.ImagesVIewActivity;

import java.util.List;

public class ReplyBeanAdapter extends BaseMultiItemQuickAdapter<ReplyBean, BaseViewHolder> {


    public ReplyBeanAdapter(List<ReplyBean> data) {
        super(data);
        // The item type returned by each ReplyBean picks the layout, so types other than 1 and 2
        // have no layout registered here.
        addItemType(2,R.layout.su_item_reply_left_layout);
        addItemType(1,R.layout.su_item_reply_right_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplyBean item) {

        switch (item.getItemType()){
            case 1:
                helper.setText(R.id.tv_name,"我");
                break;
            case 2:
                helper.setText(R.id.tv_name,item.getStaff());
                break;
        }
        helper.setText(R.id.tv_context,item.getDescribe());
        // The grid shows only when the image list is non-null and non-empty; otherwise setGone
        // with false hides rc_img.
        if (item.getImg()!=null&&item.getImg().size()>0){
            helper.setGone(R.id.rc_img,true);
            GridLayoutManager manager = new GridLayoutManager(mContext,3);
            RecyclerView recyclerView=helper.getView(R.id.rc_img);
            recyclerView.setLayoutManager(manager);
            // A new layout manager and adapter are made on every bind, so a recycled row never
            // shows the previous message's images.
            ImageSeeAdapter adapter = new ImageSeeAdapter(item.getImg());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent=new Intent(mContext, ImagesVIewActivity.class);
                    intent.putExtra("pos",position);
                    Gson gson = new Gson();
                    // The images are passed as a Gson JSON string under "datas" and the tapped
                    // index under "pos", and the receiving activity must read these keys.
                    intent.putExtra("datas",gson.toJson(adapter.getData()));
                    mContext.startActivity(intent);

                }
            });
        }else {
            helper.setGone(R.id.rc_img,false);
        }
    }
}
