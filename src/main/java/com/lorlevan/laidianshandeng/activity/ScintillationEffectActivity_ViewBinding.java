/*
 * Binds the five header and list views of ScintillationEffectActivity from a view tree into the
 * activity's fields, and clears them again on unbind. The constructor must run before the activity
 * reads those fields, and unbind may run only once.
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

public class ScintillationEffectActivity_ViewBinding implements Unbinder {
  private ScintillationEffectActivity target;

  @UiThread
  public ScintillationEffectActivity_ViewBinding(ScintillationEffectActivity target) {
    // Uses the activity window's decor view as the search root, so the layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScintillationEffectActivity_ViewBinding(ScintillationEffectActivity target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'headBack'", ImageView.class);
    target.headTitles = Utils.findRequiredViewAsType(source, R.id.head_center_title, "field 'headTitles'", TextView.class);
    target.headRightImg = Utils.findRequiredViewAsType(source, R.id.head_right_img, "field 'headRightImg'", ImageView.class);
    target.linearHead = Utils.findRequiredViewAsType(source, R.id.linear_head, "field 'linearHead'", LinearLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScintillationEffectActivity target = this.target;
    // Setting this.target to null on the first call makes a second unbind call fail here instead
    // of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headBack = null;
    target.headTitles = null;
    target.headRightImg = null;
    target.linearHead = null;
    target.recy = null;
  }
}
