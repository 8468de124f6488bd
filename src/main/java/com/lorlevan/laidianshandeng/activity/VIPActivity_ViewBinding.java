/*
 * Binds VIPActivity's plan list, pay button, header views, the two payment-method panels and the
 * membership-time text by id from a view tree. unbind() clears these fields along with its own
 * target reference.
 */
package com.lorlevan.laidianshandeng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlevan.laidianshandeng.R;

public class VIPActivity_ViewBinding implements Unbinder {
  /**
   * Nulled on unbind, which makes any later unbind throw.
   */
  private VIPActivity target;

  @UiThread
  public VIPActivity_ViewBinding(VIPActivity target) {
    // Uses the whole window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VIPActivity_ViewBinding(VIPActivity target, View source) {
    this.target = target;

    // The field recyclerView is bound to the id newmember_recycleview; renaming either one
    // requires changing this line.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.newmember_recycleview, "field 'recyclerView'", RecyclerView.class);
    target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'headBack'", ImageView.class);
    target.head_center_title = Utils.findRequiredViewAsType(source, R.id.head_center_title, "field 'head_center_title'", TextView.class);
    // cl_pay_wx and cl_pay_zfb must be ConstraintLayouts, or the required lookup fails with the
    // quoted field name.
    target.cl_pay_wx = Utils.findRequiredViewAsType(source, R.id.cl_pay_wx, "field 'cl_pay_wx'", ConstraintLayout.class);
    target.vip_time = Utils.findRequiredViewAsType(source, R.id.vip_time, "field 'vip_time'", TextView.class);
    target.cl_pay_zfb = Utils.findRequiredViewAsType(source, R.id.cl_pay_zfb, "field 'cl_pay_zfb'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VIPActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.pay = null;
    target.headBack = null;
    target.head_center_title = null;
    target.cl_pay_wx = null;
    target.vip_time = null;
    target.cl_pay_zfb = null;
  }
}
