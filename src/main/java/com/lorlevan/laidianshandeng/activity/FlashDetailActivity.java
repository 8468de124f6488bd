/*
 * Edits the flash "phases" of one flash effect, whose id comes from the intent, and previews or
 * applies that effect with the camera flash. All phase rows are loaded from the database into
 * datas, and the rows whose selectId equals id are copied into datas_select, which backs the list
 * adapter. The add and edit dialogs either run a timed preview through yulanFlash or write a row,
 * then rebuild datas_select. The bottom preview button queues every phase on a single-thread
 * executor instead. Applying stores the effect in shared preferences and returns result code 119
 * to the caller.
 */
package com.lorlevan.laidianshandeng.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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
import com.lorlevan.laidianshandeng.adapter.FlashDetailAdapter;
import com.lorlevan.laidianshandeng.base.BaseActivity;
import com.lorlevan.laidianshandeng.bean.ConstantsBean;
import com.lorlevan.laidianshandeng.bean.FlashDetailBean;
import com.lorlevan.laidianshandeng.utils.CamaraFlashUtils;
import com.lorlevan.laidianshandeng.utils.SpUtils;
import com.lorlevan.laidianshandeng.utils.ToastUtils;
import com.lorlevan.laidianshandeng.widget.ScintillationEffectDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.crud.DataSupport;

