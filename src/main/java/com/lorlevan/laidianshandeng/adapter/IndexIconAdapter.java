/*
 * Binds each home-screen entry's name and icon, then picks a background color for the tile from a
 * fixed color for each of the first six positions.
 */
package com.lorlevan.laidianshandeng.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.bean.IndexIconBean;

import java.util.List;

public class IndexIconAdapter extends BaseQuickAdapter<IndexIconBean, BaseViewHolder>{

    public IndexIconAdapter( int layoutResId, @Nullable List<IndexIconBean> data) {
        super( layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexIconBean item) {
        helper.setText(R.id.txt_icon_name,item.getIconName());
        helper.setImageResource(R.id.img_res,item.getIconRes());
        int position = helper.getLayoutPosition();
        // The color depends on the row position, not on the item, so positions 0 to 5 each get
        // their own color. A tile at position 6 or later gets no color here and keeps its layout
        // or recycled background.
        switch (position){
            case 0:
                helper.setBackgroundColor(R.id.rv_parent, Color.parseColor("#17b59d"));
                break;
            case 1:
                helper.setBackgroundColor(R.id.rv_parent,Color.parseColor("#3fb838"));
                break;
            case 2:
                helper.setBackgroundColor(R.id.rv_parent,Color.parseColor("#f4c28f"));
                break;
            case 3:
                helper.setBackgroundColor(R.id.rv_parent,Color.parseColor("#4eccd7"));
                break;
            case 4:
                helper.setBackgroundColor(R.id.rv_parent,Color.parseColor("#3cb2ef"));
                break;
            case 5:
                helper.setBackgroundColor(R.id.rv_parent,Color.parseColor("#f3c059"));
                break;
        }

    }
}
