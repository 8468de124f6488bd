/*
 * Lists the app entries stored in the LitePal table for CommLockInfo, sorted by ComparatorApplist,
 * with a switch on each row. Toggling a switch updates the matching database row by id and the
 * in-memory item at the adapter position, so the stored and shown states stay in step. When the
 * table is empty no adapter is created and initAction registers nothing.
 */
package com.lorlevan.laidianshandeng.activity;

import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.adapter.AppListAdapter;
import com.lorlevan.laidianshandeng.base.BaseActivity;
import com.lorlevan.laidianshandeng.bean.CommLockInfo;
import com.lorlevan.laidianshandeng.comparator.ComparatorApplist;

import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class AppListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.head_back)
    ImageView headBack;
    @BindView(R.id.head_titles)
    TextView headTitles;
    @BindView(R.id.linear_head)
    LinearLayout linearHead;
    @BindView(R.id.recy_applist)
    RecyclerView recyApplist;
    private PackageManager mPackageManager;

    AppListAdapter appListAdapter;
    /**
     * Sorted list handed to the adapter; the switch callback indexes it with adapter positions, so
     * its order must match the rows shown.
     */
    private List<CommLockInfo> db_datalist;


    @Override
    protected int getLayouId() {
        return R.layout.activity_app_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        headBack.setImageResource(R.mipmap.fanhui);
        headBack.setOnClickListener(this);

    }

    @Override
    protected void initDatas() {
        // 读取应用列表并用 ComparatorApplist 排序后显示
        db_datalist = DataSupport.findAll(CommLockInfo.class);
        // Sorting runs before the size check; an empty list sorts to itself and leaves the
        // RecyclerView without an adapter or layout manager.
        Collections.sort(db_datalist, new ComparatorApplist());
        if (db_datalist.size() > 0) {
            appListAdapter = new AppListAdapter(this, R.layout.item_app_list, db_datalist);
            recyApplist.setLayoutManager(new LinearLayoutManager(this));
            recyApplist.setAdapter(appListAdapter);

        }
    }

    @Override
    protected void initAction() {
        // 列表为空时没有创建适配器
        if (appListAdapter == null) {
            return;
        }

        appListAdapter.setSwitchChangedListener(new AppListAdapter.SwitchCheckedChangedListener() {
            @Override
            public void onChecked(boolean isTurnOrOFF, int currentPosition, long id, int position) {
                // Turning on stores current as position plus one and clears both lock flags;
                // turning off stores position minus one and sets both to 1. For example,
                // currentPosition 3 becomes 4 on, 2 off. Rows are updated by id, so the sort order
                // does not change which row is written. The listed row keeps the new state for when
                // it is shown again.
                db_datalist.get(position).setIsLocked(isTurnOrOFF ? 0 : 1);
                // Only the three named columns change; the row's other stored values stay as they
                // were.
                if (isTurnOrOFF) {
                    ContentValues values = new ContentValues();
                    values.put("current", currentPosition + 1);
                    values.put("isLocked", 0);
                    values.put("isSetUnLock", 0);
                    DataSupport.update(CommLockInfo.class, values, id);
                } else {
                    ContentValues values = new ContentValues();
                    values.put("current", currentPosition - 1);
                    values.put("isLocked", 1);
                    values.put("isSetUnLock", 1);
                    DataSupport.update(CommLockInfo.class, values, id);
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
        }
    }
}
