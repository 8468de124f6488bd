/*
 * Gives a ViewPager one ImageView per ImageBean and loads each path through the SDK's ImageLoader,
 * with the launcher icon as placeholder and error image. instantiateItem builds each page and
 * destroyItem removes it, and the view itself serves as the page key. The click listener is
 * optional and may be set after construction.
 */
package com.lorlevan.laidianshandeng.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gtdev5.geetolsdk.mylibrary.beans.ImageBean;
import com.gtdev5.geetolsdk.mylibrary.util.ImageLoader;
import com.lorlevan.laidianshandeng.R;

import java.util.List;

/**
 * One full-page ImageView per image; a tap on any image calls the listener.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Held by reference, not copied; after its size changes, notifyDataSetChanged must be called
     * before the pager uses it again.
     */
    private List<ImageBean> datas;
    private OnImageClickListener listener;

    public ImagePagerAdapter(Context context, List<ImageBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public int getSize() {
        return datas.size();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView as the key, so each page matches only its own
        // view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().loadImage(context, iv, datas.get(position).getPath(),
                R.mipmap.ic_launcher, R.mipmap.ic_launcher, false);
        iv.setOnClickListener(v -> {
            // Read at click time, so a listener set after the pages exist still receives the taps.
            if (listener != null) listener.onClick();
        });
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    public interface OnImageClickListener {
        void onClick();
    }
}
