/*
 * Fills ImagesVIewActivity's pager, exit icon and page-counter fields from a view tree; unbind()
 * sets them and its own target back to null, and a second unbind throws.
 */
package com.lorlevan.laidianshandeng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.widget.MutipleTouchViewPager;

public class ImagesVIewActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ImagesVIewActivity target;

  @UiThread
  public ImagesVIewActivity_ViewBinding(ImagesVIewActivity target) {
    // Uses the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagesVIewActivity_ViewBinding(ImagesVIewActivity target, View source) {
    this.target = target;

    // The view must be a MutipleTouchViewPager or a subclass, or the lookup fails and names the
    // field.
    target.vpImages = Utils.findRequiredViewAsType(source, R.id.vp_images, "field 'vpImages'", MutipleTouchViewPager.class);
    target.ivExit = Utils.findRequiredViewAsType(source, R.id.iv_exit, "field 'ivExit'", ImageView.class);
    target.tvImagePage = Utils.findRequiredViewAsType(source, R.id.tv_image_page, "field 'tvImagePage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagesVIewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpImages = null;
    target.ivExit = null;
    target.tvImagePage = null;
  }
}
