/*
 * Membership screen: lists the plans from ConstantsBean.mUpdateBean in reversed order in a
 * 3-column grid and keeps the selected plan in the static gds. pay() shows the WeChat pay row only
 * when the plan's payway contains "1" and the config holds a non-empty wxid. Tapping a plan
 * selects it, calls Alipay, then updates the WeChat row. The two pay rows start Alipay or
 * WeChatpay for the selected plan's gid. onResume writes the expiry text from ConstantsBean.mVip
 * and the stored "is_pay" flag.
 */
package com.lorlevan.laidianshandeng.activity;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.adapter.DialogMemberAdapter;
import com.lorlevan.laidianshandeng.base.BaseActivity;
import com.lorlevan.laidianshandeng.bean.ConstantsBean;
import com.lorlevan.laidianshandeng.utils.SpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class VIPActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.newmember_recycleview)
    RecyclerView recyclerView;

    @BindView(R.id.pay)
    TextView pay;
    @BindView(R.id.head_back)
    ImageView headBack;
    @BindView(R.id.head_center_title)
    TextView head_center_title;
    @BindView(R.id.cl_pay_wx)
    ConstraintLayout cl_pay_wx;
    @BindView(R.id.vip_time)
    TextView vip_time;
    @BindView(R.id.cl_pay_zfb)
    ConstraintLayout cl_pay_zfb;

    private DialogMemberAdapter adapter;
    private int price;
    private List<Gds> gdsList;
    /**
     * The selected plan is static and public, so it outlives this screen and can be read from
     * outside the class; it is null when there are no plans.
     */
    public static Gds gds;

    @Override
    protected int getLayouId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        headBack.setImageResource(R.mipmap.fanhui);
        head_center_title.setText("我的会员");
        ButterKnife.bind(this);
        gdsList = new ArrayList<>();
        gdsList = ConstantsBean.mUpdateBean.getGds();
        // A start answer without a plan list shows no plans.
        if (gdsList == null) gdsList = new ArrayList<>();
        if (gdsList!=null&&gdsList.size()>0){
            // The plan order is reversed before display, on a copy so the server's list keeps its
            // order for the next visit. The grid layout manager is set only when there are plans.
            gdsList = new ArrayList<>(gdsList);
            Collections.reverse(gdsList);
            GridLayoutManager manager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(manager);
        }
        adapter = new DialogMemberAdapter(this, gdsList);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // On a tap the selection is stored first, the grid is redrawn, Alipay starts for that
        // plan's gid, and pay() then sets the WeChat row for the new plan.
        adapter.setOnItemClickListener((MyGds, position) -> {
            gds = MyGds;
            adapter.notifyDataSetChanged();
            Alipay(gds.getGid());
            pay(gds);
        });
        // The adapter starts with its first row selected, so that plan is the initial one; with no
        // plans there is none, and the pay rows do nothing.
        gds = gdsList.isEmpty() ? null : gdsList.get(0);
        if (gds != null) pay(gds);
    }

    public void pay(Gds gds) {
        // The payway string is checked with a substring test, so any value containing "1" allows
        // WeChat as long as the config check also passes.
        if (gds.getPayway().contains("1")) {
            if (ConstantsBean.mUpdateBean.getConfig() != null) {
                // A null config or an empty wxid both hide the WeChat row, even for a plan that
                // allows it.
                if (!ConstantsBean.mUpdateBean.getConfig().getWxid().equals("")) {
                    cl_pay_wx.setVisibility(View.VISIBLE);
                }else {
                    cl_pay_wx.setVisibility(View.GONE);
                }
            } else {
                cl_pay_wx.setVisibility(View.GONE);
            }
        } else {
            cl_pay_wx.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // An expired VIP shows "expired" when the "is_pay" flag is set and "not opened" otherwise;
        // an active VIP shows its time string, and a null mVip leaves the text as it is.
        if (ConstantsBean.mVip != null) {
            if (ConstantsBean.mVip.isIsout()) {
                boolean b = SpUtils.getInstance().getBoolean("is_pay");
                if (b) {
                    vip_time.setText("VIP会员到期时间: " + "已到期");
                }else {
                    vip_time.setText("VIP会员到期时间: " + "未开通");
                }
            } else {
                vip_time.setText("VIP会员到期时间: " +ConstantsBean.mVip.getTime());
            }
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        String time = simpleDateFormat.format(date);
        // When the VIP time equals today's date formatted as yyyy-MM-dd, the same expired or
        // not-opened text replaces the date shown by the check above.
        if (ConstantsBean.mVip != null && time.equals(ConstantsBean.mVip.getTime())) {
            boolean b = SpUtils.getInstance().getBoolean("is_pay");
            if (b) {
                vip_time.setText("VIP会员到期时间: " + "已到期");
            }else {
                vip_time.setText("VIP会员到期时间: " + "未开通");
            }
        }
    }
    @Override
    protected void initDatas() {

    }

    @Override
    protected void initAction() {
        // Both pay rows do nothing until a plan is selected, so an empty plan list never reaches
        // the payment calls.
        cl_pay_zfb.setOnClickListener((View v)->{
            if (gds != null) Alipay(gds.getGid());
        });
        cl_pay_wx.setOnClickListener((View v)->{
            if (gds != null) WeChatpay(gds.getGid());
        });
        headBack.setOnClickListener(this);
        pay.setOnClickListener(this);
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // Only the back arrow has a case here, and it closes the screen.
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
        }
    }
}
