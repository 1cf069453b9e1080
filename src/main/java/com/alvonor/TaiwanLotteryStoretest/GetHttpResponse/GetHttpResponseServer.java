/*
 * Fetches the URL named in each intent's extras as a browser-like GET that carries the cookies
 * stored for the host, and saves the Set-Cookie headers of a 200 reply back into the WebView
 * cookie store. Progress goes to the ResultReceiver sent as an extra: code 1230 first, then 2340
 * with the body under "data", or 3450 with null data on failure. A url of "cancel" stops all
 * pending work instead.
 */
package com.alvonor.TaiwanLotteryStoretest.GetHttpResponse;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetHttpResponseServer extends ConcurrentIntentService {

	private byte[] fetchResponse(String sUrl) throws HttpNotFoundException,
			IOException {
		HttpURLConnection URLconnection = null;
		try {
			URL url = new URL(sUrl);
			// Redirects are turned off both globally and on this connection, so a 3xx reply is not
			// followed and ends as a failure.
			HttpURLConnection.setFollowRedirects(false);
			URLconnection = (HttpURLConnection) url
					.openConnection();
			URLconnection.setRequestMethod("GET");
			URLconnection.setInstanceFollowRedirects(false);
			URLconnection.setDoInput(true);
			URLconnection.setDoOutput(false);

			URLconnection
					.setRequestProperty("User-Agent",
							"Mozilla/5.0 (Windows NT 5.1) AppleWebKit/535.2 (KHTML, like Gecko) Chrome/15.0.872.0 Safari/535.2");
			String sNowDomain = url.getHost();
			CookieManager.getInstance().removeExpiredCookie();
			String sCookie = CookieManager.getInstance().getCookie(sNowDomain);
			// With no stored cookie, the Cookie header is still sent, with an empty value.
			if (sCookie == null) {
				sCookie = "";
			}

			String sProtocol = url.getProtocol();
			URLconnection.setRequestProperty("Cookie", sCookie);
			URLconnection.setRequestProperty("Host", url.getHost());
			URLconnection.setRequestProperty("Referer",
					sProtocol + "://" + url.getHost() + "/");
			URLconnection.setRequestProperty("Accept",
					"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			URLconnection.setRequestProperty("Accept-Language",
					"en-us;q=0.8,en;q=0.5");
			URLconnection.setRequestProperty("Content-Type",
					"text/plain; charset=utf-8");
			URLconnection.setRequestProperty("Connection", "keep-alive");
			// Ten-second limits on connecting and on each read, so a stalled server raises an
			// exception instead of blocking the task.
			URLconnection.setConnectTimeout(10000);
			URLconnection.setReadTimeout(10000);

			URLconnection.connect();
			if (URLconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = URLconnection.getInputStream();

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[512];
				do {
					// Reads in 512-byte chunks until the stream ends; a 1300-byte body arrives as
					// 512, 512 and 276.
					int len = in.read(buffer, 0, 512);
					if (len <= 0)
						break;
					baos.write(buffer, 0, len);
				} while (true);
				byte[] returnByte = baos.toByteArray();
				saveCookies(URLconnection);
				in.close();
				baos.close();
				URLconnection.disconnect();
				return returnByte;
			} else {
				// Any status other than 200 ends here with this exception, not only 404.
				throw new HttpNotFoundException(this);
			}

		} finally {
			// Closes the stream and the socket on every path, failures and other statuses too.
			if (URLconnection != null)
				URLconnection.disconnect();
		}
	}

	// Stores every Set-Cookie header of the response in the cookie manager.
	private static void saveCookies(HttpURLConnection URLconnection) {
		// Index 0 is the status line, so the scan starts at 1 and stops at the first index with no
		// key.
		for (int i = 1;; i++) {
			String sKey = URLconnection.getHeaderFieldKey(i);
			if (sKey == null) {
				break;
			}
			if (sKey.equalsIgnoreCase("set-cookie")) {
				String sCookie = URLconnection.getHeaderField(i);

				String sNowDomain = URLconnection.getURL().getHost();
				CookieManager.getInstance().setCookie(sNowDomain,
						sCookie == null ? "" : sCookie);
				CookieManager.getInstance().removeExpiredCookie();
				CookieSyncManager.getInstance().sync();
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		try {
			// The sync manager has to exist before saveCookies calls its sync.
			CookieSyncManager.createInstance(this);
			CookieManager.getInstance().setAcceptCookie(true);

			String sUrl = intent.getStringExtra("url");
			String sAction = intent.getStringExtra("action");
			Bundle extras = intent.getExtras();
			ResultReceiver receiver = intent.getParcelableExtra("receiver");
			byte[] buffer = null;
			Bundle b = new Bundle();
			// The whole original extras bundle goes back under Extras with every result, so the
			// receiver can match replies to requests.
			b.putBundle("Extras", extras);

			if ("cancel".equals(sUrl)) {
				cancel();
			} else {

				receiver.send(1230, b);
				boolean isError = false;
				try {
					buffer = fetchResponse(sUrl);
				} catch (Exception e) {
					isError = true;
				}
				if (receiver != null) {
					if (!isError) {
						if (buffer != null) {
							b.putByteArray("data", buffer);
							receiver.send(2340, b);
						} else {
							b.putByteArray("data", null);
							receiver.send(3450, b);
						}
					} else {
						b.putByteArray("data", null);
						receiver.send(3450, b);
					}
				}
			}

		} catch (Exception e) {
			return;
		}
	}
}
