/*
 * Fetches the replies for the id in int extra "data" through HttpUtils.postGetReplys and shows
 * them in a list. The reply button opens SuRebackActivity for the same id with request code 122.
 * When that screen returns RESULT_OK, the list is fetched again and this screen's own result
 * becomes RESULT_OK, so whoever opened it can refresh in turn.
 */
package com.lorlevan.laidianshandeng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.gtdev5.geetolsdk.mylibrary.beans.ListResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ReplyBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.adapter.ReplyBeanAdapter;
import com.lorlevan.laidianshandeng.utils.ToastUtils;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * One feedback thread (int extra "data" is its id): the messages and replies, and a reply button.
 */
public class SuDetailsActivity extends AppCompatActivity {
    /**
     * -1 when the extra is missing; that value is still sent to the server as the id.
     */
    private int curent_id;
    private ReplyBeanAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.su_activity_su_details);
        curent_id = getIntent().getIntExtra("data", -1);
        RecyclerView rc = findViewById(R.id.rc);
        rc.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty, so the list shows nothing until the first response arrives.
        adapter = new ReplyBeanAdapter(new ArrayList<ReplyBean>());
        rc.setAdapter(adapter);
        findViewById(R.id.iv_dis).setOnClickListener((v) -> finish());
        findViewById(R.id.bt_reply).setOnClickListener((v) -> {
            Intent intent = new Intent(this, SuRebackActivity.class);
            intent.putExtra("data", curent_id);
            // 122 is checked in onActivityResult to tell this request apart from any other.
            startActivityForResult(intent, 122);
        });
        // Called after the adapter is attached, because the callback writes into it.
        Updata();
    }

    private void Updata() {
        HttpUtils.getInstance().postGetReplys(curent_id, new BaseCallback<ListResultBean<ReplyBean>>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // The list keeps whatever it showed before the failed load.
                ToastUtils.showShortToast("加载失败" + e.toString());
            }

            @Override
            public void onSuccess(Response response, ListResultBean<ReplyBean> o) {
                // A null body or a null item list clears the list instead of failing; each load
                // replaces the whole list rather than appending to it.
                adapter.replaceData(o != null && o.getItems() != null ? o.getItems() : new ArrayList<ReplyBean>());
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                ToastUtils.showShortToast("加载失败" + e.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A stored reply reloads the thread and tells the list to reload too.
        if (requestCode == 122 && resultCode == RESULT_OK) {
            Updata();
            setResult(RESULT_OK);
        }
    }
}
