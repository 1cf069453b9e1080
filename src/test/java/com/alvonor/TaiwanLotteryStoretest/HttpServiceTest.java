/*
 * Runs GetHttpResponseServer through Host, which starts the service and idles the main looper,
 * against the local servers that setUp starts. The tests cover a GET that succeeds, one that
 * fails, and the cookie kept between them. They check that the service stays alive while an
 * earlier request is still inside its reply. They also check that cancelling the map screen's
 * loading dialog stops the pending store request.
 */
package com.alvonor.TaiwanLotteryStoretest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.webkit.CookieManager;

import com.alvonor.TaiwanLotteryStoretest.GetHttpResponse.GetHttpResponseServer;
import com.alvonor.TaiwanLotteryStoretest.GetHttpResponse.MyResultReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {
	/**
	 * Result codes in arrival order; get waits until two have arrived, and reply keeps only the
	 * last Bundle.
	 */
	private final List<Integer> codes = new ArrayList<Integer>();
	private Bundle reply;

	@Before
	public void setUp() throws Exception {
		Host.servers();
	}

	private List<Integer> get(String url) throws Exception {
		codes.clear();
		// The handler is on the main looper, so the callback runs only when Host.play idles it.
		MyResultReceiver receiver = new MyResultReceiver(new Handler(Looper.getMainLooper()));
		receiver.setCallback((code, data) -> {
			codes.add(code);
			reply = data;
		});
		Host.startService(new Intent(Intent.ACTION_SYNC, null, Host.app(), GetHttpResponseServer.class)
				.putExtra("receiver", receiver).putExtra("action", "mine").putExtra("url", url));
		Host.play(() -> codes.size() == 2);
		return codes;
	}

	@Test
	public void getRepliesWithTheBodyOrFailsAndKeepsCookies() throws Exception {
		String store = "http://storefinder.example/TaiwanLotteryStoretest/";
		assertEquals(Arrays.asList(1230, 2340), get(store + "here.php?getaic=1"));
		assertEquals("ok", new String(reply.getByteArray("data"), "UTF-8"));
		assertEquals("mine", reply.getBundle("Extras").getString("action"));
		assertEquals("visits=1", CookieManager.getInstance().getCookie("storefinder.example"));

		assertEquals(Arrays.asList(1230, 3450), get(store + "missing.php"));
		assertNull(reply.getByteArray("data"));
		assertEquals("mine", reply.getBundle("Extras").getString("action"));

		// the kept cookie goes with each request; the 404 reply's cookie is not kept
		get(store + "here.php?getaic=1");
		assertEquals("visits=2", CookieManager.getInstance().getCookie("storefinder.example"));
	}

	@Test
	public void theServiceStopsOnlyWhenItsLastRequestIsHandled() throws Exception {
		// inside signals that the first request's reply is being delivered, and release lets that
		// reply return.
		CountDownLatch inside = new CountDownLatch(1), release = new CountDownLatch(1);
		// without a handler, the reply runs on the worker, which waits here inside onHandleIntent
		ResultReceiver waiting = new ResultReceiver(null) {
			@Override
			protected void onReceiveResult(int code, Bundle data) {
				inside.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
				}
			}
		};
		try {
			Host.startService(new Intent(Intent.ACTION_SYNC, null, Host.app(), GetHttpResponseServer.class)
					.putExtra("receiver", waiting).putExtra("action", "slow").putExtra("url", "http://storefinder.example/TaiwanLotteryStoretest/here.php?getaic=1"));
			// Waits until the first request's worker is held inside its reply, so the second
			// request starts while the first is unfinished.
			inside.await();
			get("http://storefinder.example/TaiwanLotteryStoretest/here.php?getaic=1");
			// The held request is still open, so the service must not have stopped itself even
			// though a later request was handled.
			assertFalse(shadowOf(Host.service.get()).isStoppedBySelf());
		} finally {
			// Released in finally, so the worker is never left parked when an assertion fails.
			release.countDown();
		}
		// Once released, the held request completes, and only then does the service stop itself.
		Host.play(() -> shadowOf(Host.service.get()).isStoppedBySelf());
		assertTrue(shadowOf(Host.service.get()).isStoppedBySelf());
	}

	@Test
	public void cancellingTheLoadDialogCancelsThePendingRequest() throws Exception {
		List<Runnable> held = new ArrayList<Runnable>();
		// AsyncTask work is parked in held instead of run, so the test picks the order. Index 0 is
		// the store request and index 1 is what cancelling the dialog queues.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		TaiwanLotteryStoretestV2 screen = Host.openMap(25.0478, 121.5170);
		Host.play(() -> held.size() == 1);
		TaiwanLotteryStoretestV2.loadingDialog.cancel();
		Host.play(() -> held.size() == 2);
		held.get(1).run(); // "cancel" arrives before the store request has started
		held.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast(screen.getString(R.string.loaddataCancelToast)));
		// Only the centre marker remains, so the cancelled request added no stores.
		assertEquals(1, screen.map.getMarkers().size());
	}
}
