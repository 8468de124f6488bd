/*
 * Binds AppListActivity's four annotated view fields by id from the window's decor view and clears
 * them on unbind; a missing id or a wrong view class fails at bind time.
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

public class AppListActivity_ViewBinding implements Unbinder {
  private AppListActivity target;

  @UiThread
  public AppListActivity_ViewBinding(AppListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppListActivity_ViewBinding(AppListActivity target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'headBack'", ImageView.class);
    target.headTitles = Utils.findRequiredViewAsType(source, R.id.head_titles, "field 'headTitles'", TextView.class);
    target.linearHead = Utils.findRequiredViewAsType(source, R.id.linear_head, "field 'linearHead'", LinearLayout.class);
    target.recyApplist = Utils.findRequiredViewAsType(source, R.id.recy_applist, "field 'recyApplist'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppListActivity target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, no callback in the activity may touch the views without a
    // NullPointerException.
    target.headBack = null;
    target.headTitles = null;
    target.linearHead = null;
    target.recyApplist = null;
  }
}
