package com.alvonor.TaiwanLotteryStoretest.GetHttpResponse;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs each started intent on its own AsyncTask rather than on one serial worker. The tasks map
 * holds each pending intent and its task; running counts the tasks that have not ended.
 */
public abstract class ConcurrentIntentService extends Service {
	ConcurrentHashMap tasks;
	/** Tasks started and not yet ended or cancelled; only the main thread counts them. */
	int running;

	private boolean redeliver;

	public ConcurrentIntentService() {
		tasks = new ConcurrentHashMap(32);
	}

	/**
	 * Cancels every pending task, empties the extras of their intents, forgets them all and stops
	 * the service.
	 */
	public final void cancel() {
		for (Object task : tasks.values())
			((IntentTask) task).cancel(true);

		Enumeration enumeration = tasks.keys();
		while (enumeration.hasMoreElements()) {
			Intent intent = (Intent) enumeration.nextElement();
			intent.replaceExtras(new Bundle());
		}
		tasks.clear();
		stopSelf();
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onDestroy() {
		super.onDestroy();
	}

	protected abstract void onHandleIntent(Intent intent);

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// An intent that is already pending is ignored.
		if (!tasks.containsKey(intent)) {
			IntentTask task = new IntentTask(this);
			tasks.put(intent, task);
			// From API 11, execute() runs tasks one at a time, so the thread pool is named
			// explicitly to run intents in parallel.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new Intent[] { intent });
			else
				task.execute(new Intent[] { intent });
		}
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, startId);
		return !redeliver ? START_NOT_STICKY : START_REDELIVER_INTENT;
	}
}
