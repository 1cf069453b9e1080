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
   * All ad state lives in the manager; the methods below read and write its fields directly.
   */
  private final AdViewManager manager = new AdViewManager(this);

  public AdView(Context context) {
    super(context);
  }

  /**
   * This does nothing until loadAd has created the backend. Remote failures are only logged, as in
   * pause and resume.
   */
  public final void destroy() {
    AdViewManager m = manager;
    try {
      if (m.ad != null) {
        m.ad.destroy();
      }
    } catch (RemoteException e) {
      AdLog.log("Failed to destroy AdView.", e);
    }
  }

  @Override
  protected final void onLayout(boolean changed, int l, int t, int r, int b) {
    // Only the first child is placed, centred in this view. Example: view width 400 and child 320
    // gives a left offset of (400 - 320) / 2 = 40.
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
    // A visible child decides the size. Without one, the configured ad size reserves the space
    // before any ad frame exists. With neither, both stay 0 and are raised to the suggested
    // minimum.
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

    final int widthSize = Math.max(childWidthMeasureSpec, getSuggestedMinimumWidth());
    final int heightSize = Math.max(childHeightMeasureSpec, getSuggestedMinimumHeight());
    // resolveSize lets an EXACTLY spec override the wanted size and an AT_MOST spec cap it.
    setMeasuredDimension(resolveSize(widthSize, widthMeasureSpec),
        resolveSize(heightSize, heightMeasureSpec));
  }

  public final void pause() {
    AdViewManager m = manager;
    try {
      if (m.ad != null) {
        m.ad.pause();
      }
    } catch (RemoteException e) {
      AdLog.log("Failed to call pause.", e);
    }
  }

  public final void resume() {
    AdViewManager m = manager;
    try {
      if (m.ad != null) {
        m.ad.resume();
      }
    } catch (RemoteException e) {
      AdLog.log("Failed to call resume.", e);
    }
  }

  public final void setAdUnitId(String unitId) {
    AdViewManager m = manager;
    // The ad unit ID can be set only once, even to the same value. Passing null leaves it unset,
    // so a later call still succeeds.
    if (m.adUnitId != null) {
      throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
    }
    m.adUnitId = unitId;
  }

  public final void loadAd(AdRequest adRequest) {
    AdViewManager m = manager;
    InternalAdRequest request = adRequest.getInternalRequest();
    try {
      // The backend is created on the first load only, and every listener set so far is attached
      // to it. Later loads reuse it.
      if (m.ad == null) {
        if ((m.adSizes == null || m.adUnitId == null) && m.ad == null) {
          throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd "
              + "is called.");
        }
        Context context = m.adView.getContext();
        m.ad = AdBackendFactory.createAdBackend(context,
            new AdSizeParcel(context, m.adSizes), m.adUnitId, m.adSettings);
        if (m.adListener != null) {
          m.ad.setAdListener(new AdListenerWrapper(m.adListener));
        }
        if (m.appEventListener != null) {
          m.ad.setAppEventListener(new AppEventListenerWrapper(m.appEventListener));
        }
        if (m.customRenderListener != null) {
          m.ad.setCustomRenderListener(new CustomRenderListenerWrapper(m.customRenderListener));
        }
        if (m.publisherListener != null) {
          m.ad.setPublisherListener(
              new PublisherListenerWrapper(m.publisherListener), m.publisherFlag);
        }
        if (m.adMetadataListener != null) {
          m.ad.setAdMetadataListener(new AdMetadataListenerWrapper(m.adMetadataListener));
        }
        // A missing or failed ad frame is only logged; the request below is still sent.
        try {
          IObjectWrapper adFrame = m.ad.getAdFrame();
          if (adFrame != null) {
            m.adView.addView((View) ObjectWrapper.unwrap(adFrame));
          }
        } catch (RemoteException e) {
          AdLog.log("Failed to get an ad frame.", e);
        }
      }
      // The content URL is recorded only when the backend accepts the request.
      if (m.ad.loadRequest(m.requestHelper.createRequest(m.adView.getContext(), request))) {
        m.adSettings.setContentUrl(request.getContentUrl());
      }
    } catch (RemoteException e) {
        AdLog.log("Failed to load ad.", e);
    }
  }

  public final void setAdSize(AdSize adSize) {
    AdViewManager m = manager;
    AdSize[] adSizes = {adSize};
    if (m.adSizes != null) {
      throw new IllegalStateException("The ad size can only be set once on AdView.");
    }
    m.adSizes = adSizes;
    try {
      if (m.ad != null) {
        m.ad.setAdSize(new AdSizeParcel(m.adView.getContext(), m.adSizes));
      }
    } catch (RemoteException e) {
      AdLog.log("Failed to set the ad size.", e);
    }
    // This triggers a new measure pass, so onMeasure can reserve the new size before an ad
    // arrives.
    m.adView.requestLayout();
  }

  public final void setAdListener(AdListener listener) {
    AdViewManager m = manager;
    try {
      // The listener is stored even without a backend so that loadAd attaches it later. null
      // detaches it.
      m.adListener = listener;
      if (m.ad != null) {
        m.ad.setAdListener(listener != null ? new AdListenerWrapper(listener) : null);
      }
    } catch (RemoteException e) {
      AdLog.log("Failed to set the AdListener.", e);
    }
  }
}
