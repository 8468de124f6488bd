/*
 * Looks up the fourteen @BindView views of SettingActivity by id in a given view tree, casts each
 * to its declared type and stores it in the matching field; unbind nulls all of them. These fields
 * must be bound before SettingActivity's setup code touches them. The binding and clearing lists
 * must stay in step with the annotated fields.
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
import com.lorlevan.laidianshandeng.widget.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Delegates with the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view has another type; the
    // quoted text names the field in that message.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'headBack'", ImageView.class);
    target.headTitles = Utils.findRequiredViewAsType(source, R.id.head_center_title, "field 'headTitles'", TextView.class);
    target.linearHead = Utils.findRequiredViewAsType(source, R.id.linear_head, "field 'linearHead'", LinearLayout.class);
    // These switch fields use the custom SwitchButton widget, so the layout must use that class
    // for these ids.
    target.swichRockMobile = Utils.findRequiredViewAsType(source, R.id.swich_rock_mobile, "field 'swichRockMobile'", SwitchButton.class);
    target.swichLightNoflash = Utils.findRequiredViewAsType(source, R.id.swich_no_light, "field 'swichLightNoflash'", SwitchButton.class);
    target.swichWencall = Utils.findRequiredViewAsType(source, R.id.swich_wencall, "field 'swichWencall'", SwitchButton.class);
    target.txtRuntime = Utils.findRequiredViewAsType(source, R.id.txt_runtime, "field 'txtRuntime'", TextView.class);
    target.rvRuntime = Utils.findRequiredViewAsType(source, R.id.rv_runtime, "field 'rvRuntime'", RelativeLayout.class);
    target.txtBatteryProtect = Utils.findRequiredViewAsType(source, R.id.txt_batteryProtect, "field 'txtBatteryProtect'", TextView.class);
    target.txtBatteryPercent = Utils.findRequiredViewAsType(source, R.id.txt_battery_percent, "field 'txtBatteryPercent'", TextView.class);
    target.rvBatteryProtect = Utils.findRequiredViewAsType(source, R.id.rv_batteryProtect, "field 'rvBatteryProtect'", RelativeLayout.class);
    target.txtRockMobile = Utils.findRequiredViewAsType(source, R.id.txt_rock_mobile, "field 'txtRockMobile'", TextView.class);
    target.rvParent = Utils.findRequiredViewAsType(source, R.id.rv_parent, "field 'rvParent'", LinearLayout.class);
    // The flashlight field reads the id swich_flashlight; the field and id names differ, so
    // renaming one means checking the other.
    target.flashlight = Utils.findRequiredViewAsType(source, R.id.swich_flashlight, "field 'flashlight'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headBack = null;
    target.headTitles = null;
    target.linearHead = null;
    target.swichRockMobile = null;
    target.swichLightNoflash = null;
    target.swichWencall = null;
    target.txtRuntime = null;
    target.rvRuntime = null;
    target.txtBatteryProtect = null;
    target.txtBatteryPercent = null;
    target.rvBatteryProtect = null;
    target.txtRockMobile = null;
    target.rvParent = null;
    target.flashlight = null;
  }
}
