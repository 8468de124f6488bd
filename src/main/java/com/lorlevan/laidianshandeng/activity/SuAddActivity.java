package com.lorlevan.laidianshandeng.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.adapter.ImageChoseAdapter;
import com.lorlevan.laidianshandeng.adapter.TypeChoseAdapter;
import com.lorlevan.laidianshandeng.bean.ResultBean;
import com.lorlevan.laidianshandeng.utils.ImageUtils;
import com.lorlevan.laidianshandeng.utils.MatisseUtil;
import com.lorlevan.laidianshandeng.utils.PermissionUtils;
import com.lorlevan.laidianshandeng.utils.ToastUtils;
import com.zhihu.matisse.Matisse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * New feedback: type, title, content and up to three images. Shares its layout with
 * SuRebackActivity.
 */
public class SuAddActivity extends AppCompatActivity {
    private EditText etTitle;
    private EditText etContent;
    private ProgressBar progressBar;
    private TypeChoseAdapter typeAdapter;
    private ImageChoseAdapter adapter;
    private int curent_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.su_activity_su_add);
        etTitle = findViewById(R.id.et_title);
        etContent = findViewById(R.id.et_content);
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.submit).setOnClickListener((v) -> UpLoadService());
        findViewById(R.id.iv_dis).setOnClickListener((v) -> finish());

        RecyclerView rcType = findViewById(R.id.rc_type);
        rcType.setLayoutManager(new GridLayoutManager(this, 3));
        typeAdapter = new TypeChoseAdapter(new ArrayList<>(Arrays.asList("功能建议", "问题反馈", "其他")));
        typeAdapter.setOnItemClickListener((BaseQuickAdapter a, View view, int position) -> typeAdapter.setCurrentPosition(position));
        rcType.setAdapter(typeAdapter);

        RecyclerView rcImag = findViewById(R.id.rc_imag);
        rcImag.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageChoseAdapter(this, 3, null, new ImageChoseAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Request 115 replaces the tapped image, 114 appends.
                curent_position = position;
                MatisseUtil.GetPhoto(SuAddActivity.this, 1, 1113, 115);
            }

            @Override
            public void OnAddItemClick(int count) {
                MatisseUtil.GetPhoto(SuAddActivity.this, count, 1113, 114);
            }
        });
        rcImag.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) return;
        List<Uri> uris = Matisse.obtainResult(data);
        if (uris == null || uris.size() == 0) return;
        if (requestCode == 114) {
            List<String> strings = new ArrayList<>();
            for (Uri uri : uris) {
                strings.add(uri.toString());
            }
            adapter.AddDatas(strings);
        } else if (requestCode == 115) {
            adapter.repeleceData(uris.get(0).toString(), curent_position);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1113) {
            PermissionUtils.onRequestMorePermissionsResult(this, MatisseUtil.PICTURE_PERMISSION, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    ToastUtils.showShortToast("授权成功");
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    ToastUtils.showShortToast("授予此权限才能添加照片哦,点击确定继续授权。");
                    PermissionUtils.requestMorePermissions(SuAddActivity.this, MatisseUtil.PICTURE_PERMISSION, 1113);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    ToastUtils.showShortToast("您已经拒绝授权，无法继续添加照片，点击确定进入设置开启授权");
                    PermissionUtils.toAppSetting(SuAddActivity.this);
                }
            });
        }
    }

    /***
     * 提交反馈：内容为空时不发送
     */
    private void UpLoadService() {
        String type = typeAdapter.getCurentType();
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();
        if (Utils.isEmpty(content)) {
            ToastUtils.showShortToast("反馈内容不能为空哦");
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // Images are decoded and encoded off the main thread, as "A,B," (each followed by a comma).
        new Thread(() -> {
            StringBuilder sb = new StringBuilder();
            try {
                for (String da : adapter.getDatas()) {
                    sb.append(ImageUtils.Bitmap2StrByBase64(ImageUtils.getBitmapFormUri(SuAddActivity.this, Uri.parse(da))));
                    sb.append(",");
                }
            } catch (IOException e) {
                Log.e("zeoy", "图片解析错误");
            }
            HttpUtils.getInstance().postAddService(type, title, content, sb.toString(), new BaseCallback<ResultBean>() {
                @Override
                public void onRequestBefore() {
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.showShortToast("反馈失败" + e.toString());
                }

                @Override
                public void onSuccess(Response response, ResultBean o) {
                    if (o.isIssucc()) {
                        ToastUtils.showShortToast("反馈成功！");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        ToastUtils.showShortToast("反馈失败" + o.getMsg());
                    }
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.showShortToast("反馈失败" + e.toString());
                }
            });
        }).start();
    }
}
