/*
 * Loads a template banner through TTAdSdk, places it at the bottom of the current activity and
 * reports its lifecycle to ADManager as ADResult events. One shared instance holds the loader, the
 * loaded ad, the attached view and the latest ADParam, which every callback reads when it fires.
 * showBanner either re-shows an attached view or requests an ad. The load callback binds listeners
 * and renders, and a successful render attaches the view. closeBanner detaches and destroys the ad
 * so the next showBanner loads afresh.
 */
package com.ad.csj;

import android.app.Activity;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad.sdk.ADManager;
import com.ad.sdk.ADState;
import com.ad.sdk.base.ADParam;
import com.ad.sdk.base.ADResult;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ne.sdk.SDKHelper;
import com.ne.sdk.Utils;

import java.util.List;

public class CSJBannerHandler
{
    /**
     * Created on the first getInstance call and reused afterwards, so all fields below are shared
     * by every banner request.
     */
    private static CSJBannerHandler sInstance;

    private TTAdNative adNative;

    private TTNativeExpressAd expressAd;

    private View bannerView;
    private ADParam adParam;


    //下载广告时使用的变量
    private boolean downloadStarted = false;

    public static CSJBannerHandler getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new CSJBannerHandler();
        }
        return sInstance;
    }

    /**
     * The loader is built once from the application rather than the activity. An existing banner
     * is made visible, and the call returns without a new request or START_LOAD event. Otherwise
     * the slot asks for a view as wide as the screen in dp, with height width / 600 * 90; for a
     * 360 dp wide screen that is 360 x 54.
     */
    public void showBanner(final Activity activity, final ADParam param)
    {
        this.adParam = param;
        if (adNative == null)
        {
            adNative = TTAdSdk.getAdManager().createAdNative(SDKHelper.getInstance().getApplication());
        }

        if (bannerView != null)
        {
            if (bannerView.isShown() == false)
            {
                bannerView.setVisibility(View.VISIBLE);
            }
            return;
        }

        removeBanner();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(param.posID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(Utils.getAndroidScreenWidthDP(activity), Utils.getAndroidScreenWidthDP(activity) / 600.0f * 90.0f)
                .setImageAcceptedSize(640, 320)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener()
        {
            @Override
            public void onError(int code, String message)
            {
                // Reads adParam when the callback fires, so a later showBanner call changes the
                // name, type and channel reported here.
                ADResult result = new ADResult(adParam.adName, adParam.adType, ADState.ERROR, adParam.channel);
                result.errorCode = code;
                result.msg = message;
                ADManager.dispatchADEvent(result);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list)
            {
                // A null or empty list ends here with no event dispatched and nothing shown.
                if (list == null || list.size() == 0)
                {
                    return;
                }
                expressAd = list.get(0);
                //轮播间隔30s
                expressAd.setSlideIntervalTime(30 * 1000);
                // Listeners are bound before render so the render result reaches onRenderSuccess
                // or onRenderFail.
                bindExpressAd(expressAd);
                expressAd.render();
            }
        });

        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.START_LOAD, adParam.channel));
    }

    public void closeBanner()
    {
        // Detaching first clears bannerView, so the next showBanner takes the loading path.
        removeBanner();
        // The closed ad is released; the next showBanner loads a new one.
        if (expressAd != null)
        {
            expressAd.destroy();
            expressAd = null;
        }
    }

    /**
     * Detaches the view from whatever parent holds it and clears the field, and does nothing when
     * no view is attached. The ad itself stays alive here; only closeBanner destroys it.
     */
    private void removeBanner()
    {
        if (bannerView != null)
        {
            ViewGroup parent = (ViewGroup) bannerView.getParent();
            if (parent != null)
            {
                parent.removeView(bannerView);
            }
            bannerView = null;
        }
    }


    private void bindExpressAd(final TTNativeExpressAd ad)
    {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener()
        {
            @Override
            public void onAdClicked(View view, int type)
            {
                ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.CLICK, adParam.channel));
            }

            @Override
            public void onAdShow(View view, int type)
            {
                ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.EXPOSE, adParam.channel));
            }

            @Override
            public void onRenderFail(View view, String msg, int code)
            {
                ADResult result = new ADResult(adParam.adName, adParam.adType, ADState.ERROR, adParam.channel);
                result.errorCode = code;
                result.msg = msg;
                ADManager.dispatchADEvent(result);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height)
            {
                // Any view from an earlier render is detached first, so only one banner stays in
                // the window. The view goes onto the activity SDKHelper reports, which may differ
                // from the one given to showBanner.
                removeBanner();
                bannerView = view;
                Activity topActivity = SDKHelper.getInstance().getContext();
                topActivity.getWindow().addContentView(view, createBannerLayoutParams(SDKHelper.getInstance().getContext()));
            }
        });
        // 只有下载类广告才需要监听下载
        if (ad.getInteractionType() != 4)
        {
            return;
        }
        // Attached only when the interaction type is 4; every callback here except progress does
        // nothing.
        ad.setDownloadListener(new TTAppDownloadListener()
        {
            @Override
            public void onIdle()
            {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName)
            {
                // Flips to true on the first progress report; nothing in this class resets it.
                if (!downloadStarted)
                {
                    downloadStarted = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName)
            {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName)
            {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName)
            {

            }

            @Override
            public void onInstalled(String fileName, String appName)
            {

            }
        });
    }

    /**
     * Sizes the view in pixels with the same 600:90 ratio used for the ad request: a 1080 px wide
     * display gives 1080 x 162, rounded to the nearest pixel. Gravity pins it to the bottom centre
     * of the content frame.
     */
    private FrameLayout.LayoutParams createBannerLayoutParams(Activity activity)
    {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        FrameLayout.LayoutParams ret = new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 600f * 90));
        ret.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        return ret;
    }
}
