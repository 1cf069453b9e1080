/* Stand-in for Google Play services' state behind an AdView: the fields that AdView reads and sets. */
package com.google.android.gms.internal;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public final class AdViewManager {
	public final ViewGroup adView;
	public AdBackend ad;
	public AdSize[] adSizes;
	public String adUnitId;
	public final Settings adSettings = new Settings();
	public final RequestHelper requestHelper = new RequestHelper();
	public AdListener adListener;
	public Object appEventListener;
	public Object customRenderListener;
	public Object publisherListener;
	public boolean publisherFlag;
	public Object adMetadataListener;

	public AdViewManager(ViewGroup adView) {
		this.adView = adView;
	}

	public AdSize getAdSize() {
		return adSizes == null ? null : adSizes[0];
	}

	/** Settings that outlive one request. */
	public static final class Settings {
		public String contentUrl;

		public void setContentUrl(String contentUrl) {
			this.contentUrl = contentUrl;
		}
	}

	/** Turns the app's request into the one the backend loads; the stand-in takes it as it is. */
	public static final class RequestHelper {
		public InternalAdRequest createRequest(Context context, InternalAdRequest request) {
			return request;
		}
	}
}
