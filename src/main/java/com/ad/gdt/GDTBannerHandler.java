/*
 * Shows one banner at the bottom of the screen and reports its life cycle to ADManager as ADResult
 * events. showBanner stores the request in the shared singleton, and every listener callback reads
 * it, so a later request changes the name and type reported for an already loaded banner. The
 * banner view stays attached between shows until the user closes it or closeBanner runs. Either
 * one detaches and destroys the view, so the next show creates and loads a new one.
 */
package com.ad.gdt;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad.sdk.ADChannel;
import com.ad.sdk.ADManager;
import com.ad.sdk.ADState;
import com.ad.sdk.base.ADParam;
import com.ad.sdk.base.ADResult;
import com.ne.sdk.SDKHelper;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class GDTBannerHandler implements UnifiedBannerADListener {

    /**
     * Created lazily; adParam and bannerView are shared by every caller.
     */
    private static GDTBannerHandler instance;

    public static GDTBannerHandler getInstance() {
        if (instance == null) instance = new GDTBannerHandler();
        return instance;
    }

    private ADParam adParam;

    private UnifiedBannerView bannerView;
    private Activity activity;

    // **************************************************************************************************
    // * BANNER
    // **************************************************************************************************
    public void showBanner(Activity activity, ADParam param) {
        adParam = param;

        createBanner(activity, param);
    }


    private void createBanner(Activity activity, ADParam param) {
        // An existing banner is only made visible again. It is not reloaded and START_LOAD is not
        // sent.
        if (bannerView != null) {
            if (!bannerView.isShown()) {
                bannerView.setVisibility(View.VISIBLE);
            }
            return;
        }
        // The view is attached to the activity held by SDKHelper, not to the activity passed in.
        this.activity = SDKHelper.getInstance().getContext();
        bannerView = new UnifiedBannerView(this.activity, param.posID, this);
        SDKHelper.getInstance().getContext().getWindow().addContentView(bannerView, createLayoutParams(this.activity));
        bannerView.setRefresh(30);
        // Loading starts only after the view is added to the window, and START_LOAD is reported
        // right after the load request.
        bannerView.loadAD();

        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.START_LOAD, adParam.channel));
    }


    public void closeBanner() {
        removeBanner();
    }


    private FrameLayout.LayoutParams createLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The width is the full screen width and the height is that width divided by 6.4, rounded.
        // For example, a screen 1080 pixels wide gives a banner of 1080 by 169 (168.75 rounded
        // up).
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4F));
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        return params;
    }

    private void removeBanner() {
        if (bannerView != null) {
            // The view is detached before destroy, and bannerView is cleared so that createBanner
            // builds and loads a new banner next time.
            ViewGroup parent = (ViewGroup) bannerView.getParent();
            if (parent != null) parent.removeView(bannerView);
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.e("GDT", "no banner ad " + adError.getErrorCode() + "-" + adError.getErrorMsg());

        // ERROR and READY results name ADChannel.GDT directly, while the other events reuse the
        // channel from adParam.
        ADResult result = new ADResult(adParam.adName, adParam.adType, ADState.ERROR, ADChannel.GDT);
        result.errorCode = adError.getErrorCode();
        result.msg = adError.getErrorMsg();
        ADManager.dispatchADEvent(result);
    }

    @Override
    public void onADReceive() {
        ADResult result = new ADResult(adParam.adName, adParam.adType, ADState.READY, ADChannel.GDT);
        // The request's justCache flag is carried on the READY result.
        result.justCache = adParam.justCache;
        ADManager.dispatchADEvent(result);
    }

    @Override
    public void onADExposure() {
        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.EXPOSE, adParam.channel));
    }

    @Override
    public void onADClosed() {
        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.CLOSE, adParam.channel));
        // After CLOSE is reported, the banner is destroyed, so the next showBanner loads a new one
        // instead of showing it again.
        removeBanner();
    }

    @Override
    public void onADClicked() {
        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.CLICK, adParam.channel));
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }
}
