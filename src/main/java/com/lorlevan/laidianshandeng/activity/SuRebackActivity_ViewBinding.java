/*
 * Binds SuRebackActivity's eleven view fields by id from a view tree: the dismiss icon, title,
 * image list, submit, progress bar, type row and list, and the title and content inputs. unbind()
 * nulls them all. SuAddActivity inherits these fields and uses rcType, etTitle, submit and others,
 * so every id must exist in each layout this binding runs on.
 */
package com.lorlevan.laidianshandeng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlevan.laidianshandeng.R;

public class SuRebackActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbound; unbind checks it to refuse a second call.
   */
  private SuRebackActivity target;

  @UiThread
  public SuRebackActivity_ViewBinding(SuRebackActivity target) {
    // Searches the decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuRebackActivity_ViewBinding(SuRebackActivity target, View source) {
    this.target = target;

    target.ivDis = Utils.findRequiredViewAsType(source, R.id.iv_dis, "field 'ivDis'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The ids cl_ and ll_ differ from the field names cl and llType; a rename on either side must
    // keep them paired here.
    target.cl = Utils.findRequiredViewAsType(source, R.id.cl_, "field 'cl'", ConstraintLayout.class);
    target.rcImag = Utils.findRequiredViewAsType(source, R.id.rc_imag, "field 'rcImag'", RecyclerView.class);
    // submit is a TextView that acts as the button.
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.llType = Utils.findRequiredViewAsType(source, R.id.ll_, "field 'llType'", LinearLayout.class);
    target.rcType = Utils.findRequiredViewAsType(source, R.id.rc_type, "field 'rcType'", RecyclerView.class);
    // Both inputs are EditTexts; SuAddActivity reads their text when submitting.
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuRebackActivity target = this.target;
    // Throws on a repeated call, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDis = null;
    target.tvTitle = null;
    target.cl = null;
    target.rcImag = null;
    target.submit = null;
    target.progressBar = null;
    target.ll = null;
    target.llType = null;
    target.rcType = null;
    target.etTitle = null;
    target.etContent = null;
  }
}
