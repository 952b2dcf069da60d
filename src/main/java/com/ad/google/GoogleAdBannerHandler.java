/*
 * Shows one adaptive banner along the bottom of the host window and turns its load-failure,
 * leave-app and close callbacks into ad events. showBanner stores the request parameters, then
 * showBannerInternal removes any earlier banner before it builds a new view, adds it over the
 * window content and starts a load. The handler is a lazily created singleton that acts as the
 * listener of every banner it creates, so the callbacks always read the parameters stored last.
 */
package com.ad.google;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad.sdk.ADManager;
import com.ad.sdk.ADState;
import com.ad.sdk.base.ADParam;
import com.ad.sdk.base.ADResult;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ne.sdk.SDKHelper;

public class GoogleAdBannerHandler extends AdListener {

    private static GoogleAdBannerHandler instance;

    /**
     * Created on the first call and reused afterwards, so the banner view and parameters persist
     * across calls.
     */
    public static GoogleAdBannerHandler getInstance() {
        if (instance == null) {
            instance = new GoogleAdBannerHandler();
        }
        return instance;
    }

    private GoogleAdBannerHandler() {

    }

    /**
     * The banner now attached to the window, or null when none is shown; destroyBanner resets it
     * to null.
     */
    private AdView m_bannerView;
    private ADParam m_AdParam;
    private Activity curActivity;

    public void showBanner(Activity activity, final ADParam adParam) {
        m_AdParam = adParam;
        showBannerInternal(SDKHelper.getInstance().getContext(), adParam);
    }

    private void showBannerInternal(Activity activity, ADParam adParam) {
        // Tearing down the previous banner first means repeated calls replace the banner instead
        // of stacking views in the window.
        closeBanner();
        m_bannerView = new AdView(activity);
        m_bannerView.setAdSize(getAdSize());
        m_bannerView.setAdUnitId(adParam.posID);
        m_bannerView.setAdListener(this);
        // The view is added on top of the existing content, sized and anchored by
        // getBannerLayoutParams.
        SDKHelper.getInstance().getContext().getWindow().addContentView(m_bannerView, getBannerLayoutParams(activity));

        AdRequest adRequest = new AdRequest.Builder().build();
        m_bannerView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = SDKHelper.getInstance().getContext().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // Converts the screen width to density-independent units for the adaptive size; for
        // example, 1080 px at density 3.0 gives 360.
        int adWidth = (int) (outMetrics.widthPixels / density);
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(SDKHelper.getInstance().getContext(), adWidth);
    }

    /**
     * 竖版图片比例6.4:1
     */
    private FrameLayout.LayoutParams getBannerLayoutParams(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        FrameLayout.LayoutParams adParams =
                new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4F));
        adParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        return adParams;
    }

    public void closeBanner() {
        destroyBanner();
    }

    private void destroyBanner() {
        if (m_bannerView != null) {
            // The view is detached from its parent before destroy; a null parent means it was
            // never attached or has already been removed.
            ViewGroup parent = (ViewGroup) m_bannerView.getParent();
            if (parent != null) {
                parent.removeView(m_bannerView);
            }
            m_bannerView.destroy();
            m_bannerView = null;
        }
    }


    @Override
    public void onAdLoaded() {
        Log.e("ADMOB", "load banner error: ");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.e("ADMOB", "load banner error: " + error.getCode() + " - " + error.getMessage());
        // The SDK's error code and message are copied into an ERROR result tagged with the stored
        // name, type and channel.
        ADResult result = new ADResult(m_AdParam.adName, m_AdParam.adType, ADState.ERROR, m_AdParam.channel);
        result.errorCode = error.getCode();
        result.msg = error.getMessage();
        ADManager.dispatchADEvent(result);
    }

    @Override
    public void onAdOpened() {
        Log.e("ADMOB", "load banner error: ");
    }

    @Override
    public void onAdClicked() {
        Log.e("ADMOB", "load banner error: ");
    }

    @Override
    public void onAdLeftApplication() {
        // Leaving the app is reported as a CLICK event.
        ADManager.dispatchADEvent(new ADResult(m_AdParam.adName, m_AdParam.adType, ADState.CLICK, m_AdParam.channel));
    }

    @Override
    public void onAdClosed() {
        // The view is dropped before CLOSE is reported, so the next showBanner starts with no
        // banner in place.
        destroyBanner();
        ADManager.dispatchADEvent(new ADResult(m_AdParam.adName, m_AdParam.adType, ADState.CLOSE, m_AdParam.channel));
    }

}
