// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.nativead.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.torvolia.core.api.StandInAds;
import com.torvolia.core.api.TUAdInfo;

import java.util.List;

/**
 * A filled native ad: its material is the placeholder as a 16:9 media view, with no texts or images.
 * Once prepared in a view, it reports the impression when that view is on screen, a click on the
 * registered views or the placeholder, and the close control to the dislike listener.
 */
public class NativeAd {
    private final TUAdInfo adInfo;
    private final Context context;
    private final TUNativeMaterial adMaterial = new PlaceholderMaterial();
    private TUNativeEventListener eventListener;
    private TUNativeDislikeListener dislikeListener;
    private View mediaView;
    private TUNativeView container;
    private boolean impressed;

    NativeAd(TUAdInfo adInfo, Context context) {
        this.adInfo = adInfo;
        this.context = context;
    }

    public TUAdInfo getAdInfo() {
        return adInfo;
    }

    public TUNativeMaterial getAdMaterial() {
        return adMaterial;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public void setNativeEventListener(TUNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(TUNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    /** Puts the app's own layout (or, without one, the placeholder) into the container. */
    public void renderAdContainer(TUNativeView view, View selfRenderView) {
        if (view == null) return;
        View content = selfRenderView != null ? selfRenderView : adMaterial.getAdMediaView(view);
        if (content.getParent() == view) return;
        if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
        view.addView(content);
    }

    public void prepare(TUNativeView view, TUNativePrepareInfo prepareInfo) {
        if (view == null) return;
        container = view;
        if (prepareInfo != null) {
            if (prepareInfo.getClickViewList() != null) {
                for (View v : prepareInfo.getClickViewList()) if (v != null) v.setOnClickListener(c -> clicked());
            }
            if (prepareInfo.getCtaView() != null) prepareInfo.getCtaView().setOnClickListener(c -> clicked());
        }
        if (view.isAttachedToWindow()) {
            impressed();
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    impressed();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void impressed() {
        if (impressed || !(container instanceof TUNativeAdView)) return;
        impressed = true;
        if (eventListener != null) eventListener.onAdImpressed((TUNativeAdView) container, adInfo);
    }

    private void clicked() {
        if (eventListener != null && container instanceof TUNativeAdView) {
            eventListener.onAdClicked((TUNativeAdView) container, adInfo);
        }
    }

    public void destory() {
        eventListener = null;
        dislikeListener = null;
        if (mediaView != null && mediaView.getParent() != null) ((ViewGroup) mediaView.getParent()).removeView(mediaView);
    }

    private class PlaceholderMaterial implements TUNativeMaterial {
        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public String getDescriptionText() {
            return null;
        }

        @Override
        public String getCallToActionText() {
            return null;
        }

        @Override
        public Double getStarRating() {
            return 0.0;
        }

        @Override
        public View getAdIconView() {
            return null;
        }

        @Override
        public String getIconImageUrl() {
            return null;
        }

        @Override
        public View getAdMediaView(Object... objects) {
            if (mediaView == null) {
                Context c = objects.length > 0 && objects[0] instanceof View ? ((View) objects[0]).getContext() : context;
                mediaView = StandInAds.view(c, new StandInAds.Actions() {
                    @Override
                    public void onClick() {
                        clicked();
                    }

                    @Override
                    public void onClose() {
                        if (dislikeListener != null && container instanceof TUNativeAdView) {
                            dislikeListener.onAdCloseButtonClick((TUNativeAdView) container, adInfo);
                        }
                    }
                });
            }
            return mediaView;
        }

        @Override
        public int getMainImageHeight() {
            return 720;
        }

        @Override
        public int getMainImageWidth() {
            return 1280;
        }

        @Override
        public List<String> getImageUrlList() {
            return null;
        }

        @Override
        public String getMainImageUrl() {
            return null;
        }

        @Override
        public String getAdChoiceIconUrl() {
            return null;
        }

        @Override
        public Bitmap getAdLogo() {
            return null;
        }

        @Override
        public View getAdLogoView() {
            return null;
        }
    }
}
