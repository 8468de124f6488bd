/*
 * Holds the views of one RecyclerView row (a layout container, two price labels, a name label and
 * an image), looked up by id once in the constructor so an adapter can rebind them without
 * repeated lookups.
 */
package com.lorlevan.laidianshandeng.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlevan.laidianshandeng.R;

public class DialogMemberHolder extends RecyclerView.ViewHolder {
    public TextView new_price;
    public TextView old_price;
    public TextView name;
    public ImageView tuijian;
    public LinearLayout linearLayout;

    /**
     * The inflated row must contain all five ids; a missing one leaves its field null.
     */
    public DialogMemberHolder(View itemView) {
        super(itemView);
        linearLayout = itemView.findViewById(R.id.ll_permanent);
        new_price = itemView.findViewById(R.id.new_price);
        old_price = itemView.findViewById(R.id.old_price);
        name = itemView.findViewById(R.id.name);
        tuijian = itemView.findViewById(R.id.tuijian);
    }
}
