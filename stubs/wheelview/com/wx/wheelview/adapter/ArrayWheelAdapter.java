// Stand-in for the WheelView library's com.wx.wheelview.adapter.ArrayWheelAdapter: each item as a
// centred line of text, the selected one in the wheel's selected colour and size (framed on Holo).
package com.wx.wheelview.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

public class ArrayWheelAdapter<T> extends ArrayAdapter<T> {

    public ArrayWheelAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        WheelView<?> wheel = (WheelView<?>) parent;
        WheelView.WheelViewStyle style = wheel.getStyle();
        boolean selected = wheel.getCheckedItemPosition() == position;
        view.setGravity(Gravity.CENTER);
        view.setTextColor(selected ? style.selectedTextColor : style.textColor);
        view.setTextSize(selected ? style.selectedTextSize : style.textSize);
        GradientDrawable frame = null;
        if (selected && wheel.getSkin() == WheelView.Skin.Holo) {
            frame = new GradientDrawable();
            frame.setStroke(2, style.holoBorderColor);
        }
        view.setBackground(frame);
        return view;
    }
}
