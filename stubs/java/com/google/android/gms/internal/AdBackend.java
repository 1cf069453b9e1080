/*
 * Stand-in for Google Play services' ad backend, with no ad network behind it: its ad frame is a
 * plain grey placeholder of the ad size, and each request that it takes while not destroyed is
 * reported to the AdListener as loaded, on the main thread as the real service reports it.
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
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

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

	public IObjectWrapper getAdFrame() throws RemoteException {
		View frame = new View(context);
		frame.setBackgroundColor(Color.GRAY);
		frame.setContentDescription("ad " + adUnitId);
		frame.setLayoutParams(new ViewGroup.LayoutParams(size.widthPixels, size.heightPixels));
		return ObjectWrapper.wrap(frame);
	}

	public boolean loadRequest(InternalAdRequest request) throws RemoteException {
		if (destroyed || adUnitId == null)
			return false;
		final AdListenerWrapper listener = adListener;
		if (listener != null) {
			mainHandler.post(new Runnable() {
				public void run() {
					listener.listener.onAdLoaded();
				}
			});
		}
		return true;
	}
}
