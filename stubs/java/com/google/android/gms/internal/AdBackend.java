/*
 * Stand-in for Google Play services' ad backend, with no ad network behind it: its ad frame is a
 * plain grey placeholder of the ad size, and each request that it takes while not destroyed is
 * reported to the AdListener as loaded once that frame has been laid out (as a real ad arrives
 * after the view is on screen), on the main thread as the real service reports it. The last
 * request taken stands where the ad network would see it.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

import dynamic.IObjectWrapper;
import dynamic.ObjectWrapper;

public final class AdBackend {
	private final Context context;
	private final String adUnitId;
	private AdSizeParcel size;
	private AdListenerWrapper adListener;
	private boolean destroyed;
	private View frame;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static InternalAdRequest lastLoaded;

	AdBackend(Context context, AdSizeParcel size, String adUnitId) {
		this.context = context;
		this.size = size;
		this.adUnitId = adUnitId;
	}

	public void destroy() throws RemoteException {
		destroyed = true;
	}

	public void pause() throws RemoteException {
	}

	public void resume() throws RemoteException {
	}

	public void setAdListener(AdListenerWrapper listener) throws RemoteException {
		adListener = listener;
	}

	public void setAppEventListener(AppEventListenerWrapper listener) throws RemoteException {
	}

	public void setCustomRenderListener(CustomRenderListenerWrapper listener) throws RemoteException {
	}

	public void setPublisherListener(PublisherListenerWrapper listener, boolean flag) throws RemoteException {
	}

	public void setAdMetadataListener(AdMetadataListenerWrapper listener) throws RemoteException {
	}

	public void setAdSize(AdSizeParcel size) throws RemoteException {
		this.size = size;
	}

	/** The request that an ad backend took last, as the ad network would see it. */
	public static InternalAdRequest lastLoaded() {
		return lastLoaded;
	}

	public IObjectWrapper getAdFrame() throws RemoteException {
		frame = new View(context);
		frame.setBackgroundColor(Color.GRAY);
		frame.setContentDescription("ad " + adUnitId);
		frame.setLayoutParams(new ViewGroup.LayoutParams(size.widthPixels, size.heightPixels));
		return ObjectWrapper.wrap(frame);
	}

	public boolean loadRequest(InternalAdRequest request) throws RemoteException {
		if (destroyed || adUnitId == null)
			return false;
		lastLoaded = request;
		final AdListenerWrapper listener = adListener;
		if (listener != null) {
			final Runnable loaded = new Runnable() {
				public void run() {
					listener.listener.onAdLoaded();
				}
			};
			if (frame == null || frame.isLaidOut()) {
				mainHandler.post(loaded);
			} else {
				frame.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					public void onLayoutChange(View view, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
						view.removeOnLayoutChangeListener(this);
						mainHandler.post(loaded);
					}
				});
			}
		}
		return true;
	}
}
