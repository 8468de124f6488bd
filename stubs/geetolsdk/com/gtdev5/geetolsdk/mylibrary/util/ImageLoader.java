// Stand-in for the maker's SDK (com.gtdev5.geetolsdk): image loading, handed on to Glide.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    /** Loads url into view, showing placeholder meanwhile and error on failure; circle crops it round. */
    public void loadImage(Context context, ImageView view, String url, int placeholder, int error, boolean circle) {
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(error);
        if (circle) {
            options = options.circleCrop();
        }
        Glide.with(context).load(url).apply(options).into(view);
    }
}
