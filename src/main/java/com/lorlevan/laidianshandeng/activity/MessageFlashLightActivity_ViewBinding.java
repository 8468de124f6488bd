/*
 * Binds the header, switch, flash count and frequency rows, their parent layout and the two value
 * labels of a MessageFlashLightActivity into its fields, and clears them again. The one-argument
 * constructor searches the activity's window decor view, while the two-argument constructor
 * searches any given root view. Each lookup must find a view of the stated type, or binding fails
 * before the screen is used. unbind nulls each bound field and can be called only once.
 */
package com.lorlevan.laidianshandeng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.widget.SwitchButton;

public class MessageFlashLightActivity_ViewBinding implements Unbinder {
  /**
   * Set while bindings are live; null afterwards, which is how unbind detects a second call.
   */
  private MessageFlashLightActivity target;

  @UiThread
  public MessageFlashLightActivity_ViewBinding(MessageFlashLightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageFlashLightActivity_ViewBinding(MessageFlashLightActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails when the id is absent from source or the view has another
    // class; the quoted field name goes into that error message.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'headBack'", ImageView.class);
    target.head_center_title = Utils.findRequiredViewAsType(source, R.id.head_center_title, "field 'head_center_title'", TextView.class);
    target.linearHead = Utils.findRequiredViewAsType(source, R.id.linear_head, "field 'linearHead'", LinearLayout.class);
    target.swichBtn = Utils.findRequiredViewAsType(source, R.id.swich_btn, "field 'swichBtn'", SwitchButton.class);
    target.rvFlashCount = Utils.findRequiredViewAsType(source, R.id.rv_flash_count, "field 'rvFlashCount'", LinearLayout.class);
    target.rvFlashFrequency = Utils.findRequiredViewAsType(source, R.id.rv_flash_frequency, "field 'rvFlashFrequency'", LinearLayout.class);
    target.rvParent = Utils.findRequiredViewAsType(source, R.id.rv_parent, "field 'rvParent'", LinearLayout.class);
    target.txt_flash_count = Utils.findRequiredViewAsType(source, R.id.txt_flash_count, "field 'txt_flash_count'", TextView.class);
    target.txt_frequency = Utils.findRequiredViewAsType(source, R.id.txt_frequency, "field 'txt_frequency'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFlashLightActivity target = this.target;
    // A second unbind is treated as a state error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the activity stop holding its view tree after unbinding.
    target.headBack = null;
    target.head_center_title = null;
    target.linearHead = null;
    target.swichBtn = null;
    target.rvFlashCount = null;
    target.rvFlashFrequency = null;
    target.rvParent = null;
    target.txt_flash_count = null;
    target.txt_frequency = null;
  }
}
