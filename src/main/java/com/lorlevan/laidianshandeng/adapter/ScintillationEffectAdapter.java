/*
 * Binds flash-effect rows, showing a delete action only for custom effects and highlighting the
 * row at currentPosition. Rows after position 2 get a number added to their title, counting from
 * 1. The delete view's tag holds the record id and the row's tag holds a Bundle with the id and
 * the shown name, for the click handlers to read.
 */
package com.lorlevan.laidianshandeng.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.bean.ScintillationEffectBean;

import java.util.List;

public class ScintillationEffectAdapter extends BaseQuickAdapter<ScintillationEffectBean,BaseViewHolder>{

    private final List<ScintillationEffectBean> mDatas;
    /**
     * Outside code sets this to choose the highlighted row, then must rebind the list for the
     * change to show.
     */
    public int currentPosition=0;
    /**
     * Overwritten on each bind, so it holds the name of the last row bound, not of any chosen row.
     */
    public  String effectName;
    public ScintillationEffectAdapter(int layoutResId, @Nullable List<ScintillationEffectBean> data) {
        super(layoutResId, data);
        mDatas=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ScintillationEffectBean item) {
        if (item.isCustom()){
            helper.setVisible(R.id.txt_delete,true);
        }else {
            helper.setVisible(R.id.txt_delete,false);
        }
        helper.addOnClickListener(R.id.txt_delete);
        helper.addOnClickListener(R.id.item_parent);
        int customPositon = helper.getLayoutPosition();
        // Position 3 shows the title plus 1 and position 5 the title plus 3, while positions 0 to
        // 2 show the title alone.
        if (customPositon>2){
            int pos=customPositon-2;
            helper.setText(R.id.title,item.getTitle()+pos);
            effectName=item.getTitle()+pos;
        }else {
            helper.setText(R.id.title,item.getTitle());
            effectName=item.getTitle();
        }
        helper.setTag(R.id.txt_delete,mDatas.get(helper.getLayoutPosition()).getId());
        Bundle bundle = new Bundle();
        // The row Bundle carries sqlId and effectName, the name as shown on this row.
        bundle.putLong("sqlId",mDatas.get(helper.getLayoutPosition()).getId());
        bundle.putString("effectName",effectName);
        helper.setTag(R.id.item_parent,bundle);
        if (currentPosition==helper.getLayoutPosition()){
            helper.setBackgroundRes(R.id.item_parent,R.drawable.shap_corner_border_7dp);
        }else {
            helper.setBackgroundRes(R.id.item_parent,R.drawable.shap_all_corner_7dp);

        }

    }
}
