/*
 * Turns the reply screen into a form for new feedback. initView adds a three-column type picker to
 * the inherited image list and fields, and the submit button runs UpLoadService. UpLoadService
 * checks the content, shows the progress bar, Base64-encodes each chosen image on a worker thread
 * and posts the type, title, content and joined images. Success returns RESULT_OK and closes the
 * screen; a failure hides the progress bar and leaves the form filled in for another try.
 */
package com.lorlevan.laidianshandeng.activity;

import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.lorlevan.laidianshandeng.adapter.TypeChoseAdapter;
import com.lorlevan.laidianshandeng.bean.ResultBean;
import com.lorlevan.laidianshandeng.utils.ImageUtils;
import com.lorlevan.laidianshandeng.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Request;
import okhttp3.Response;

/**
 * New feedback: the reply screen's layout, images and permissions, with the type and title shown,
 * sent as a new feedback item.
 */
public class SuAddActivity extends SuRebackActivity {
    /**
     * Holds the three type labels and the selected position; UpLoadService reads the chosen label
     * from it.
     */
    private TypeChoseAdapter typeAdapter;

    @Override
    protected void initView() {
        // Sets up the inherited image list first; the lines after it wire the controls that only
        // this form has.
        initRecycleview();
        rcType.setLayoutManager(new GridLayoutManager(this, 3));
        typeAdapter = new TypeChoseAdapter(new ArrayList<>(Arrays.asList("功能建议", "问题反馈", "其他")));
        // A tap only records the position; nothing is sent until submit is pressed.
        typeAdapter.setOnItemClickListener((BaseQuickAdapter a, View view, int position) -> typeAdapter.setCurrentPosition(position));
        rcType.setAdapter(typeAdapter);
        submit.setOnClickListener((v) -> UpLoadService());
        ivDis.setOnClickListener((v) -> finish());
    }

    /***
     * 提交反馈：内容为空时不发送
     */
    @Override
    protected void UpLoadService() {
        // The title may be empty; only the content is required.
        String type = typeAdapter.getCurentType();
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();
        if (Utils.isEmpty(content)) {
            ToastUtils.showShortToast("反馈内容不能为空哦");
            return;
        }
        // Shown before the thread starts and hidden on each failure path below; on success the
        // screen closes instead.
        progressBar.setVisibility(View.VISIBLE);
        // Images are decoded and encoded off the main thread, as "A,B," (each followed by a comma).
        new Thread(() -> {
            StringBuilder sb = new StringBuilder();
            try {
                // With no images chosen the loop does nothing, and an empty string is sent as the
                // images.
                for (String da : adapter.getDatas()) {
                    sb.append(ImageUtils.Bitmap2StrByBase64(ImageUtils.getBitmapFormUri(SuAddActivity.this, Uri.parse(da))));
                    sb.append(",");
                }
            } catch (IOException e) {
                // An image that can't be read stops the feedback, so none is posted without it.
                Log.e("zeoy", "图片解析错误");
                runOnUiThread(() -> progressBar.setVisibility(View.GONE));
                ToastUtils.showShortToast("图片解析错误");
                return;
            }
            HttpUtils.getInstance().postAddService(type, title, content, sb.toString(), new BaseCallback<ResultBean>() {
                @Override
                public void onRequestBefore() {
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    progressBar.setVisibility(View.GONE);
                    // Hiding the progress bar lets the user press submit again with the same
                    // inputs.
                    ToastUtils.showShortToast("反馈失败" + e.toString());
                }

                @Override
                public void onSuccess(Response response, ResultBean o) {
                    // isIssucc is the server's own success flag; a delivered response can still be
                    // a rejection, whose message getMsg supplies.
                    if (o.isIssucc()) {
                        ToastUtils.showShortToast("反馈成功！");
                        // RESULT_OK tells the screen that opened this form that a feedback item
                        // was added.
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
