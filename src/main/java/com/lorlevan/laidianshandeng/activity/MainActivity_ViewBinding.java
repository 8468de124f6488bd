/*
 * Assigns MainActivity's nine view fields by id from a view tree: the root layout, the banner, the
 * title and the LinearLayout rows. unbind() reverses every assignment. The field names written
 * here must match the activity's fields exactly, including the capitalised Layout and the
 * underscored names.
 */
package com.lorlevan.laidianshandeng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlevan.laidianshandeng.R;
import com.youth.banner.Banner;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; while it is non-null, the fields are still bound.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Delegates with the decor view, so construct this only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup is required; a layout without one of these ids fails binding, and the message
    // quotes the field name.
    target.Layout = Utils.findRequiredViewAsType(source, R.id.Layout, "field 'Layout'", LinearLayout.class);
    // banner must be the Banner widget from the com.youth.banner library or a subclass.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.phone_flash = Utils.findRequiredViewAsType(source, R.id.phone_flash, "field 'phone_flash'", LinearLayout.class);
    target.sms_flash = Utils.findRequiredViewAsType(source, R.id.sms_flash, "field 'sms_flash'", LinearLayout.class);
    target.set_flash = Utils.findRequiredViewAsType(source, R.id.set_flash, "field 'set_flash'", LinearLayout.class);
    target.notice_flash = Utils.findRequiredViewAsType(source, R.id.notice_flash, "field 'notice_flash'", LinearLayout.class);
    target.head_center_title = Utils.findRequiredViewAsType(source, R.id.head_center_title, "field 'head_center_title'", TextView.class);
    target.my_vip = Utils.findRequiredViewAsType(source, R.id.my_vip, "field 'my_vip'", LinearLayout.class);
    target.about_us = Utils.findRequiredViewAsType(source, R.id.about_us, "field 'about_us'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Throws on a second call, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Layout = null;
    target.banner = null;
    target.phone_flash = null;
    target.sms_flash = null;
    target.set_flash = null;
    target.notice_flash = null;
    target.head_center_title = null;
    target.my_vip = null;
    target.about_us = null;
  }
}
