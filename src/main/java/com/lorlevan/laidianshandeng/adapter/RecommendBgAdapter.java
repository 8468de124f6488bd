/*
 * Backs a list of recommended backgrounds, loading each image with Glide and reusing row views
 * through a ViewHold kept in the view tag. One row shows a check mark at selectPosition, and the
 * first row always shows the text_mr label. Calling changeState moves the check mark and redraws
 * every row.
 */
package com.lorlevan.laidianshandeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.bean.RecommendBgBean;

import java.util.LinkedList;

public class RecommendBgAdapter extends BaseAdapter {

    private  LinkedList<RecommendBgBean> datas=new LinkedList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Starts at 0, so the first background shows as checked until changeState is called.
     */
    private int selectPosition;

    public RecommendBgAdapter(LinkedList<RecommendBgBean> datas, Context context){
        this.datas=datas;
        mContext=context;
        mInflater =LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       ViewHold holder;
        if (convertView ==null ){
            holder = new ViewHold();
            // Inflated without a parent, so the row's layout parameters are not taken from the
            // list.
            convertView= mInflater.inflate(R.layout.item_recommend,null);
            holder.imageView=convertView.findViewById(R.id.image_Res);
            holder.imagecheck=convertView.findViewById(R.id.img_check);
            holder.txt_mr=convertView.findViewById(R.id.text_mr);
            convertView.setTag(holder);
        }else {
            holder= (ViewHold) convertView.getTag();
        }
        // Clears any tag left on a recycled image view before Glide loads the new image into it.
        holder.imageView.setTag(null);

        final RecommendBgBean data =datas.get(position);
        Glide.with(mContext).load(data.getImageRes()).into( holder.imageView);
        // INVISIBLE, not GONE, keeps the check mark's space, so rows keep the same layout whether
        // or not they are selected.
        if (selectPosition == position) {
            holder.imagecheck.setVisibility(View.VISIBLE);
        }
        else{
            holder.imagecheck.setVisibility(View.INVISIBLE);
        }
        if (position ==0){
            holder.txt_mr.setVisibility(View.VISIBLE);
        }else {
            holder.txt_mr.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Sets the checked row and redraws the list; for example, changeState(3) moves the check mark
     * from row 0 to row 3.
     */
    public void changeState(int pos) {
        selectPosition = pos;
        notifyDataSetChanged();
    }
    class ViewHold{
        ImageView imageView;
        ImageView imagecheck;
        TextView txt_mr;

    }

}
