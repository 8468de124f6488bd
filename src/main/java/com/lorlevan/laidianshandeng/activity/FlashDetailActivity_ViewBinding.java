/*
 * Finds each of FlashDetailActivity's header, list and bottom-bar views by id in a view tree and
 * stores it in the matching field; unbind() later nulls the same fields and drops its own
 * reference. The one-argument constructor searches the window's decor view, so it must run after
 * the layout is set. unbind may run once; a second call throws.
 */
package com.lorlevan.laidianshandeng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlevan.laidianshandeng.R;

/**
 * Binds FlashDetailActivity's view fields from a view tree, and unbind() clears them again.
 */
public class FlashDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; null afterwards means the bindings are cleared.
   */
  private FlashDetailActivity target;

  @UiThread
  public FlashDetailActivity_ViewBinding(FlashDetailActivity target) {
    // Searches the whole window, so any id in the content layout is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlashDetailActivity_ViewBinding(FlashDetailActivity target, View source) {
    this.target = target;

    // A missing view, or one of another class, fails here with an error quoting the field name;
    // all eight lookups are required, so the layout must contain every id.
    target.linearHead = Utils.findRequiredViewAsType(source, R.id.linear_head, "field 'linearHead'", LinearLayout.class);
    target.headTitles = Utils.findRequiredViewAsType(source, R.id.head_center_title, "field 'headTitles'", TextView.class);
    target.headRightTitle = Utils.findRequiredViewAsType(source, R.id.head_right_title, "field 'headRightTitle'", TextView.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'headBack'", ImageView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.txtYulan = Utils.findRequiredViewAsType(source, R.id.txt_yulan, "field 'txtYulan'", TextView.class);
    target.txtUse = Utils.findRequiredViewAsType(source, R.id.txt_use, "field 'txtUse'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashDetailActivity target = this.target;
    // Blocks a second unbind, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the views, so the old view tree is no longer reachable
    // through the activity.
    target.linearHead = null;
    target.headTitles = null;
    target.headRightTitle = null;
    target.recy = null;
    target.headBack = null;
    target.bottomLayout = null;
    target.txtYulan = null;
    target.txtUse = null;
  }
}
