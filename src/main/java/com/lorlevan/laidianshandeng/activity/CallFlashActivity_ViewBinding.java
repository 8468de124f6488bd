/*
 * Connects CallFlashActivity's @BindView fields to their views: the constructor looks up each id
 * under a source view and stores the typed view in the matching field, and unbind clears those
 * fields again. The one-argument constructor uses the activity window's decor view as the source,
 * so the layout must already be set. unbind may run only once, because it clears target and throws
 * on a second call.
 */
package com.lorlevan.laidianshandeng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.widget.SwitchButton;

public class CallFlashActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and relies on that to detect a second call.
   */
  private CallFlashActivity target;

  @UiThread
  public CallFlashActivity_ViewBinding(CallFlashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallFlashActivity_ViewBinding(CallFlashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the source or the view is not of
    // the given class, and the quoted field name appears in that error. These direct assignments
    // need non-private fields, which is why the activity declares them without private.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'headBack'", ImageView.class);
    target.headTitles = Utils.findRequiredViewAsType(source, R.id.head_titles, "field 'headTitles'", TextView.class);
    target.linearHead = Utils.findRequiredViewAsType(source, R.id.linear_head, "field 'linearHead'", LinearLayout.class);
    target.txtFlashCount = Utils.findRequiredViewAsType(source, R.id.txt_flash_count, "field 'txtFlashCount'", TextView.class);
    target.rvFlashCount = Utils.findRequiredViewAsType(source, R.id.rv_flash_count, "field 'rvFlashCount'", RelativeLayout.class);
    target.txtFrequency = Utils.findRequiredViewAsType(source, R.id.txt_frequency, "field 'txtFrequency'", TextView.class);
    target.rvFlashFrequency = Utils.findRequiredViewAsType(source, R.id.rv_flash_frequency, "field 'rvFlashFrequency'", RelativeLayout.class);
    target.txtTexiao = Utils.findRequiredViewAsType(source, R.id.txt_texiao, "field 'txtTexiao'", TextView.class);
    target.rvFlashTexiao = Utils.findRequiredViewAsType(source, R.id.rv_flash_texiao, "field 'rvFlashTexiao'", RelativeLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.txtLoopCount = Utils.findRequiredViewAsType(source, R.id.txt_loop_count, "field 'txtLoopCount'", TextView.class);
    target.rvFlashLoopCount = Utils.findRequiredViewAsType(source, R.id.rv_flash_loop_count, "field 'rvFlashLoopCount'", RelativeLayout.class);
    target.btnFlash = Utils.findRequiredViewAsType(source, R.id.btn_flash, "field 'btnFlash'", Button.class);
    target.rvParent = Utils.findRequiredViewAsType(source, R.id.rv_parent, "field 'rvParent'", RelativeLayout.class);
    target.head_center_title = Utils.findRequiredViewAsType(source, R.id.head_center_title, "field 'head_center_title'", TextView.class);
    target.swichBtn = Utils.findRequiredViewAsType(source, R.id.swichBtn, "field 'swichBtn'", SwitchButton.class);
    target.swichEffectBtn = Utils.findRequiredViewAsType(source, R.id.swichEffectBtn, "field 'swichEffectBtn'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is copied into a local before the field is cleared, so the nulling below still
    // reaches the activity.
    CallFlashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected even if the activity object
    // outlives them.
    target.headBack = null;
    target.headTitles = null;
    target.linearHead = null;
    target.txtFlashCount = null;
    target.rvFlashCount = null;
    target.txtFrequency = null;
    target.rvFlashFrequency = null;
    target.txtTexiao = null;
    target.rvFlashTexiao = null;
    target.textView = null;
    target.txtLoopCount = null;
    target.rvFlashLoopCount = null;
    target.btnFlash = null;
    target.rvParent = null;
    target.head_center_title = null;
    target.swichBtn = null;
    target.swichEffectBtn = null;
  }
}
