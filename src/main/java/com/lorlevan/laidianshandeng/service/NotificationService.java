/*
 * An accessibility service that flashes the camera light when a notification comes from an app
 * whose CommLockInfo row has isSetUnLock of 0. Each notification event passes a chain of
 * preference switches, a run-time check and a VIP check. It then reloads the flash settings and
 * the LitePal rows and starts a SafeStopThread for a matching package, stopping any earlier
 * thread. A shake stops the current thread when its preference is on, and onDestroy asks for the
 * service to be started again.
 */
package com.lorlevan.laidianshandeng.service;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.lorlevan.laidianshandeng.bean.CommLockInfo;
import com.lorlevan.laidianshandeng.bean.ConstantsBean;
import com.lorlevan.laidianshandeng.manager.SensorManagerHelper;
import com.lorlevan.laidianshandeng.utils.AppRunTimeUtils;
import com.lorlevan.laidianshandeng.utils.CamaraFlashUtils;
import com.lorlevan.laidianshandeng.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class NotificationService extends AccessibilityService {

	private int flashCount;
	private int flashOpenTime;
	private int flashCloseTime;
	private List<String> addPakeges = new ArrayList<>();
	private List<CommLockInfo> datas;
	CamaraFlashUtils camaraFlashUtils;

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		// Only TYPE_NOTIFICATION_STATE_CHANGED is handled; every other event type is ignored.
		int eventType = event.getEventType();
		switch (eventType) {
		case AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED:
			boolean mainSwich = SpUtils.getmInstance().getBoolean(
					"nolight_trun_off");
			if (mainSwich)
				return;

			// Unlike the other switches, an unset notification_trun_off counts as true, so
			// flashing stays on until it is set to false.
			boolean isNeedNofication = SpUtils.getmInstance().getBoolean(
					"notification_trun_off", true);
			if (!isNeedNofication)
				return;

			boolean isBatteryProtect = SpUtils.getmInstance().getBoolean(
					"battery_protect");
			if (isBatteryProtect)
				return;

			// The run-time window is judged as each notification arrives.
			AppRunTimeUtils appRunTimeUtils = new AppRunTimeUtils();
			appRunTimeUtils.IsRunTimeApp();
			boolean isRunTimeApp = SpUtils.getmInstance().getBoolean(
					"is_runtime_app", true);
			if (!isRunTimeApp)
				return;

			// A null ConstantsBean.mVip, or one whose isIsout() is true, ends handling with no
			// flash.
			if (ConstantsBean.mVip != null) {
				if (ConstantsBean.mVip.isIsout())
					return;
			} else
				return;

			// Defaults when unset are 5 flashes of 500 ms on and 500 ms off, as NoticeActivity
			// shows them.
			flashCount = SpUtils.getmInstance().getInt(
					"notificantion_flashcount", 5);
			flashOpenTime = SpUtils.getmInstance().getInt(
					"nofificaion_opentime", 500);
			flashCloseTime = SpUtils.getmInstance().getInt(
					"nofificaion_closetime", 500);

			datas = DataSupport.findAll(CommLockInfo.class);

			// The list is rebuilt on each event. A package listed twice starts one thread per
			// match, and each thread stops the one before it.
			addPakeges.clear();
			for (int i = 0; i < datas.size(); i++) {
				if (datas.get(i).getIsSetUnLock() == 0) {
					addPakeges.add(datas.get(i).getPackageName());
				}
			}
			for (int i = 0; i < addPakeges.size(); i++) {
				// Each new flash thread first stops the one before it, which ends after its current
				// cycle, so the thread a shake stops is the only one left flashing.
				if (event.getPackageName().equals(addPakeges.get(i))) {
					if (safeThread != null)
						safeThread.terminate();
					safeThread = new SafeStopThread();
					safeThread.flashcout = flashCount;
					safeThread.closeTime = flashCloseTime;
					safeThread.openTime = flashOpenTime;
					safeThread.start();
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 实现开关快闪
	 */
	public class SafeStopThread extends Thread {
		int openTime;
		int closeTime;
		int flashcout;
		// 是否停止标志
		private volatile boolean stop = false;

		// 实现闪光灯
		public void run() {
			// stop is checked only at the top of each cycle, so 5 cycles of 500 ms on and 500 ms
			// off run about 5 s, and a terminate call can take up to 1 s to take effect. A count
			// of 0 or less flashes nothing.
			for (int i = 0; i < flashcout; i++) {
				if (stop) {
					break;
				}
				try {
					camaraFlashUtils.openFlash();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				try {
					// An interrupt only cuts this sleep short, and the loop goes on.
					Thread.sleep(openTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				try {
					camaraFlashUtils.closeFlash();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				try {
					Thread.sleep(closeTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		// 停止标志
		public void terminate() {
			// stop is volatile, so a write from the event or shake handler is seen by the flash
			// thread.
			this.stop = true;
		}
	}

	@Override
	public void onInterrupt() {
		Log.e("TAG", "辅助断开连接");
	}

	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		Log.e("TAG", "辅助已连接");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("TAG", "辅助onDestroy");
		// Asks for the service to be started again as it is destroyed.
		startService(new Intent(this, NotificationService.class));
	}

	/**
	 * The most recent flash thread, written by the event handler and read by the shake listener.
	 */
	private SafeStopThread safeThread;
	@TargetApi(Build.VERSION_CODES.N)
	@Override
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public void onCreate() {
		super.onCreate();

		camaraFlashUtils = new CamaraFlashUtils(this);

		/**
		 * 摇晃手机停止闪光
		 */
		SensorManagerHelper sensorManagerHelper = new SensorManagerHelper(this);
		sensorManagerHelper
				.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
					@Override
					public void onShake() {
						// A shake stops only the current thread, and only when
						// rock_mobile_trun_off is set.
						boolean isRockStopFlash = SpUtils.getmInstance()
								.getBoolean("rock_mobile_trun_off");
						if (isRockStopFlash) {
							if (null != safeThread)
								safeThread.terminate();
						}
					}
				});
	}

}
