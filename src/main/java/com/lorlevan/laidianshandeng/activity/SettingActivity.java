/*
 * Shows the flash settings screen: it loads stored preferences into four switches, a run-time
 * label and a battery-percent label, then writes each switch change back to SpUtils under the key
 * it was read from. The flashlight switch also turns the camera flash on or off through
 * CamaraFlashUtils. Tapping the run-time row opens FlashStartTimeDialog, whose chosen hours and
 * minutes timeAddZero pads, shows and stores as one range string and as four integers. Tapping the
 * battery row opens PowerProtectionDialog and shows the percent it reports. On each resume, a
 * stored background resource, if any, replaces the root layout's background.
 */
package com.lorlevan.laidianshandeng.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.base.BaseActivity;
import com.lorlevan.laidianshandeng.utils.CamaraFlashUtils;
import com.lorlevan.laidianshandeng.utils.SpUtils;
import com.lorlevan.laidianshandeng.widget.FlashStartTimeDialog;
import com.lorlevan.laidianshandeng.widget.PowerProtectionDialog;
import com.lorlevan.laidianshandeng.widget.SwitchButton;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.head_back)
    ImageView headBack;
    @BindView(R.id.head_center_title)
    TextView headTitles;
    @BindView(R.id.linear_head)
    LinearLayout linearHead;
    @BindView(R.id.swich_rock_mobile)
    SwitchButton swichRockMobile;
    @BindView(R.id.swich_no_light)
    SwitchButton swichLightNoflash;
    @BindView(R.id.swich_wencall)
    SwitchButton swichWencall;
    @BindView(R.id.txt_runtime)
    TextView txtRuntime;
    @BindView(R.id.rv_runtime)
    RelativeLayout rvRuntime;
    @BindView(R.id.txt_batteryProtect)
    TextView txtBatteryProtect;
    @BindView(R.id.txt_battery_percent)
    TextView txtBatteryPercent;
    @BindView(R.id.rv_batteryProtect)
    RelativeLayout rvBatteryProtect;
    @BindView(R.id.txt_rock_mobile)
    TextView txtRockMobile;
    @BindView(R.id.rv_parent)
    LinearLayout rvParent;
    @BindView(R.id.swich_flashlight)
    SwitchButton flashlight;
    /**
     * Set in initViews; the flashlight listener uses it, so it must exist before that switch is
     * toggled.
     */
    CamaraFlashUtils camaraFlashUtils;

    @Override
    protected int getLayouId() {
        return R.layout.activity_setting;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initViews(Bundle savedInstanceState) {
        headBack.setImageResource(R.mipmap.fanhui);
        headTitles.setText(getResources().getString(R.string.setting_flash));
        headBack.setOnClickListener(this);
        rvRuntime.setOnClickListener(this);
        rvBatteryProtect.setOnClickListener(this);
        camaraFlashUtils=new CamaraFlashUtils(this);
    }

    @Override
    protected void initDatas() {

        boolean isLight= SpUtils.getInstance().getBoolean("flash_light");
        flashlight.setChecked(isLight);

        boolean isRock = SpUtils.getmInstance().getBoolean("rock_mobile_trun_off");
        swichRockMobile.setChecked(isRock);

        boolean isLightScreen = SpUtils.getmInstance().getBoolean("nolight_trun_off");
        swichLightNoflash.setChecked(isLightScreen);

        // When no value is stored, this falls back to the switch's current checked state from the
        // layout, so the switch keeps its default.
        boolean iswenCall = SpUtils.getmInstance().getBoolean("wen_call_screen", swichWencall.isChecked());
        swichWencall.setChecked(iswenCall);
        //运行时间段
        String appRuntime = SpUtils.getmInstance().getString("app_runtime");
        // An empty or missing range shows the whole day, 00:00-23:59.
        if (!TextUtils.isEmpty(appRuntime)){
            txtRuntime.setText(appRuntime);
        }else{
            txtRuntime.setText("00:00-23:59");
        }
        // Shows 20 when no percent is stored, giving the label "20%".
        int powerPercent = SpUtils.getmInstance().getInt("Power_percent", 20);
        txtBatteryPercent.setText(powerPercent+"%");
    }

    @Override
    protected void initAction() {
        flashlight.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SpUtils.getmInstance().putBoolean("flash_light",isChecked);
                // Besides storing the choice, this switches the flash right away: checked opens
                // it, unchecked closes it.
                if (isChecked){
                    camaraFlashUtils.openFlash();
                }else{
                    camaraFlashUtils.closeFlash();
                }


            }
        });
        swichRockMobile.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SpUtils.getmInstance().putBoolean("rock_mobile_trun_off", isChecked);
            }
        });
        swichLightNoflash.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SpUtils.getmInstance().putBoolean("nolight_trun_off", isChecked);
            }
        });
        swichWencall.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SpUtils.getmInstance().putBoolean("wen_call_screen", isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.rv_runtime:
                // A new dialog is built on each tap; its callback hands the raw hour and minute
                // strings to timeAddZero.
                FlashStartTimeDialog dialog=new FlashStartTimeDialog(this);
                dialog.show();
                dialog.setTimeSelectListener(new FlashStartTimeDialog.onTimeSelectListener() {
                    @Override
                    public void onclick(String startTimeforh, String startTimeform,
                                        String endTimeforh, String endTimeform) {
                        timeAddZero(startTimeforh, startTimeform, endTimeforh, endTimeform);
                    }
                });
                break;
            case R.id.rv_batteryProtect:
                PowerProtectionDialog dialog1 = new PowerProtectionDialog(this);
                dialog1.show();
                dialog1.setPowerPercentListener(new PowerProtectionDialog.onPowerProtectListener() {
                    @Override
                    public void onPowerListener(int powerPercent) {
                        // Shows the percent the dialog reports, so 30 becomes "30%".
                        txtBatteryPercent.setText(powerPercent+"%");
                    }
                });
                break;
        }
    }

    /**
     * Pads single-digit values to two digits and stores the range twice: as a display string under
     * app_runtime and as four ints. Each argument must parse as an integer, or parseInt throws
     * NumberFormatException. Example: sh="8", sm="5", eh="22", em="30" gives "08:05-22:30", then
     * the ints 8, 5, 22 and 30.
     */
    private void timeAddZero(String sh, String sm, String eh, String em) {

        String startTimeforh = (Integer.parseInt(sh) < 10) ? "0"+sh : sh;
        String startTimeform = (Integer.parseInt(sm) < 10) ? "0"+sm : sm;
        String endTimeforh = (Integer.parseInt(eh) < 10) ? "0"+eh : eh;
        String endTimeform = (Integer.parseInt(em) < 10) ? "0"+em : em;
        txtRuntime.setText(
                startTimeforh+":"+startTimeform+"-"+endTimeforh+":"+endTimeform);
        SpUtils.getmInstance().putString("app_runtime",startTimeforh+":"+startTimeform+"-"+endTimeforh+":"+endTimeform);
        // Parsing the padded strings again drops the leading zero, so "08" is stored as 8.
        SpUtils.getmInstance().putInt("app_runtime_sh",Integer.parseInt(startTimeforh));
        SpUtils.getmInstance().putInt("app_runtime_sm",Integer.parseInt(startTimeform));
        SpUtils.getmInstance().putInt("app_runtime_eh",Integer.parseInt(endTimeforh));
        SpUtils.getmInstance().putInt("app_runtime_em",Integer.parseInt(endTimeform));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from this activity's view tree through
        // SettingActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored int is used as a drawable resource id; 0 means none was chosen, so the
        // layout's own background stays.
        int localImagePath = SpUtils.getmInstance().getInt("localbgphoto");
        if (localImagePath!=0){
            rvParent.setBackgroundResource(localImagePath);
        }
    }
}
