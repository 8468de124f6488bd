/*
 * Builds a membership offer from rows kept in the local LitePal database: Gds rows fill a grid of
 * selectable items, and the first Contract row fills the contact labels. Tapping an item makes it
 * the only selected one. The main button dismisses and reports true with the id the adapter
 * returns from getGid, while the close icon reports false and 0; with no listener set, neither
 * button does anything. The back key also notifies an optional OnBackPress callback, and setText
 * changes the tip label once init has found it.
 */
package com.lorlevan.laidianshandeng.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.adapter.DialogMemberAdapter;
import com.lorlevan.laidianshandeng.bean.Contract;
import com.lorlevan.laidianshandeng.customview.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DialogShowMember extends BaseDialog {

    private Button btn;
    private ImageView imageView;
    private Context mContext;
    private DialogMemberAdapter adapter;
    private RecyclerView recyclerView;
    private List<Gds> mList;
    private TextView contact_type,contact_number;
    private Contract contractBean;
    private DialogShowMember.onClickListener onClickListener;
    private TextView tv_dialog_tip;
    /**
     * Optional; onBackPressed calls it before the dialog's own back handling.
     */
    private OnBackPress backPress;

    public void setBackPress(OnBackPress backPress) {
        this.backPress = backPress;
    }

    public DialogShowMember(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected float setWidthScale() {
        return 0.8f;
    }

    @Override
    protected AnimatorSet setEnterAnim() {
        return null;
    }

    @Override
    protected AnimatorSet setExitAnim() {
        return null;
    }

    @Override
    protected void init() {
        // Starts empty so the adapter and the click handlers have a list even when the database
        // read below is skipped.
        mList = new ArrayList<>();
        recyclerView = findViewById(R.id.newmember_recycleview);
        btn = findViewById(R.id.newmember_btn);
        imageView = findViewById(R.id.newmember_close);
        contact_type = findViewById(R.id.contact_type);
        contact_number = findViewById(R.id.contact_number);
        //用litepal从本地数据库读取数据
        if (DataSupport.findAll(Gds.class)!=null){
            mList = DataSupport.findAll(Gds.class);
            // The column count equals the number of rows, so 3 plans give 3 columns on one line; 2
            // is used when the list is null or empty.
            int size = 2;
            if (mList != null) {
                if (mList.size() != 0) {
                    size = mList.size();
                }
            }
            GridLayoutManager mgr = new GridLayoutManager(mContext, size);
            recyclerView.setLayoutManager(mgr);
            recyclerView.addItemDecoration(new SpacesItemDecoration(20));
        }

        contractBean = DataSupport.findFirst(Contract.class) ;
        // Without a stored Contract row the contact labels keep the text from the layout.
        if (contractBean != null ) {
            contact_type.setText(contractBean.getTxt());
            contact_number.setText(contractBean.getNum());
        }
        tv_dialog_tip = findViewById(R.id.vip_dialog_text);
        adapter = new DialogMemberAdapter(mContext, mList);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener((view, position)-> {
                // Single selection: every item is cleared before the tapped one is set, and then
                // the whole grid is redrawn.
                Gds g = mList.get(position);
                for (Gds gds : mList) {
                    gds.setSelect(false);
                }
                g.setSelect(true);
                adapter.notifyDataSetChanged();
            });
        btn.setOnClickListener(v-> {
                if (onClickListener != null) {
                    dismiss();
                    onClickListener.onClick(true, adapter.getGid());
                }
            });

        imageView.setOnClickListener(v-> {
                if (onClickListener != null) {
                    dismiss();
                    onClickListener.onClick(false, 0);
                }
            });


    }

    //监听返回键，并通知 backPress

    @Override
    public void onBackPressed() {
        // The callback runs first, and then the default handling, which may close the dialog.
        if (backPress != null)
            backPress.OnBackPress();
        super.onBackPressed();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_showmember;
    }

    public interface onClickListener {

        void onClick(boolean flag, int type);
    }

    public void setOnClickListener(DialogShowMember.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setText(String s) {
        // tv_dialog_tip is only assigned in init, so a call made before that is dropped instead of
        // failing.
        if (tv_dialog_tip != null) {
            tv_dialog_tip.setText(s);
        }
    }
    public interface OnBackPress{
        void OnBackPress();
    }

}
