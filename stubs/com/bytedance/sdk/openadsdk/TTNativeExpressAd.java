// Stand-in for the CSJ ad SDK's express (template) ad: render() makes a real View of the slot's
// size and reports it rendered, then shown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class TTNativeExpressAd {
    /** Opens a web page when clicked: not a download ad (type 4). */
    public static final int INTERACTION_TYPE_BROWSER = 2;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    /** One ad is shown, so there is nothing to rotate. */
    public void setSlideIntervalTime(int intervalMillis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    /** Nothing is held that needs releasing; the release is logged. */
    public void destroy() {
        Log.i(TTAdSdk.TAG, "destroy banner codeId=" + slot.codeId);
    }

    public void render() {
        Log.i(TTAdSdk.TAG, "render banner codeId=" + slot.codeId);
        new Handler(Looper.getMainLooper()).post(() -> {
            View view = new View(context);
            view.setBackgroundColor(Color.rgb(255, 140, 0));
            listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
            listener.onAdShow(view, INTERACTION_TYPE_BROWSER);
        });
    }
}
