/*
 * Shows the feedback list one page at a time, 20 items per page, with pull-to-refresh and
 * load-more both routed through Updata. curent_page is the shared paging state: refresh sets it to
 * 1 and replaces the rows, and load-more advances it and appends. The bottom button opens the add
 * screen, and tapping a row opens the detail screen with the row's id. Both are started with
 * request code 121, and a RESULT_OK answer to 121 reloads the list from page 1.
 */
package com.lorlevan.laidianshandeng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gtdev5.geetolsdk.mylibrary.beans.ListResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ServiceItemBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.adapter.SuggestListAdapter;
import com.lorlevan.laidianshandeng.utils.ToastUtils;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

public class SuggestListActivity extends AppCompatActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cl_)
    ConstraintLayout cl;
    @BindView(R.id.rc)
    RecyclerView rc;
    @BindView(R.id.pr_su_list)
    PullToRefreshLayout prSuList;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    Button btCreate;
    @BindView(R.id.iv_dis)
    ImageView ivDis;
    @BindView(R.id.bt_bottom)
    Button bt_bottom;
    /**
     * Page number of the last page requested; it starts at 1 and is changed only by Updata and its
     * failure callbacks.
     */
    private int curent_page=1;
    /**
     * Page size sent with every request.
     */
    private int limt=20;
    private SuggestListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.su_activity_suggest_list);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The adapter starts with no list and is filled by the first Updata(true) call made below.
        adapter=new SuggestListAdapter(null);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        rc.setLayoutManager(manager);
        rc.setAdapter(adapter);
        ivDis.setOnClickListener((v)->{finish();});
        prSuList.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                Updata(true);
            }
            @Override
            public void loadMore() {
                Updata(false);
            }
        });
        bt_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same request code as the detail screen, so a successful return from
                // either one refreshes the list.
                startActivityForResult(new Intent(SuggestListActivity.this, SuAddActivity.class),121);
            }
        });
        Updata(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // The id is read from the adapter's current data by position; any exception
                    // here, such as a position that is no longer in the list, shows a toast
                    // instead of opening details.
                    int id =SuggestListActivity.this.adapter.getData().get(position).getId();
                    Intent intent = new Intent(SuggestListActivity.this, SuDetailsActivity.class);
                    intent.putExtra("data",id);
                    startActivityForResult(intent,121);
                } catch (Exception e) {
                    ToastUtils.showShortToast("当前item无效，请刷新重试");
                }
            }
        });
    }
    /***
     * 刷新加载更多
     * @param isReFresh 刷新还是加载更多
     */
    private void Updata(boolean isReFresh) {
           // Refresh resets to page 1. Load-more advances the page before the request and steps it
           // back after a failure, so the next load-more asks for the same page again. After an
           // empty result the page is not stepped back.
           if (isReFresh){
               curent_page=1;
           }else {
               curent_page++;
           }
        // The progress bar is shown in onRequestBefore and hidden in each of the three outcome
        // callbacks.
        HttpUtils.getInstance().postGetServices(curent_page, limt, new BaseCallback<ListResultBean<ServiceItemBean>>() {
            @Override
            public void onRequestBefore() {
                progressBar.setVisibility(View.VISIBLE);
            }
            @Override
            public void onFailure(Request request, Exception e) {
                progressBar.setVisibility(View.GONE);
                // This undoes the increment from the top of Updata; for example, if loading page 3
                // fails the page returns to 2, and the next load-more asks for 3 again.
                if (!isReFresh) curent_page--;
                prSuList.finishRefresh();
                prSuList.finishLoadMore();
            }

            @Override
            public void onSuccess(Response response, ListResultBean<ServiceItemBean> o) {
                progressBar.setVisibility(View.GONE);
                prSuList.finishRefresh();
                prSuList.finishLoadMore();
                // A refresh always replaces the rows, using an empty list when the result or its
                // items are null, so old rows are cleared even when the server returns nothing.
                if (isReFresh){
                    if (o!=null&&o.getItems()!=null&&o.getItems().size()>0){
                    }else {
                        ToastUtils.showShortToast("当前没有反馈");
                    }
                    adapter.replaceData(o != null && o.getItems() != null ? o.getItems() : new ArrayList<ServiceItemBean>());
                }else {
                    // Load-more appends only a non-empty page; an empty page leaves the rows as
                    // they are and only shows a toast.
                    if (o!=null&&o.getItems()!=null&&o.getItems().size()>0){
                        adapter.addData(o.getItems());
                    }else {
                        ToastUtils.showShortToast("没有更多数据了");
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                progressBar.setVisibility(View.GONE);
                if (!isReFresh) curent_page--;
                prSuList.finishRefresh();
                prSuList.finishLoadMore();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to 121 reloads the list, which resets it to page 1.
        if (requestCode == 121&&resultCode==RESULT_OK) {
            Updata(true);
        }
    }
}
