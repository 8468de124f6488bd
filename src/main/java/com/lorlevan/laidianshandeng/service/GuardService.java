/*
 * A notification listener that keeps CallFlashService running. Each start command, and each
 * notification posted or removed, starts that service (on a start command, only if ServiceUtil
 * finds it stopped) and binds to it with BIND_IMPORTANT. onCreate builds the target intent, a
 * connection that restarts and rebinds on disconnect, and a ProcessConnection stub that is handed
 * to binds other than the system's listener bind. The bound flag lets onDestroy unbind only after
 * a bind has happened.
 */
package com.lorlevan.laidianshandeng.service;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.lorlevan.laidianshandeng.ProcessConnection;
import com.lorlevan.laidianshandeng.utils.ServiceUtil;

@SuppressLint("OverrideAbstract")
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GuardService extends NotificationListenerService {

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		// Posted and removed notifications take the same path, so any change in notifications
		// restarts and rebinds CallFlashService.
		startService(intent);
		bindService(intent, connection, BIND_IMPORTANT);
		bound = true;
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		startService(intent);
		bindService(intent, connection, BIND_IMPORTANT);
		bound = true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("TAG", "【广播监听服务重新开启】");
		if (!ServiceUtil.isServiceWorked(GuardService.this,
				CallFlashService.class.getName())) {
			Log.e("TAG", "【通知   -  启动  -  前台】");
			// The parameter shadows the field, so this.intent is needed to reach the
			// CallFlashService intent built in onCreate.
			startService(this.intent);
		}
		Log.e("TAG", "【通知绑定主锁服务】");
		bindService(this.intent, connection, BIND_IMPORTANT);
		bound = true;
		return START_STICKY;
	}

	private IBinder binder;

	@Override
	public IBinder onBind(Intent intent) {
		// The system binds with the listener action and gets the listener's own binder.
		if (SERVICE_INTERFACE.equals(intent.getAction()))
			return super.onBind(intent);
		return binder;

	}

	private Intent intent;
	private ServiceConnection connection;
	// Set once connection is bound, so onDestroy unbinds only what was bound.
	private boolean bound;

	@Override
	public void onCreate() {
		super.onCreate();

		intent = new Intent(this, CallFlashService.class);

		connection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				Log.e("TAG", "【通知   -  断开连接前台  -  启动前台】");
				startService(intent);
				bindService(intent, connection, BIND_IMPORTANT);
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Log.e("TAG", "【通知绑定主锁服务成功】");
			}
		};
		binder = new ProcessConnection.Stub() {

			@Override
			public String getName() throws RemoteException {
				// Callers of this stub see the name "NotificationListenerService", not this
				// class's own name.
				return NotificationListenerService.class.getSimpleName();
			}
		};
	}

	@Override
	public void onDestroy() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && bound)
			unbindService(connection);
		stopForeground(true);
		super.onDestroy();
	}

}
