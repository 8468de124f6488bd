/*
 * Reuses the add-feedback layout as a reply screen and posts the typed reply, with any picked
 * images, against the item id passed in the "data" extra. The title field, the type list and the
 * type row are hidden, and the button and header are relabelled. Images are picked through
 * MatisseUtil: result 114 appends to the adapter and result 115 replaces the tapped slot. When
 * 1113 is refused, the permission result asks again or opens the settings screen. On submit the
 * content is checked, each image is Base64-encoded on a worker thread, and HttpUtils posts the
 * reply; success returns RESULT_OK and closes the screen.
 */
package com.lorlevan.laidianshandeng.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.adapter.ImageChoseAdapter;
import com.lorlevan.laidianshandeng.bean.ResultBean;
import com.lorlevan.laidianshandeng.utils.ImageUtils;
import com.lorlevan.laidianshandeng.utils.MatisseUtil;
import com.lorlevan.laidianshandeng.utils.PermissionUtils;
import com.lorlevan.laidianshandeng.utils.ToastUtils;
import com.zhihu.matisse.Matisse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class SuRebackActivity extends AppCompatActivity {
    @BindView(R.id.iv_dis)
    ImageView ivDis;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cl_)
    ConstraintLayout cl;
    @BindView(R.id.rc_imag)
    RecyclerView rcImag;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.ll_)
    LinearLayout llType;
    /**
     * Grid adapter holding the chosen images as URI strings; it is built with 3 and no initial
     * list, and its getDatas() is what the upload encodes.
     */
    protected ImageChoseAdapter adapter;
    /**
     * Slot index saved when an existing image is tapped; the picker answers later in
     * onActivityResult, and case 115 uses this index to know which slot to replace.
     */
    private int curent_position;
    /**
     * Item id sent with the reply; it stays -1 when the launching intent carries no "data" extra.
     */
    private int curent_id=-1;
    @BindView(R.id.rc_type)
    RecyclerView rcType;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.su_activity_su_add);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Hides the inputs a reply does not use, so only the content box and the image grid remain
     * active.
     */
    protected void initView() {
        etTitle.setVisibility(View.GONE);
        rcType.setVisibility(View.GONE);
        etContent.setHint("回复内容");
        llType.setVisibility(View.GONE);
        initRecycleview();
        submit.setOnClickListener((v) -> {
            UpLoadService();
        });
        submit.setText("回复");
        tvTitle.setText("回复");
        ivDis.setOnClickListener((v)->{finish();});
    }

    protected void initRecycleview() {
        // The id is read before the submit listener can fire, so every upload sees it.
        curent_id=getIntent().getIntExtra("data",-1);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rcImag.setLayoutManager(manager);
        adapter = new ImageChoseAdapter(this, 3, null, new ImageChoseAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                curent_position = position;
                // Asks the picker for one image with result code 115; 1113 is the permission code
                // that onRequestPermissionsResult handles.
                MatisseUtil.GetPhoto(SuRebackActivity.this, 1, 1113, 115);
            }

            @Override
            public void OnAddItemClick(int count) {
                // The adapter passes count, which is forwarded as the number of images the picker
                // may return under result code 114.
                MatisseUtil.GetPhoto(SuRebackActivity.this, count, 1113, 114);
            }
        });
        rcImag.setAdapter(adapter);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent does nothing; request codes other than 114 and 115
        // fall through the switch.
        if (resultCode == RESULT_OK && data != null)
            switch (requestCode) {
                case 114:
                    List<Uri> uris = Matisse.obtainResult(data);
                    // Each returned URI becomes a string in pick order, so picking two images
                    // appends two entries.
                    if (uris != null && uris.size() > 0) {
                        List<String> strings=new ArrayList<>();
                        for (Uri uri:uris) {
                            strings.add(uri.toString());
                        }
                        adapter.AddDatas(strings);
                    }
                    break;
                case 115:
                    List<Uri> datas_ = Matisse.obtainResult(data);
                    if (datas_ != null && datas_.size() > 0) {
                        // Only the first returned URI is used, because the replace pick asked for
                        // one.
                        adapter.repeleceData(datas_.get(0).toString(), curent_position);
                    }
                    break;
            }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the picker's permission code is handled; other codes leave just the super call.
        if (requestCode == 1113) {
            PermissionUtils.onRequestMorePermissionsResult(SuRebackActivity.this, MatisseUtil.PICTURE_PERMISSION, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    ToastUtils.showShortToast("授权成功");
                }
                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    ToastUtils.showShortToast("授予此权限才能添加照片哦,点击确定继续授权。");
                    // Re-requests with the same 1113 code, so the user's next answer comes back
                    // through this method.
                    PermissionUtils.requestMorePermissions(SuRebackActivity.this, MatisseUtil.PICTURE_PERMISSION, 1113);
                }
                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    ToastUtils.showShortToast("您已经拒绝授权，无法继续添加照片，点击确定进入设置开启授权");
                    PermissionUtils.toAppSetting(SuRebackActivity.this);
                }
            });
        }
    }
    /***
     * 服务上传数据
     */
    protected void UpLoadService() {
      // An empty reply stops here with a toast, so no thread starts and the progress bar stays
      // hidden.
      String tem= etContent.getText().toString();
      if (Utils.isEmpty(tem)){
          ToastUtils.showShortToast("回复内容不能为空哦");
      } else {
          // The progress bar is shown before the worker starts; the failure paths hide it again,
          // and success closes the screen instead.
          progressBar.setVisibility(View.VISIBLE);
          new Thread(new Runnable() {
              @Override
              public void run() {
                  // Each image is appended followed by a comma, so two images give "A,B," and no
                  // images give an empty string.
                  StringBuilder sb = new StringBuilder("");
                  try {
                      List<String> datas = adapter.getDatas();
                      for (String da : datas) {
                          sb.append(ImageUtils.Bitmap2StrByBase64(ImageUtils.getBitmapFormUri(SuRebackActivity.this, Uri.parse(da))));
                          sb.append(",");
                      }
                  } catch (IOException e) {
                      // An image that can't be read stops the reply, so none is posted without it.
                      Log.e("zeoy", "图片解析错误");
                      runOnUiThread(() -> progressBar.setVisibility(View.GONE));
                      ToastUtils.showShortToast("图片解析错误");
                      return;
                  }
                  // The content is read from the field again here, along with curent_id and the
                  // joined image string.
                  HttpUtils.getInstance().postAddRepley(curent_id,etContent.getText().toString(), sb.toString(), new BaseCallback<ResultBean>() {
                      @Override
                      public void onRequestBefore() {
                      }
                      @Override
                      public void onFailure(Request request, Exception e) {
                          progressBar.setVisibility(View.GONE);
               ToastUtils.showShortToast("反馈失败"+e.toString());
                      }
                      @Override
                      public void onSuccess(Response response, ResultBean o) {
                          // The server's flag decides the outcome; on success RESULT_OK lets the
                          // caller refresh its list.
                          if (o.isIssucc()) {
                              ToastUtils.showShortToast("回复成功！");
                              setResult(RESULT_OK);
                              finish();
                          } else {
                              progressBar.setVisibility(View.GONE);
                              ToastUtils.showShortToast("反馈失败"+o.getMsg());
                          }
                      }
                      @Override
                      public void onError(Response response, int errorCode, Exception e) {
                          progressBar.setVisibility(View.GONE);
                          ToastUtils.showShortToast("反馈失败"+e.toString());
                      }
                  });
              }
          }).start();
      }
    }
}
