package com.alvonor.TaiwanLotteryStoretest.GetHttpResponse;

import android.content.Intent;
import android.os.AsyncTask;

final class IntentTask extends AsyncTask {
	final ConcurrentIntentService service;

	IntentTask(ConcurrentIntentService service) {
		super();
		this.service = service;
	}

	protected final Object doInBackground(Object params[]) {
		for (Intent intent : (Intent[]) params) {
			// Removed before handling, so the same intent can be started again while it runs. An
			// empty map then means nothing is waiting, though a task may still be running.
			service.tasks.remove(intent);
			service.onHandleIntent(intent);
		}

		return null;
	}

	protected final void onCancelled() {
		// Whichever task ends or is cancelled last stops the service.
		if (--service.running == 0)
			service.stopSelf();
	}

	protected final void onPostExecute(Object result) {
		if (--service.running == 0)
			service.stopSelf();
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		service.running++;
	}
}