public class FlashDetailActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.linear_head)
    LinearLayout linearHead;
    @BindView(R.id.head_center_title)
    TextView headTitles;
    @BindView(R.id.head_right_title)
    TextView headRightTitle;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.head_back)
    ImageView headBack;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.txt_yulan)
    TextView txtYulan;
    @BindView(R.id.txt_use)
    TextView txtUse;

    /**
     * Adapter over datas_select, so datas_select must be refreshed and the adapter notified after
     * each add, edit or delete.
     */
    private FlashDetailAdapter adapter;
    /**
     * Every phase row of every effect; datas_select is always rebuilt from this list by filtering
     * on selectId.
     */
    private List<FlashDetailBean> datas;
    /**
     * Effect id whose phases are shown; ids 1 to 3 are the built-in effects seeded by
     * initDefaultData.
     */
    private long id;
    /**
     * List position of the effect in the caller, passed back on apply.
     */
    private int position;
    private List<FlashDetailBean> datas_select;
    private String effectName;
    private boolean dataIsExistDB;
    /**
     * Single-thread executor, so queued preview flashes run one after another and never overlap.
     */
    private ExecutorService executorService;
    private CamaraFlashUtils camaraFlashUtils;
    /**
     * Timer of the current dialog preview; each dialog preview cancels the previous one before
     * starting its own.
     */
    Timer timer;

    @Override
    protected int getLayouId() {
        return R.layout.activity_flash_detail;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // getExtras() returns null for an intent without extras, so the caller must pass effect
        // id, position and name.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getLong("scintillationEffectBeanId");
        position = bundle.getInt("selectPosition");
        effectName = bundle.getString("effectName");
        headBack.setImageResource(R.mipmap.fanhui);
        headTitles.setText(getResources().getString(R.string.effect_edit));
        headRightTitle.setText(getResources().getString(R.string.add_phase));
        // Ids below 4 are the seeded defaults (selectIds 1, 2, 3), so the add-phase button is
        // hidden for them.
        if (id < 4L) {//默认的不能修改
            headRightTitle.setVisibility(View.INVISIBLE);
        }else {
            headRightTitle.setVisibility(View.VISIBLE);
        }
        headBack.setOnClickListener(this);
        headRightTitle.setOnClickListener(this);
        txtYulan.setOnClickListener(this);
        txtUse.setOnClickListener(this);
        //闪光灯
        camaraFlashUtils = new CamaraFlashUtils(this);
        executorService = Executors.newSingleThreadExecutor();
    }

    @Override
    protected void initDatas() {
        // Seeding runs first so the built-in phases are in the database before findAll reads them;
        // the list it builds is then replaced.
        initDefaultData();
        datas = DataSupport.findAll(FlashDetailBean.class);
        datas_select = new ArrayList<>();
        // Filters by effect: with id 2 only the three seeded rows with selectId 2 reach
        // datas_select.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getSelectId() == id) {//获取selectId相同
                datas_select.add(datas.get(i));
            }
        }
        adapter = new FlashDetailAdapter(R.layout.item_flash_detail, datas_select);
        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.setAdapter(adapter);
    }

    @Override
    protected void initAction() {
        // Row buttons carry their data in view tags, set by the adapter: a Long row id for delete
        // and a Bundle for edit.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.txt_delete://删除
                        // The delete view's tag is cast to long as the row's database id, so the
                        // tag must hold a Long. The row is dropped from both lists and from the
                        // database.
                        datas.remove(datas_select.get(position));
                        adapter.remove(position);
                        DataSupport.delete(FlashDetailBean.class, (long) view.getTag());
                        break;
                    case R.id.txt_edit://编辑
                        // The Bundle must hold openTime, stopTime, flashCount and sqlId; missing
                        // keys read as 0.
                        Bundle bundle = (Bundle) view.getTag();
                        int openTime = bundle.getInt("openTime");
                        float stopTime = bundle.getFloat("stopTime");
                        int flashCount = bundle.getInt("flashCount");
                        long sqlId = bundle.getLong("sqlId");
                        showDialog_Edit(openTime, stopTime, flashCount, sqlId);
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
    /**
     * Ticks done by the running dialog preview; reset by yulanFlash and when the last tick fires.
     */
    private int mflashcount;
    /**
     * Thread started by the latest preview tick.
     */
    private Thread thread;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back: //返回
                finish();
                break;
            case R.id.head_right_title://添加频闪相位
                showDialog_addphase();//闪光灯弹窗提示
                break;
            case R.id.txt_use://应用
                // An expired VIP sends the user to VIPActivity; with no VIP data (mVip null) the
                // effect can still be applied.
                if (ConstantsBean.mVip != null && ConstantsBean.mVip.isIsout()){
                    openActivity(VIPActivity.class);
                }else {
                    // An effect with no phases is refused with a toast asking the user to add a
                    // phase.
                    if (datas_select.size() == 0) {
                        ToastUtils.showShortToast("请添加阶段");
                        return;
                    }
                    // The chosen effect id, position and name go to shared preferences, and the
                    // position goes back in the result.
                    SpUtils.getmInstance().putLong("call_flash_need_id",id);
                    SpUtils.getmInstance().putInt("scintillationEffectPosition", position);//将点击时位置position存入sp
                    SpUtils.getmInstance().putString("effectName",effectName);//将effectName存入sp
                    Intent intent = new Intent();
                    intent.putExtra("selectPosition", position);
                    setResult(119, intent);
                    finish();
                }
                break;
            case R.id.txt_yulan://预览
                // Plays the whole effect twice. Each flash is one task: flash on for openTime ms,
                // off for stopTime ms. With phases (5 flashes, 500/100) and (2 flashes, 800/200)
                // one pass takes 5*600 + 2*1000 = 5000 ms, so the preview lasts about 10 s.
                for(int num = 0; num< 2;num++){
                    for(int i = 0; i < datas_select.size(); i++){
                        // Each task keeps its phase, so a phase deleted or edited meanwhile leaves
                        // the queued tasks whole.
                        final FlashDetailBean phase = datas_select.get(i);
                        for(int j = 0; j < datas_select.get(i).getFlashCount();j++){
                            // A TimerTask is used here only as a Runnable; it is handed to the
                            // executor and never scheduled on a Timer.
                            executorService.execute(new TimerTask() {
                                @Override
                                public void run() {
                                    camaraFlashUtils.openFlash();
                                    try{
                                        Thread.sleep(phase.getFlashOpenTime());
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    camaraFlashUtils.closeFlash();

                                    try{
                                        Thread.sleep((long)phase.getFlashStopTime());
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    /**
     * 预览闪光灯效果
     */
    private void yulanFlash(final int flashCount, final int openTime,final float stopTime){
        // A preview cancelled before its last tick leaves the count behind, so each one starts at 0.
        mflashcount = 0;
        timer = new Timer();
        // The first tick fires at once (delay 0), and ticks run on the timer's own thread, not the
        // UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mflashcount++;
                // 开启一个线程
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 开闪光灯
                        camaraFlashUtils.openFlash();
                        try{
                            // 这里是闪光灯开启时间
                            Thread.sleep(openTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        camaraFlashUtils.closeFlash();
                        try{
                            // 这里是闪光灯关闭时间
                            Thread.sleep((long)stopTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();// 开启线程
                // The timer stops only when the tick count equals flashCount exactly. The thread
                // just started still runs its on/off cycle.
                if (mflashcount == flashCount){
                    timer.cancel();
                    mflashcount = 0;
                    camaraFlashUtils.closeFlash();
                }
            }
        }, 0, (long)(openTime+stopTime)+100);   //每次闪间隔时间为预览参数+0.1秒
    }

    /**
     * 添加频闪相位弹窗
     */
    private void showDialog_addphase() {
        final ScintillationEffectDialog dialog = new ScintillationEffectDialog(this);
        dialog.show();
        dialog.setOnClickListener(new ScintillationEffectDialog.OnClickListener() {
            @Override
            public void onClick(boolean isClick, int flashFrequency, int flashCount, float stopTime) {
                if (!isClick){
                    if (timer != null) {
                        timer.cancel();
                    }
                    // Argument order is count, on time, off time, matching yulanFlash's
                    // parameters.
                    yulanFlash(flashCount, flashFrequency, stopTime);
                }else {
                    FlashDetailBean detailBean = new FlashDetailBean();
                    detailBean.setSelectId(id);
                    detailBean.setFlashCount(flashCount);
                    detailBean.setPhase("阶段");
                    detailBean.setFlashOpenTime(flashFrequency);
                    detailBean.setFlashStopTime(stopTime);
                    detailBean.setCanEdit(true);
                    // The new phase goes into datas first so that the filter below picks it up
                    // with the others of this effect.
                    datas.add(detailBean);
                    datas_select.clear();
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).getSelectId() == id) {
                            datas_select.add(datas.get(i));
                        }
                    }
                    // Five phases is the limit: with five already present the sixth makes the size
                    // 6. It is removed from both lists before it is ever saved.
                    if (datas_select.size() > 5) {
                        // 超出上限，撤回未保存的阶段
                        datas.remove(detailBean);
                        datas_select.remove(detailBean);
                        ToastUtils.showShortToast("最多可添加5个阶段");
                    } else {
                        adapter.notifyDataSetChanged();
                        // Saved only after the limit check, so a rejected phase never reaches the
                        // database.
                        detailBean.save();
                        ToastUtils.showShortToast("添加成功");
                    }
                }
            }
        });
    }

    /**
     * 编辑频闪相位弹窗
     */
    private void showDialog_Edit(int openTime, float stopTime,int flashCount,long sqlId) {
        final ScintillationEffectDialog dialog = new ScintillationEffectDialog(this);
        dialog.show();
        // Prefills the dialog with the current phase values from the row's tag.
        dialog.setData(openTime,flashCount,stopTime);
        dialog.setOnClickListener(new ScintillationEffectDialog.OnClickListener() {
            @Override
            public void onClick(boolean isClick, int flashFrequency, int flashCount, float stopTime) {
                if (!isClick){
                    if (timer != null) {
                        timer.cancel();
                    }
                    yulanFlash(flashCount, flashFrequency, stopTime);
                }else {
                    // A new bean carrying the edited values is written over the row with id sqlId.
                    // After that, datas is reloaded from the database so that it and datas_select
                    // match the stored rows.
                    FlashDetailBean detailBean = new FlashDetailBean();
                    detailBean.setSelectId(id);
                    detailBean.setFlashCount(flashCount);
                    detailBean.setPhase("阶段");
                    detailBean.setFlashOpenTime(flashFrequency);
                    detailBean.setFlashStopTime(stopTime);
                    detailBean.setCanEdit(true);
                    detailBean.update(sqlId);
                    datas = DataSupport.findAll(FlashDetailBean.class);
                    datas_select.clear();
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).getSelectId() == id) {
                            datas_select.add(datas.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    ToastUtils.showShortToast("修改成功");
                }
            }
        });
    }

    /**
     * 默认 的demo
     */
    private void initDefaultData() {
        datas = new ArrayList<>();
        FlashDetailBean  bean0 = new FlashDetailBean();
        bean0.setSelectId(1L);
        bean0.setFlashCount(5);
        bean0.setPhase("阶段");
        bean0.setFlashOpenTime(500);
        bean0.setFlashStopTime(100.0F);
        bean0.setCanEdit(false);
        datas.add(bean0);

        FlashDetailBean  bean1= new FlashDetailBean();
        bean1.setSelectId(1L);
        bean1.setFlashCount(2);
        bean1.setPhase("阶段");
        bean1.setFlashOpenTime(800);
        bean1.setFlashStopTime(200.0F);
        bean1.setCanEdit(false);
        datas.add(bean1);

        FlashDetailBean  bean2= new FlashDetailBean();
        bean2.setSelectId(1L);
        bean2.setFlashCount(5);
        bean2.setPhase("阶段");
        bean2.setFlashOpenTime(100);
        bean2.setFlashStopTime(500.0F);
        bean2.setCanEdit(false);
        datas.add(bean2);

        FlashDetailBean  bean3 = new FlashDetailBean();
        bean3.setSelectId(2L);
        bean3.setFlashCount(1);
        bean3.setPhase("阶段");
        bean3.setFlashOpenTime(800);
        bean3.setFlashStopTime(100.0F);
        bean3.setCanEdit(false);
        datas.add(bean3);

        FlashDetailBean  bean4 = new FlashDetailBean();
        bean4.setSelectId(2L);
        bean4.setFlashCount(3);
        bean4.setPhase("阶段");
        bean4.setFlashOpenTime(100);
        bean4.setFlashStopTime(600.0F);
        bean4.setCanEdit(false);
        datas.add(bean4);

        FlashDetailBean  bean5 = new FlashDetailBean();
        bean5.setSelectId(2L);
        bean5.setFlashCount(4);
        bean5.setPhase("阶段");
        bean5.setFlashOpenTime(200);
        bean5.setFlashStopTime(600.0F);
        bean5.setCanEdit(false);
        datas.add(bean5);

        FlashDetailBean  bean6= new FlashDetailBean();
        bean6.setSelectId(3L);
        bean6.setFlashCount(3);
        bean6.setPhase("阶段");
        bean6.setFlashOpenTime(900);
        bean6.setFlashStopTime(200.0F);
        bean6.setCanEdit(false);
        datas.add(bean6);

        FlashDetailBean  bean7= new FlashDetailBean();
        bean7.setSelectId(3L);
        bean7.setFlashCount(7);
        bean7.setPhase("阶段");
        bean7.setFlashOpenTime(1000);
        bean7.setFlashStopTime(800.0F);
        bean7.setCanEdit(false);
        datas.add(bean7);

        FlashDetailBean  bean8= new FlashDetailBean();
        bean8.setSelectId(3L);
        bean8.setFlashCount(5);
        bean8.setPhase("阶段");
        bean8.setFlashOpenTime(300);
        bean8.setFlashStopTime(200.0F);
        bean8.setCanEdit(false);
        datas.add(bean8);

        dataIsExistDB = SpUtils.getmInstance().getBoolean("data_is_exist_db_edit");
        if (!dataIsExistDB) {
            DataSupport.saveAll(datas);
        }
        SpUtils.getmInstance().putBoolean("data_is_exist_db_edit", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        //销毁线程池
        if (executorService != null) {
            // The flash is switched off before shutdownNow. That call drops queued preview tasks
            // and interrupts the running one, whose sleep then ends early.
            camaraFlashUtils.closeFlash();
            executorService.shutdownNow();
        }
    }
}
