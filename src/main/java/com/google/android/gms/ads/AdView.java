/*
 * Hosts a banner ad as a ViewGroup whose single child is the backend's ad frame, with all state
 * kept in an AdViewManager. Size and unit ID are set once each. On its first call, loadAd creates
 * the backend, attaches any listeners already stored, adds the frame view as a child and sends the
 * request; later calls reuse that backend. destroy, pause, resume and listener changes reach the
 * backend only once it exists, and RemoteExceptions from it are logged instead of thrown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.AdBackendFactory;
import com.google.android.gms.internal.AdListenerWrapper;
import com.google.android.gms.internal.AdLog;
import com.google.android.gms.internal.AdMetadataListenerWrapper;
import com.google.android.gms.internal.AdSizeParcel;
import com.google.android.gms.internal.AdViewManager;
import com.google.android.gms.internal.AppEventListenerWrapper;
import com.google.android.gms.internal.CustomRenderListenerWrapper;
import com.google.android.gms.internal.InternalAdRequest;
import com.google.android.gms.internal.PublisherListenerWrapper;

import dynamic.IObjectWrapper;
import dynamic.ObjectWrapper;

/**
 * A class representing a banner ad view, which displays banner ads.
 */
public final class AdView extends ViewGroup {
  /**
   * Holds the unit ID, sizes, listeners, settings and the lazily created backend; every public
   * method reads or writes it.
   */
  private final AdViewManager manager = new AdViewManager(this);

  public AdView(Context context) {
    super(context);
  }

  /**
   * Like pause and resume, this does nothing until loadAd has created the backend, and a
   * RemoteException is logged, not rethrown.
   */
  public final void destroy() {
    try {
      if (manager.ad != null) {
        manager.ad.destroy();
      }
    } catch (RemoteException e) {
      AdLog.log("Failed to destroy AdView.", e);
    }
  }

  @Override
  protected final void onLayout(boolean changed, int l, int t, int r, int b) {
    // Centers the first child only. For example, a 320-pixel-wide view with a 300-pixel child puts
    // its left edge at (320 - 300) / 2 = 10, and odd leftovers round down.
    View child = getChildAt(0);
    if (child != null && child.getVisibility() != GONE) {
      final int childWidth = child.getMeasuredWidth();
      final int childHeight = child.getMeasuredHeight();
      int childLeft = (r - l - childWidth) / 2;
      int childTop = (b - t - childHeight) / 2;
      child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
    }
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // These start at zero and end up holding the desired pixel width and height, not measure
    // specs.
    int childWidthMeasureSpec = 0;
    int childHeightMeasureSpec = 0;
    final View child = getChildAt(0);
    final AdSize adSize = manager.getAdSize();
    if (child != null && child.getVisibility() != GONE) {
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      childWidthMeasureSpec = child.getMeasuredWidth();
      childHeightMeasureSpec = child.getMeasuredHeight();
    } else if (adSize != null) {
      final Context context = getContext();
      childWidthMeasureSpec = adSize.getWidth(context);
      childHeightMeasureSpec = adSize.getHeight(context);
    }

    // resolveSize then fits the wanted size to the parent's spec; for example, a wanted width of
    // 320 under an AT_MOST 300 spec yields 300.
    final int widthSize = Math.max(childWidthMeasureSpec, getSuggestedMinimumWidth());
    final int heightSize = Math.max(childHeightMeasureSpec, getSuggestedMinimumHeight());
    setMeasuredDimension(resolveSize(widthSize, widthMeasureSpec),
        resolveSize(heightSize, heightMeasureSpec));
  }

  public final void pause() {
    try {
      if (manager.ad != null) {
        manager.ad.pause();
      }
    } catch (RemoteException e) {
      AdLog.log("Failed to call pause.", e);
    }
  }

