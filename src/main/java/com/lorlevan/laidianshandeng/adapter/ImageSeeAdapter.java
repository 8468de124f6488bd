/*
 * Shows a grid of images for viewing only, loading each image path through the library's
 * ImageLoader.
 */
package com.lorlevan.laidianshandeng.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gtdev5.geetolsdk.mylibrary.beans.ImageBean;
import com.gtdev5.geetolsdk.mylibrary.util.ImageLoader;
import com.lorlevan.laidianshandeng.R;

import java.util.List;

public class ImageSeeAdapter extends BaseQuickAdapter<ImageBean,BaseViewHolder> {

    public ImageSeeAdapter(@Nullable List<ImageBean> data) {
        super(R.layout.su_item_image_choose_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageBean item) {
        // The delete icon in the shared image layout is hidden because these images are only
        // viewed here.
        helper.setVisible(R.id.iv_del,false);

        // ic_launcher is used both while the image loads and if it fails.
        ImageLoader.getInstance().loadImage(mContext, helper.getView(R.id.iv),
                item.getPath(), R.mipmap.ic_launcher, R.mipmap.ic_launcher, false);

    }

}
