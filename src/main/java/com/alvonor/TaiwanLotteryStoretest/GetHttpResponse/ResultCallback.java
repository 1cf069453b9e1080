/*
 * Callback for result codes and bundles; an implementation may throw an encoding error while
 * decoding the data.
 */
package com.alvonor.TaiwanLotteryStoretest.GetHttpResponse;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;

public interface ResultCallback {
	void onReceiveResult(int resultCode, Bundle resultData)
			throws UnsupportedEncodingException;
}
