/*
 * Keeps CallFlashService running alongside a companion service chosen by API level. Each start
 * posts and at once clears a blank foreground notification, then starts and binds the companion,
 * and its own binder hands out a ProcessConnection stub. onCreate must run first: it registers the
 * battery and screen receivers and, through init, builds the binder, the companion intent and the
 * connection that onStartCommand uses. When the companion disconnects, the connection starts and
 * binds it again. On OPPO and HUAWEI devices a raw clip also loops at zero volume, and onDestroy
 * unbinds, unregisters both receivers and releases the player.
 */
package com.lorlevan.laidianshandeng.service;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.lorlevan.laidianshandeng.ProcessConnection;
import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.receiver.BatteryBroadCastReceiver;
import com.lorlevan.laidianshandeng.receiver.ScreenBroadcastReceiver;
import com.lorlevan.laidianshandeng.utils.MobileInfoUtils;
import com.lorlevan.laidianshandeng.utils.ServiceUtil;

public class CallFlashService extends Service implements MediaPlayer.OnCompletionListener {

	/**
	 * Shared with GrayInnerService, which posts and removes its own blank notification under this
	 * same id.
	 */
	private static final int GRAY_SERVICE_ID = 1001;
	BatteryBroadCastReceiver batteryBroadCastReceiver;
	ScreenBroadcastReceiver screenBroadcastReceiver;
	private MediaPlayer mediaPlayer;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Below API 18 the blank notification is posted and removed at once, and from 18 up to 25
		// GrayInnerService is started as well. From API 26 (O) on, this block is skipped.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			startForeground(GRAY_SERVICE_ID, new Notification());
			stopForeground(true);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			startService(new Intent(this, GrayInnerService.class));
			startForeground(GRAY_SERVICE_ID, new Notification());
			stopForeground(true);
		}
		// This runs on every start command: the companion is started unless running, and bound again.
		CheckAndStartOtherService();

		if (MobileInfoUtils.getMobileType().equals("OPPO")
				|| MobileInfoUtils.getMobileType().equals("HUAWEI")) {
			// mediaPlayer is non-null here only because onCreate created it under the same device
			// check; a clip that is already playing is left alone on a repeat start command.
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				// Volume 0 stays set on this player, so the restarts from onCompletion are silent
				// too.
				mediaPlayer.setVolume(0f, 0f);
			}
		}
		// START_STICKY asks the system to recreate the service after its process is killed, which
		// runs onCreate and this method again.
		return START_STICKY;
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter batteryintentFilter = new IntentFilter();
		batteryintentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

		batteryBroadCastReceiver = new BatteryBroadCastReceiver();
		registerReceiver(batteryBroadCastReceiver, batteryintentFilter);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		// Besides screen on and off, the screen receiver also gets broadcasts whose action is this
		// app's package name.
		intentFilter.addAction(getPackageName());
		screenBroadcastReceiver = new ScreenBroadcastReceiver();
		registerReceiver(screenBroadcastReceiver, intentFilter);

		// init must run before any start command, because CheckAndStartOtherService uses the
		// intent and conn it sets.
		init();

		if (MobileInfoUtils.getMobileType().equals("OPPO")
				|| MobileInfoUtils.getMobileType().equals("HUAWEI")) {
			mediaPlayer = MediaPlayer.create(this, R.raw.equal);
			mediaPlayer.setOnCompletionListener(this);
		}

	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// Starting again on completion makes the clip loop for as long as the player lives.
		mediaPlayer.start();
	}

	/**
	 * Started only on API 18 to 25. Each start posts and clears a blank notification under
	 * GRAY_SERVICE_ID, then stops the service, so it does not stay running; binding to it yields
	 * null.
	 */
	public static class GrayInnerService extends Service {
		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			startForeground(GRAY_SERVICE_ID, new Notification());
			stopForeground(true);
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}

		@Nullable
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}

	private IBinder binder;
	private Intent intent;

	@Override
	public IBinder onBind(Intent intent) {
		// Returns the stub built in init, which onCreate has already run before any bind.
		return binder;
	}

	private void init() {
		binder = new ProcessConnection.Stub() {
			@Override
			public String getName() throws RemoteException {
				return CallFlashService.class.getSimpleName();
			}
		};
		// 不同版本创建不同的绑定服务
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			intent = new Intent(this, JobHandlerService.class);
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
			intent = new Intent(this, GuardService.class);
		// On disconnect it starts the companion again and rebinds with this same connection, using
		// whatever the intent field holds at that moment.
		conn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName componentName,
					IBinder iBinder) {
				Log.e("TAG", "【主锁服务绑定成功】");
			}

			@Override
			public void onServiceDisconnected(ComponentName componentName) {
				Log.e("TAG", "【守护停止   -  启动  -  守护】");
				startService(intent);
				bindService(intent, conn, BIND_IMPORTANT);

			}
		};
	}

	private ServiceConnection conn;

	// 启动任务服务
	private void CheckAndStartOtherService() {
		// From API 21 the intent from init points at JobHandlerService; it is started only if
		// ServiceUtil finds it not running, but it is bound every time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (!ServiceUtil.isServiceWorked(CallFlashService.this,
					JobHandlerService.class.getName()))
				startService(intent);
			bindService(intent, conn, BIND_IMPORTANT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// For API 18 to 20 the intent is rebuilt for GuardService, the same target init chose.
			// Below 18 nothing is started or bound.
			intent = new Intent(this, GuardService.class);
			if (!ServiceUtil.isServiceWorked(CallFlashService.this,
					GuardService.class.getName())) {
				Log.e("TAG", "启动18以上的服务");
				startService(intent);
			}
			Log.e("TAG", "绑定18以上的服务");
			bindService(intent, conn, BIND_IMPORTANT);
		}
	}

	@Override
	public void onDestroy() {
		// The API check mirrors CheckAndStartOtherService, which binds only from API 18 up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
			unbindService(conn);
		super.onDestroy();
		unregisterReceiver(batteryBroadCastReceiver);
		unregisterReceiver(screenBroadcastReceiver);
		// Only OPPO and HUAWEI create the player in onCreate.
		if (mediaPlayer != null)
			mediaPlayer.release();

	}
}
