/*
 * Binds each installed-app record to a list row showing its name, its icon looked up through the
 * package manager, and an on/off switch. Toggling a switch reports the new state, the record's
 * current value, its id and the row position to one listener supplied through
 * setSwitchChangedListener. That listener must be set before any switch is toggled, because the
 * change handler calls it without a null check.
 */
package com.lorlevan.laidianshandeng.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.bean.CommLockInfo;

import java.util.List;

public class AppListAdapter extends BaseQuickAdapter<CommLockInfo, BaseViewHolder> {

    private Context mContext;
    private SwitchCheckedChangedListener mListener;
    private PackageManager mPackageManager;
    /**
     * Holds the very list passed to the constructor, so the click handler reads records by row
     * position from the same data the rows were bound from.
     */
    private List<CommLockInfo> commLockInfos;

    public AppListAdapter(Context context, int layoutResId, @Nullable List<CommLockInfo> data) {
        super(layoutResId, data);
        mContext = context;
        mPackageManager = mContext.getPackageManager();
        commLockInfos=data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, CommLockInfo item) {
        helper.setText(R.id.txt_icon_name,item.getAppName());
        try {
            //获取应用图标
            helper.setImageDrawable(R.id.img_iconRes,mPackageManager.
                    getApplicationIcon(item.getPackageName()));

        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the icon view keeps whatever drawable it already
            // had, which may be a recycled row's icon.
            e.printStackTrace();
        }
        // An isLocked value of 0 turns the switch on; any other value turns it off. A recycled
        // row's previous listener is cleared first so that setting the state writes no row.
        helper.setOnCheckedChangeListener(R.id.swicth_trun_on, null);
        if (item.getIsLocked()==0){
            helper.setChecked(R.id.swicth_trun_on,true);
        }else {
            helper.setChecked(R.id.swicth_trun_on,false);
        }
        helper.setOnCheckedChangeListener(R.id.swicth_trun_on, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The record is fetched by layout position when the switch changes, not taken from
                // the bound item, so the report follows the row's position at click time.
                mListener.onChecked(isChecked,commLockInfos.get(helper.getLayoutPosition()).getCurrent(),
                        commLockInfos.get(helper.getLayoutPosition()).getId(),helper.getLayoutPosition());
            }
        });
    }


    public void  setSwitchChangedListener(SwitchCheckedChangedListener listener){
        this.mListener=listener;
    }

    public interface SwitchCheckedChangedListener {
        /**
         * Receives the new switch state, the record's getCurrent value, its id and the row
         * position.
         */
        void onChecked(boolean isChecked,int csrrent,long id,int postion);
    }
}
