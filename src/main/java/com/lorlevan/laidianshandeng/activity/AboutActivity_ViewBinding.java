/*
 * Binds AboutActivity's annotated view fields to views found by id and clears them again on
 * unbind. The one-argument constructor searches the activity's window decor view. Each lookup
 * checks both presence and type, so a layout lacking one of these ids, or holding a different view
 * class under it, fails at bind time rather than at first use.
 */
package com.lorlevan.laidianshandeng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlevan.laidianshandeng.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null afterwards marks the binding as spent.
   */
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the whole window so ids anywhere in the content view are found; the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the error message when the id is missing or the view has the
    // wrong type.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'headBack'", ImageView.class);
    target.head_center_title = Utils.findRequiredViewAsType(source, R.id.head_center_title, "field 'head_center_title'", TextView.class);
    target.headRightImg = Utils.findRequiredViewAsType(source, R.id.head_right_img, "field 'headRightImg'", ImageView.class);
    target.headRightTitle = Utils.findRequiredViewAsType(source, R.id.head_right_title, "field 'headRightTitle'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);
    target.versionCode = Utils.findRequiredViewAsType(source, R.id.version_code, "field 'versionCode'", TextView.class);
    target.rvIcon = Utils.findRequiredViewAsType(source, R.id.rv_icon, "field 'rvIcon'", RelativeLayout.class);
    target.lvFeedback = Utils.findRequiredViewAsType(source, R.id.lv_feedback, "field 'lvFeedback'", LinearLayout.class);
    target.lvCheckUpdate = Utils.findRequiredViewAsType(source, R.id.lv_checkUpdate, "field 'lvCheckUpdate'", LinearLayout.class);
    target.headRelative = Utils.findRequiredViewAsType(source, R.id.head_relative, "field 'headRelative'", RelativeLayout.class);
    target.txtConract = Utils.findRequiredViewAsType(source, R.id.txt_conract, "field 'txtConract'", TextView.class);
    target.rvParent = Utils.findRequiredViewAsType(source, R.id.rv_parent, "field 'rvParent'", RelativeLayout.class);
    target.txt_versionCode = Utils.findRequiredViewAsType(source, R.id.txt_versionCode, "field 'txt_versionCode'", TextView.class);
    target.tv_policy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'tv_policy'", TextView.class);
    target.tv_useragreement = Utils.findRequiredViewAsType(source, R.id.tv_useragreement, "field 'tv_useragreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws instead of passing quietly, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity holds no view references, and any later use of these
    // fields in it gets a NullPointerException.
    target.headBack = null;
    target.head_center_title = null;
    target.headRightImg = null;
    target.headRightTitle = null;
    target.imgIcon = null;
    target.appName = null;
    target.versionCode = null;
    target.rvIcon = null;
    target.lvFeedback = null;
    target.lvCheckUpdate = null;
    target.headRelative = null;
    target.txtConract = null;
    target.rvParent = null;
    target.txt_versionCode = null;
    target.tv_policy = null;
    target.tv_useragreement = null;
  }
}
