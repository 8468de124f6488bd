/*
 * Keeps an ordered list of image uri strings, capped at max, and shows one cell per image plus one
 * more cell while there is room. A tap on an image reports its position, and a tap on the extra
 * cell reports how many more images may be added. The delete icon removes an image in place.
 * Callers add images with AddDatas, swap one with repeleceData and read the live list with
 * getDatas.
 */
package com.lorlevan.laidianshandeng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorlevan.laidianshandeng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen images (uri strings) followed by an "add" cell while fewer than max are chosen.
 */
public class ImageChoseAdapter extends RecyclerView.Adapter<ImageChoseAdapter.Holder> {
    private Context context;
    private int max;
    /**
     * AddDatas never grows this past max; the constructor copies the given uris without that
     * check.
     */
    private List<String> datas = new ArrayList<>();
    private OnItemClickListener listener;

    public ImageChoseAdapter(Context context, int max, List<String> uris, OnItemClickListener listener) {
        this.context = context;
        this.max = max;
        // A null list starts empty; otherwise the uris are copied, so later changes to the
        // caller's list are not seen here.
        if (uris != null) datas.addAll(uris);
        this.listener = listener;
    }

    public void AddDatas(List<String> uris) {
        // Never more than max images.
        for (String uri : uris) {
            // Uris beyond the cap are dropped without notice: with max 3, two images already
            // chosen and two new uris, only the first new one is kept.
            if (datas.size() < max) datas.add(uri);
        }
        notifyDataSetChanged();
    }

    /**
     * position must be the index of an existing image; ArrayList.set throws for the add cell's
     * index or anything beyond it.
     */
    public void repeleceData(String uri, int position) {
        datas.set(position, uri);
        notifyItemChanged(position);
    }

    public List<String> getDatas() {
        return datas;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.su_item_image_choose_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Positions below the list size are images; the one position equal to the size is the add
        // cell.
        if (position < datas.size()) {
            holder.ivDel.setVisibility(View.VISIBLE);
            Glide.with(context).load(datas.get(position)).into(holder.iv);
            // getAdapterPosition is read at click time, so the reported index stays right after
            // earlier removals have shifted the items.
            holder.iv.setOnClickListener(v -> listener.OnItemClick(holder.getAdapterPosition()));
            holder.ivDel.setOnClickListener(v -> {
                // A removal can bring the add cell back, so the whole list is refreshed instead of
                // a single item.
                datas.remove(holder.getAdapterPosition());
                notifyDataSetChanged();
            });
        } else {
            holder.ivDel.setVisibility(View.GONE);
            // Cancels any Glide load left on a recycled holder, so it cannot replace the plus
            // icon.
            Glide.with(context).clear(holder.iv);
            holder.iv.setImageResource(R.mipmap.jiahao);
            // Reports the room left: with max 3 and one image, the listener gets 2.
            holder.iv.setOnClickListener(v -> listener.OnAddItemClick(max - datas.size()));
        }
    }

    @Override
    public int getItemCount() {
        // With max 3, no images give 1 cell, 2 images give 3 cells, and 3 images give 3 cells with
        // no add cell.
        return datas.size() < max ? datas.size() + 1 : datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView iv;
        View ivDel;

        Holder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            ivDel = itemView.findViewById(R.id.iv_del);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);

        void OnAddItemClick(int count);
    }
}
