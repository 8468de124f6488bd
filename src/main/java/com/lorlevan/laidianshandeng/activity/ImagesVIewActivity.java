/*
 * Shows a full-screen pager of images passed as a JSON list in the intent, opening on a requested
 * index. A label shows the page as "current/total" using File.separator, which is "/" on Android.
 * Bad or empty input closes the activity with a toast.
 */
package com.lorlevan.laidianshandeng.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gtdev5.geetolsdk.mylibrary.beans.ImageBean;
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.adapter.ImagePagerAdapter;
import com.lorlevan.laidianshandeng.widget.MutipleTouchViewPager;

import java.io.File;
import java.util.List;

public class ImagesVIewActivity extends AppCompatActivity {
    /**
     * Intent extra keys: IMG_DATAS holds the JSON list of ImageBean and IMG_POS the starting
     * index.
     */
    public static final String IMG_DATAS = "datas";
    public static final String IMG_POS = "pos";
    public static final String IMG_URL = "url";

    @BindView(R.id.vp_images)
    MutipleTouchViewPager vpImages;
    @BindView(R.id.iv_exit)
    ImageView ivExit;
    @BindView(R.id.tv_image_page)
    TextView tvImagePage;

    private ImagePagerAdapter pagerAdapter;
    private List<ImageBean> datas;
    private int positon = 0;
    private String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.su_activity_images_view);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    protected void initView() {
        vpImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the third of five pages shows "3/5".
                tvImagePage.setText(String.valueOf(position + 1) + File.separator + String.valueOf(pagerAdapter.getSize()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ivExit.setOnClickListener(view -> finish());
    }

    protected void initData() {
        positon = getIntent().getIntExtra(IMG_POS, 0);
        // Parses the JSON extra into ImageBean objects. A missing or empty list fails the check
        // below.
        datas = GsonUtils.getFromList(getIntent().getStringExtra(IMG_DATAS), ImageBean.class);
        // Returns right after finish() so that no adapter is set on an empty or null list.
        if (datas == null || datas.size() < 1) {
            ToastUtils.showShortToast("参数错误");
            finish();
            return;
        }
        // The label starts at page 1 even when another start page is chosen. setCurrentItem below
        // then fires onPageSelected for any page other than 0.
        tvImagePage.setText("1" + File.separator + String.valueOf(datas.size()));
        pagerAdapter = new ImagePagerAdapter(this, datas);
        // The adapter's listener callback closes the viewer.
        pagerAdapter.setListener(() -> {
            finish();
        });
        vpImages.setAdapter(pagerAdapter);
        // An index past the end falls back to the first page: pos 7 with three images opens page
        // 0.
        vpImages.setCurrentItem(positon < datas.size() ? positon : 0);
    }

}
