/*
 * Binds SplashActiviy's single splash_img ImageView from a view tree into its field and nulls it
 * on unbind, which may run only once.
 */
package com.lorlevan.laidianshandeng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlevan.laidianshandeng.R;

public class SplashActiviy_ViewBinding implements Unbinder {
  private SplashActiviy target;

  @UiThread
  public SplashActiviy_ViewBinding(SplashActiviy target) {
    // The root is the window's decor view, so the content view must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActiviy_ViewBinding(SplashActiviy target, View source) {
    this.target = target;

    target.splash_img = Utils.findRequiredViewAsType(source, R.id.splash_img, "field 'splash_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActiviy target = this.target;
    // A second call throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splash_img = null;
  }
}
