package com.alvonor.TaiwanLotteryStoretest;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Bundle;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part: Robolectric's own shadow calls onReceiveResult on the sender's thread, where
 * Android posts it to the receiver's handler. This shadow runs Android's send, which posts.
 */
@Implements(ResultReceiver.class)
public class PostingResultReceiver {
	@RealObject
	private ResultReceiver receiver;

	@Implementation
	protected void send(int resultCode, Bundle resultData) {
		reflector(AndroidSend.class, receiver).send(resultCode, resultData);
	}

	@ForType(ResultReceiver.class)
	interface AndroidSend {
		@Direct
		void send(int resultCode, Bundle resultData);
	}
}
