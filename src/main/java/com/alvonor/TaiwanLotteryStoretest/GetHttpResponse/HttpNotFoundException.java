/*
 * Signals a non-200 HTTP reply from the fetch; its message is always the fixed text 404.
 */
package com.alvonor.TaiwanLotteryStoretest.GetHttpResponse;

final class HttpNotFoundException extends Exception {
	final GetHttpResponseServer server;

	HttpNotFoundException(GetHttpResponseServer server) {
		super();
		this.server = server;
	}

	public final String getMessage() {
		return "404";
	}
}