  public final void resume() {
    try {
      if (manager.ad != null) {
        manager.ad.resume();
      }
    } catch (RemoteException e) {
      AdLog.log("Failed to call resume.", e);
    }
  }

  /**
   * Throws if an ID is already stored, so it can be set only once, and it must be set before the
   * first loadAd.
   */
  public final void setAdUnitId(String unitId) {
    if (manager.adUnitId != null) {
      throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
    }
    manager.adUnitId = unitId;
  }

  public final void loadAd(AdRequest adRequest) {
    InternalAdRequest request = adRequest.getInternalRequest();
    try {
      // The backend is built on the first call only, from the stored sizes, unit ID and settings.
      // Listeners already stored on the manager are wrapped and attached here.
      if (manager.ad == null) {
        // A missing size or unit ID throws IllegalStateException, which the RemoteException catch
        // does not intercept.
        if ((manager.adSizes == null || manager.adUnitId == null) && manager.ad == null) {
          throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd "
              + "is called.");
        }
        Context context = manager.adView.getContext();
        manager.ad = AdBackendFactory.createAdBackend(context,
            new AdSizeParcel(context, manager.adSizes), manager.adUnitId, manager.adSettings);
        if (manager.adListener != null) {
          manager.ad.setAdListener(new AdListenerWrapper(manager.adListener));
        }
        if (manager.appEventListener != null) {
          manager.ad.setAppEventListener(new AppEventListenerWrapper(manager.appEventListener));
        }
        if (manager.customRenderListener != null) {
          manager.ad.setCustomRenderListener(
              new CustomRenderListenerWrapper(manager.customRenderListener));
        }
        if (manager.publisherListener != null) {
          manager.ad.setPublisherListener(
              new PublisherListenerWrapper(manager.publisherListener), manager.publisherFlag);
        }
        if (manager.adMetadataListener != null) {
          manager.ad.setAdMetadataListener(
              new AdMetadataListenerWrapper(manager.adMetadataListener));
        }
        // The frame is added as a child, which onMeasure and onLayout then size and center. A
        // failure here is logged, and the request is still sent.
        try {
          IObjectWrapper adFrame = manager.ad.getAdFrame();
          if (adFrame != null) {
            manager.adView.addView((View) ObjectWrapper.unwrap(adFrame));
          }
        } catch (RemoteException e) {
          AdLog.log("Failed to get an ad frame.", e);
        }
      }
      // Every call sends the request; the content URL is copied into the shared settings only when
      // the backend accepts it.
      if (manager.ad.loadRequest(
          manager.requestHelper.createRequest(manager.adView.getContext(), request))) {
        manager.adSettings.setContentUrl(request.getContentUrl());
      }
    } catch (RemoteException e) {
        AdLog.log("Failed to load ad.", e);
    }
  }

  public final void setAdSize(AdSize adSize) {
    // The manager holds sizes as an array, so the single size becomes a one-element array.
    AdSize[] adSizes = {adSize};
    // Throws if sizes were already set, before anything is changed.
    if (manager.adSizes != null) {
      throw new IllegalStateException("The ad size can only be set once on AdView.");
    }
    manager.adSizes = adSizes;
    try {
      if (manager.ad != null) {
        manager.ad.setAdSize(new AdSizeParcel(manager.adView.getContext(), manager.adSizes));
      }
    } catch (RemoteException e) {
      AdLog.log("Failed to set the ad size.", e);
    }
    // Relayout lets onMeasure use the new size while no child exists yet.
    manager.adView.requestLayout();
  }

  public final void setAdListener(AdListener listener) {
    try {
      // Stored first so that a backend created later by loadAd picks it up; an existing backend
      // gets it now, and null clears it there.
      manager.adListener = listener;
      if (manager.ad != null) {
        manager.ad.setAdListener(listener != null ? new AdListenerWrapper(listener) : null);
      }
    } catch (RemoteException e) {
      AdLog.log("Failed to set the AdListener.", e);
    }
  }
}
