/*
 * Fills each choice row with its name and loads its image through Glide.
 */
package com.lorlevan.laidianshandeng.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.bean.ChoiceBean;

import java.util.List;

public class ChoiceAdapter extends BaseQuickAdapter<ChoiceBean, BaseViewHolder> {
    private Context mcontext;

    public ChoiceAdapter(Context context, int layoutResId, @Nullable List<ChoiceBean> data) {
        super(layoutResId, data);
        mcontext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChoiceBean item) {
        helper.setText(R.id.txt_icon_name,item.getImgIconName());


            // Glide loads whatever getImgIcon returns into img_icon, using the context passed to
            // the constructor.
            Glide.with(mcontext).load(item.getImgIcon()).into((ImageView)helper.getView(R.id.img_icon));

    }
}
