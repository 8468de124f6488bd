/*
 * Lists flash effects stored with LitePal and marks the chosen one using the position stored under
 * "scintillationEffectPosition". Tapping a row opens FlashDetailActivity for a result, and result
 * code 119 moves the mark. The delete control removes a row from both the list and the database,
 * and the plus button in the header adds a saved custom effect. initDatas must run before
 * initAction, because the item listener is attached to the adapter that initDatas creates.
 */
package com.lorlevan.laidianshandeng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.adapter.ScintillationEffectAdapter;
import com.lorlevan.laidianshandeng.base.BaseActivity;
import com.lorlevan.laidianshandeng.bean.ScintillationEffectBean;
import com.lorlevan.laidianshandeng.utils.SpUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ScintillationEffectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult checks before accepting a new selected position.
     */
    public static final int GOREQUESTCODE = 110;
    @BindView(R.id.head_back)
    ImageView headBack;
    @BindView(R.id.head_center_title)
    TextView headTitles;
    @BindView(R.id.head_right_img)
    ImageView headRightImg;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.linear_head)
    LinearLayout linearHead;
    /**
     * The list handed to the adapter; the plus button appends to it and then refreshes the
     * adapter.
     */
    private List<ScintillationEffectBean> datas;
    private boolean dataIsExistDB;
    private long id;
    private String effectName;
    private ScintillationEffectAdapter adapter;
    /**
     * Row index of the chosen effect, loaded from preferences without a default.
     */
    private int selectPostion = 0;

    @Override
    protected int getLayouId() {
        return R.layout.activity_scintillation_effect;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        headBack.setImageResource(R.mipmap.fanhui);
        headTitles.setText(getResources().getString(R.string.scintillationeffect));
        headRightImg.setImageResource(R.mipmap.jiahao);
        headBack.setOnClickListener(this);
        headRightImg.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

        selectPostion = SpUtils.getmInstance().getInt("scintillationEffectPosition");
        //数据库查出数据
        datas = DataSupport.findAll(ScintillationEffectBean.class);
        adapter = new ScintillationEffectAdapter(R.layout.item_scintillation_effect, datas);
        // The adapter uses currentPosition to mark the chosen row.
        adapter.currentPosition = selectPostion;
        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.setAdapter(adapter);
    }

    @Override
    protected void initAction() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_parent:
                        // The row's tag must be a Bundle carrying the effect's "sqlId" and
                        // "effectName", otherwise this cast fails.
                        Bundle getBundle = (Bundle) view.getTag();
                        id = getBundle.getLong("sqlId");
                        effectName = getBundle.getString("effectName");
                        Bundle setBundle = new Bundle();
                        // The detail screen receives the database id, the row index and the name
                        // under these keys.
                        setBundle.putLong("scintillationEffectBeanId", id);
                        setBundle.putInt("selectPosition", position);
                        setBundle.putString("effectName", effectName);
                        Intent intent = new Intent(ScintillationEffectActivity.this, FlashDetailActivity.class);
                        if (setBundle != null) {
                            intent.putExtras(setBundle);
                        }
                        startActivityForResult(intent, GOREQUESTCODE);
                        break;
                    case R.id.txt_delete:
                        // The delete view's tag holds the row's database id; the same id removes
                        // it from LitePal after it leaves the adapter.
                        id = (long) view.getTag();
                        adapter.remove(position);
                        DataSupport.delete(ScintillationEffectBean.class, id);
                        // A row removed above the chosen effect moves the choice up with it.
                        ScintillationEffectAdapter effects = ScintillationEffectActivity.this.adapter;
                        // Example: with effect 3 chosen, deleting row 1 makes it 2 and stores 2.
                        // Deleting the chosen row itself leaves the index unchanged.
                        if (position < effects.currentPosition) {
                            effects.currentPosition--;
                            SpUtils.getmInstance().putInt("scintillationEffectPosition", effects.currentPosition);
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views after the base class has set up the
        // screen.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.head_right_img:
                // The bean is saved before it is added, so the new row already has a database id
                // for later deletion.
                ScintillationEffectBean bean = new ScintillationEffectBean();
                bean.setCustom(true);
                bean.setTitle("自定义特效");
                bean.save();
                datas.add(bean);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 119 from the detail screen moves the mark, with 0 if no position is sent;
        // the preference is not written here.
        if (requestCode == GOREQUESTCODE && resultCode == 119) {
            adapter.currentPosition = data.getIntExtra("selectPosition", 0);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour of finishing the screen.
        super.onBackPressed();
    }
}
