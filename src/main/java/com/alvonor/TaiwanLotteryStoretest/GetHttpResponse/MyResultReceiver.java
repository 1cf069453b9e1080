/*
 * Forwards results that arrive through ResultReceiver to a replaceable callback, on the handler's
 * thread when a handler is given. Results are dropped when no callback is set, and exceptions from
 * the callback are printed rather than thrown.
 */
package com.alvonor.TaiwanLotteryStoretest.GetHttpResponse;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class MyResultReceiver extends ResultReceiver {
	private ResultCallback callback;

	public MyResultReceiver(Handler handler) {
		super(handler);
	}

	protected void onReceiveResult(int resultCode, Bundle resultData) {
		if (callback != null) {
			try {
				callback.onReceiveResult(resultCode, resultData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public final void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

}
