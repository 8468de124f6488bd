package com.lorlevan.laidianshandeng.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.lorlevan.laidianshandeng.ProcessConnection;
import com.lorlevan.laidianshandeng.utils.ServiceUtil;

/**
 * 利用定时任务去监控另一个进程
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JobHandlerService extends JobService {

	private Intent intent;
	private JobScheduler mJobScheduler;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		mJobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
		// One fixed job id, so each start command replaces the job scheduled before.
		JobInfo.Builder builder = new JobInfo.Builder(1,
				new ComponentName(getPackageName(),
						JobHandlerService.class.getName()));
		builder.setPeriodic(5000);
		// The job may run only while the device is both charging and idle. Persisting it across
		// reboots requires the boot-completed permission.
		builder.setRequiresCharging(true);
		builder.setPersisted(true);
		builder.setRequiresDeviceIdle(true);
		if (!ServiceUtil.isServiceWorked(JobHandlerService.this,
				GuardService.class.getName())) {
			Log.e("TAG", "【      jobservice 启动后台】");
			startService(new Intent(this, GuardService.class));
		}
		// this.intent targets CallFlashService and is set in onCreate.
		bindService(this.intent, connection, BIND_IMPORTANT);
		bound = true;

		// schedule returns 1 on success and 0 on failure, so zero or below means nothing was
		// scheduled.
		int schedule = mJobScheduler.schedule(builder.build());
		if (schedule <= 0) {
			System.out.println("工作失败");
		} else {
			System.out.println("工作成功");
		}
		return START_STICKY;
	}

	private Binder binder;
	private ServiceConnection connection;
	// Set once connection is bound in onStartCommand. The scheduler may bind this service
	// without a start command.
	private boolean bound;

	@Override
	public void onCreate() {
		super.onCreate();
		intent = new Intent(this, CallFlashService.class);
		binder = new ProcessConnection.Stub() {
			@Override
			public String getName() throws RemoteException {
				return ProcessConnection.class.getSimpleName();
			}

		};

		// 当service断开的时候会走到这个方法
		connection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				startService(intent);// 开启另一个服务
				// The rebind after a disconnect uses BIND_ADJUST_WITH_ACTIVITY, unlike the
				// BIND_IMPORTANT first bind.
				bindService(intent, connection, BIND_ADJUST_WITH_ACTIVITY);
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {

			}
		};
	}

	@Override
	public boolean onStartJob(JobParameters params) {
		// Runs the same GuardService check as onStopJob, whose false tells the scheduler the work
		// is already done, so jobFinished is never needed.
		return onStopJob(params);
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		Log.e("TAG", "【      jobservice 停止】");
		if (!ServiceUtil.isServiceWorked(JobHandlerService.this,
				GuardService.class.getName())) {
			Log.e("TAG", "【      jobservice 重新启动后台】");
			startService(new Intent(this, GuardService.class));
		}
		// Returning false means this stop does not ask for the job to be retried.
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinds the connection if onStartCommand bound it, then starts this service again.
		if (bound)
			unbindService(connection);
		// 重启jobservice
		startService(new Intent(getApplicationContext(), JobHandlerService.class));
	}

}
