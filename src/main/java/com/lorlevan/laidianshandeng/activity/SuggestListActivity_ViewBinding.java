/*
 * Binds SuggestListActivity's view fields from its layout and clears them again in unbind. The
 * one-argument constructor uses the activity window's decor view as the search root. Each lookup
 * goes through findRequiredViewAsType, which, as in ButterKnife, fails when the id is missing or
 * the view has a different type.
 */
package com.lorlevan.laidianshandeng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.lorlevan.laidianshandeng.R;

public class SuggestListActivity_ViewBinding implements Unbinder {
  private SuggestListActivity target;

  @UiThread
  public SuggestListActivity_ViewBinding(SuggestListActivity target) {
    // The decor view covers the whole window content, so every id set by setContentView can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuggestListActivity_ViewBinding(SuggestListActivity target, View source) {
    this.target = target;

    // The string argument names the field, which the library uses in its error message when a
    // lookup fails.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.cl = Utils.findRequiredViewAsType(source, R.id.cl_, "field 'cl'", ConstraintLayout.class);
    target.rc = Utils.findRequiredViewAsType(source, R.id.rc, "field 'rc'", RecyclerView.class);
    target.prSuList = Utils.findRequiredViewAsType(source, R.id.pr_su_list, "field 'prSuList'", PullToRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.ivDis = Utils.findRequiredViewAsType(source, R.id.iv_dis, "field 'ivDis'", ImageView.class);
    target.bt_bottom = Utils.findRequiredViewAsType(source, R.id.bt_bottom,"field 'bt_bottom'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestListActivity target = this.target;
    // A second unbind throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views after unbinding.
    target.tvTitle = null;
    target.cl = null;
    target.rc = null;
    target.prSuList = null;
    target.progressBar = null;
    target.ivDis = null;
    target.bt_bottom=null;
  }
}
