/*
 * Shows a list of membership goods with a name, a price and a struck-through original price. One
 * row at a time is marked as selected, and the first row is selected at start. Clicking a row
 * calls the item listener with that item, moves the selection there and rebinds every row. Binding
 * the selected row stores its gid, which getGid returns. The listener must be set before the first
 * click.
 */
package com.lorlevan.laidianshandeng.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.holder.DialogMemberHolder;

import java.util.ArrayList;
import java.util.List;

public class DialogMemberAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The constructor replaces this empty list with the caller's list, so rows reflect later
     * changes to that list once notified.
     */
    private List<Gds> mList = new ArrayList<>();
    private MyOnItemClickListener onItemClickListener;
    private int gid;
    /**
     * Index of the selected row; starting at 0 makes the first item selected before any click.
     */
    private int currentPosition;

    public DialogMemberAdapter(Context context, List<Gds> list) {
       mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
        currentPosition=0;
    }

    private int getcurrentPosition(){
        return currentPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each call inflates a fresh item_newmemer row and stores its holder as the view's tag.
        View view = null;
        DialogMemberHolder holder = null;
        // 如果缓存为空，说明条目可能是复杂条目或者其它条目
        if (view == null) {
            // 加载布局
            view = mInflater.inflate(R.layout.item_newmemer, parent, false);
            // 在调用new的时候传递了View
            holder=new DialogMemberHolder(view);
            // 把返回的自定义ViewHolder缓存起来
            view.setTag(holder);
        } else {
            // 缓存不为空，可以直接复用缓存中的view
            holder = (DialogMemberHolder) view.getTag();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DialogMemberHolder){
            final Gds gds = mList.get(position);
            DialogMemberHolder dialogMemberHolder = (DialogMemberHolder) holder;
            dialogMemberHolder.name.setText(gds.getName());
            dialogMemberHolder.new_price.setText(gds.getPrice());
            dialogMemberHolder.old_price.setText(gds.getOriginal());
            //中划线
            dialogMemberHolder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Only names containing "永久" make the recommendation badge visible; a reused row
            // hides it again.
            if (gds.getName().contains("永久")){
                dialogMemberHolder.tuijian.setVisibility(View.VISIBLE);
            } else {
                dialogMemberHolder.tuijian.setVisibility(View.GONE);
            }
            // The selected row gets ll_chack_false_backgrage and every other row gets
            // ll_chack_true_backgrage, so the background follows currentPosition after each
            // rebind.
            if (position == currentPosition) {
                dialogMemberHolder.linearLayout.setBackgroundResource(R.drawable.ll_chack_false_backgrage);
                // gid changes only when the selected row is bound, so after a click on row 2
                // getGid returns row 2's gid once that row has been rebound.
                gid = gds.getGid();
            }else {
                dialogMemberHolder.linearLayout.setBackgroundResource(R.drawable.ll_chack_true_backgrage);
            }
            dialogMemberHolder.itemView.setTag(position);
            dialogMemberHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener sees the clicked item before the selection moves, and a missing
                    // listener stops the click here.
                    onItemClickListener.click(gds,position);
                    currentPosition=position;
                    // A full rebind is needed so the old row loses the selected background and the
                    // new row gains it.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public int getGid(){
        return gid;
    }

    @Override
    public int getItemCount() {
        // Returns the list size; the conditional gives the same value, 0, for an empty list.
        return mList.size() > 0 ? mList .size() : 0;
    }

    public void setOnItemClickListener(MyOnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface MyOnItemClickListener{
        void click(Gds gds, int position);
    }

}
