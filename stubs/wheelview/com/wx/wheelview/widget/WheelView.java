// Stand-in for the WheelView library's com.wx.wheelview.widget.WheelView: a plain vertical list of
// the items; a tap selects an item, shows it in the selected style and reports it. It does not loop.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin { None, Holo }

    public static class WheelViewStyle {
        public int textColor = Color.GRAY;
        public int holoBorderColor = Color.DKGRAY;
        public int selectedTextColor = Color.BLACK;
        public int selectedTextSize = 18;
        public int textSize = 16;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private ArrayWheelAdapter<T> adapter;
    private Skin skin = Skin.None;
    private WheelViewStyle style = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        // Only a tap or setSelection selects here; in the library the wheel is scrolled and the
        // item that settles in its middle becomes the selected one.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidateViews();
    }

    public Skin getSkin() {
        return skin;
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        invalidateViews();
    }

    public WheelViewStyle getStyle() {
        return style;
    }

    public void setWheelData(List<T> data) {
        adapter.clear();
        adapter.addAll(data);
    }

    /** The list does not wrap round. */
    public void setLoop(boolean loop) {
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        select(position);
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    private void select(int position) {
        setItemChecked(position, true);
        if (listener != null) {
            listener.onItemSelected(position, (T) getItemAtPosition(position));
        }
    }
}
