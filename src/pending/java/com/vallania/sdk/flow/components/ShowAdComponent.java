/*
 * Shows an ad for a flow: it reads the AdResponse stored under "show_ad" in the shared
 * ComponentContext and either renders a banner in place or launches AdActivity for a full-screen
 * ad. Banner types get OMSDK set up and are routed straight to a banner component. Other types get
 * a new broadcast id, start AdActivity with that id and register a lifecycle receiver with this
 * component as its listener. The later Listener callbacks do the rest: onCreated routes by ad
 * type, and onDestroyed reports and frees resources. The fields carry state from execute into
 * those callbacks, so execute must run first.
 */
package com.vallania.sdk.flow.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vallania.sdk.ads.banner.BannerLogMessages;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.api.OMSDKApiProvider;
import com.vallania.sdk.flow.api.ViewControlApiProvider;
import com.vallania.sdk.flow.context.ComponentContext;
import com.vallania.sdk.flow.executor.ComponentCallback;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.track.EventTracker;
import com.vallania.sdk.track.TrackEvent;
import com.vallania.sdk.utils.ComponentContextUtils;

import org.json.JSONObject;

@SceneComponent("show_scene")
public class ShowAdComponent extends BaseComponent implements AdActivityLifecycleReceiver.Listener {

    /**
     * Links this show to its AdActivity: it is passed in the intent extra, given to the lifecycle
     * receiver, and used in onCreated as the key into AdActivityRegistry.activities.
     */
    public long broadcastId;
    public ComponentCallback callback;
    public OMSDKApiProvider omSdkProvider;
    public AdResponse adResponse;
    public AdActivityLifecycleReceiver lifecycleReceiver;
    public ComponentContext flowContext;
    /**
     * Set by recordAdStart and recordRenderStart from SystemClock.elapsedRealtime; the duration
     * events subtract them from the current elapsed time.
     */
    public long adStartTime;
    public long renderStartTime;
    /**
     * Copied from adResponse; it stays null when no response is stored, and that sends execute
     * down the full-screen path.
     */
    public String adType;

    @Override
    public final void execute(ComponentContext flowContext, ComponentCallback callback, JSONObject context) {
        try {
            this.flowContext = flowContext;
            this.params = context;
            this.callback = callback;
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent] start");

            Context appContext = AppContextHolder.getInstance().getContext();

            // With no context there is no ad to read, so the method returns without calling
            // complete or dispatching any event.
            if (this.flowContext == null) {
                return;
            }
            // If the stored value is not an AdResponse, the ClassCastException is caught below and
            // reported as error 30102.
            adResponse = (AdResponse) this.flowContext.get("show_ad");
            if (adResponse != null) {
                adType = adResponse.getAdType();
            }

            // banner 类型直接渲染，无需拉起 Activity
            if ("banner-video".equals(adType) || "banner".equals(adType)) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,"    >> [ShowAdComponent] Banner type detected, skipping Activity");
                showBanner();
            } else {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,"    >> [ShowAdComponent] Fullscreen ad, starting Activity");

                showFullscreenAd(appContext);

            }
        } catch (Exception e) {
            // One failure is reported two ways: listeners receive "onShowError" with code 30109,
            // and the flow callback completes as failed with code 30102.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "Failed to show ad", e);
            if (this.flowContext != null) {
                this.flowContext.eventDispatcher.dispatch("onShowError", ComponentError.createCustomInternalMsg(
                        30109, 
                        "showAdComponent execute failed to show ad errorInfo:" + e.getMessage()));
            }
            complete(callback, false, ComponentError.createCustomInternalMsg(
                    30102,
                    "showAdComponent execute failed to show ad errorInfo:" + e.getMessage()), this.flowContext);
        }
    }

    /**
     * Runs in the caller's flow without an Activity; OMSDK is set up before routing so that the
     * banner component can find it under "om_sdk".
     */
    public final void showBanner() {
        try {
            AdResponse response = adResponse;
            // An existing provider is reused, so calling this again does not replace the instance
            // that was already put into the context.
            if (omSdkProvider == null) {
                omSdkProvider = new OMSDKApiProvider();
            }
            if (flowContext != null) {
                flowContext.put("om_sdk", omSdkProvider);
            }
            if (response != null) {
                omSdkProvider.invoke("init", response, null, null, false, null);
            }
            // A null or empty adType, or a type not listed below, completes successfully without
            // routing anywhere.
            if (flowContext != null && !TextUtils.isEmpty(adType)) {
                switch (adType) {
                    case "banner-video":
                        this.flowContext.routeTo("banner_video");
                        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,"    >> [ShowAdComponent] router --> banner_video");
                        break;
                    case "banner":
                        this.flowContext.routeTo("banner_view");
                        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent] router --> banner_view");
                        break;
                    default:
                        complete(callback, true, null, this.flowContext);
                        break;
                }
            } else {
                complete(callback, true, null, this.flowContext);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "Failed to handle banner show", e);
            complete(callback, false, ComponentError.createCustomInternalMsg(30102, "Failed to show banner: " + e.getMessage()), this.flowContext);
        }
    }


    /**
     * Assumes flowContext is non-null, which execute checks before calling this; failures are
     * rethrown to execute's handler.
     */
    public final void showFullscreenAd(Context appContext) {
        try {

            // 分配广播标识，AdActivity 通过该标识关联当前展示流程
            broadcastId = AdActivityRegistry.idCounter.incrementAndGet();
            // Stored in the context so that later components can match events to this show.
            flowContext.put("broadcast_id", broadcastId);

            // A failed launch is logged and rethrown, so the view control and receiver below are
            // not set up and the caller reports the error.
            try {
                Intent intent = new Intent(appContext, AdActivity.class);
                // Starting an Activity from the application Context, which is not an Activity,
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("broadcastIdentifier", broadcastId);
                appContext.startActivity(intent);
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent] startActivity Failed: " + e);
                throw e;
            }

            // Created only after a successful launch and stored as "view_control";
            // releaseResources later looks it up and destroys it.
            ViewControlApiProvider viewControlVM = new ViewControlApiProvider();
            if (flowContext != null) {
                flowContext.put("view_control", viewControlVM);
            }
            // Built with broadcastId and this component as its Listener, so lifecycle callbacks
            // for this show reach the methods below.
            lifecycleReceiver = new AdActivityLifecycleReceiver(broadcastId, this);
            lifecycleReceiver.register(lifecycleReceiver, appContext);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE,"Failed to handle fullscreen show", e);
            throw e; // 重新抛出异常，让外层方法处理错误
        }
    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onCreated() {
        try {
            // 取出已登记的 Activity，正在结束的 Activity 从登记表中移除
            long activityId = broadcastId;
            // Looks up the Activity registered for this show's broadcastId.
            Activity activityToRegister = AdActivityRegistry.activities.get(activityId);
            if (activityToRegister != null && activityToRegister.isFinishing()) {
                AdActivityRegistry.activities.remove(activityId);
                activityToRegister = null;
            }

            // "activity" is stored only for an Activity that exists and is not finishing.
            if (flowContext != null && activityToRegister != null) {
                flowContext.put("activity", activityToRegister);
            }

            // Tracked before routing, whether or not an Activity was found.
            EventTracker.getInstance().track(new TrackEvent(this.flowContext, "render_success"));

            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,"    >> [ShowAdComponent] success");
            AdResponse adResponse = this.adResponse;
            // On the full-screen path execute never creates the provider, so it is usually created
            // and initialized here.
            if (omSdkProvider == null) {
                omSdkProvider = new OMSDKApiProvider();
            }
            if (flowContext != null) {
                flowContext.put("om_sdk", omSdkProvider);
            }
            if (adResponse != null) {
                omSdkProvider.invoke("init", adResponse, null, null, false, null);
            }

            if (adResponse != null) {
                adType = adResponse.getAdType();
            }
            // With no context or no ad type there is nothing to route to, so the step completes
            // successfully.
            if (this.flowContext == null || TextUtils.isEmpty(adType)) {
                complete(callback, true, null, this.flowContext);
                return;
            }
            // 按广告类型路由到对应的模板组件
            switch (adType) {
                // "interstitial-video" and "reward" both route to the same template_play
                // component.
                case "interstitial-video":
                    this.flowContext.routeTo("template_play");
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent] router--》template_play");
                    break;
                case "reward":
                    this.flowContext.routeTo("template_play");
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent] router--》template_play");
                    break;
                case "banner-video":
                    this.flowContext.routeTo("banner_video");
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent] router--》template_play");
                    break;
                case "banner":
                    this.flowContext.routeTo("banner_view");
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent] router--》template_play");
                    break;
                // Only this type produces the web events in reportViewDestroyed.
                case "interstitial-banner":
                    this.flowContext.routeTo("template_banner");
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent] router--》template_banner");
                    break;
                default:
                    complete(callback, true, null, this.flowContext);
                    break;
            }
        } catch (Exception e) {
            // Errors here are only logged; this method does not call complete and dispatches no
            // error event.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    BannerLogMessages.concat("    >> [ShowAdComponent]  onCreated Failed: ", e));
        }

    }

    @Override
    public final void onDestroyed() {
        // The order matters: "onAdClose" goes out first, the receiver is unregistered, and the
        // tracking events are built from flowContext before releaseResources clears its entries.
        try {
            if (flowContext != null) {
                flowContext.eventDispatcher.dispatch("onAdClose", null);
            }

            if (lifecycleReceiver != null) {
                lifecycleReceiver.unregister(lifecycleReceiver);
                // Clearing the field means that a repeated destroy callback skips the unregister
                // call.
                lifecycleReceiver = null;
            }

            // 发送事件和资源回收
            reportViewDestroyed(flowContext);
            releaseResources(flowContext);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    BannerLogMessages.concat("    >> [ShowAdComponent]  onDestroyed Failed: ", e));
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {

    }

    public final void reportViewDestroyed(ComponentContext flowContext) {
        // adResponse is non-null here, because adType can only be "interstitial-banner" after it
        // was read from adResponse.
        if (!TextUtils.isEmpty(adType) && adType.equals("interstitial-banner")) {

            EventTracker.getInstance().track(new TrackEvent(flowContext, "web_recycle_done")
                .addParam("web_load_type", adResponse.isMraid() ? "mraid" : "html"));

            // Time since the render started; for example, renderStartTime 10000 and
            // elapsedRealtime 25000 report a duration of 15000 ms.
            EventTracker.getInstance().track(new TrackEvent(flowContext, "web_duration_stay")
                .addParam("web_load_type", adResponse.isMraid() ? "mraid" : "html")
                .addParam("duration", SystemClock.elapsedRealtime() - renderStartTime));
        }

        // Tracked for every ad type, with wall-clock milliseconds rather than the elapsed-time
        // clock.
        EventTracker.getInstance().track(new TrackEvent(flowContext, "2000151")
            .addParam("native_view_destroy_time", System.currentTimeMillis()));
    }

    public final void releaseResources(ComponentContext flowContext) {
        // Releases the context passed in, and only then reads "view_control" from the field's
        // context.
        ComponentContextUtils.release(flowContext);
        if (this.flowContext != null) {
            ViewControlApiProvider viewControlVM =
                (ViewControlApiProvider) this.flowContext.get("view_control");
            if (viewControlVM != null) {
                viewControlVM.invoke("destroy", null, null, null, false, null);
            }
        }
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,"    >> [AdActivity] onDestroy");

        // Removes the entries that this component put into the context, so later components cannot
        // reach the destroyed Activity or providers.
        if (flowContext != null) {
            flowContext.remove("activity");
            flowContext.remove("om_sdk");
            flowContext.remove("view_control");
        }
    }


    @Override
    public final void recordAdStart() {
        // Uses the monotonic clock, so changes to the wall clock do not affect the measured
        // durations.
        adStartTime = SystemClock.elapsedRealtime();
    }


    @Override
    public final void recordRenderStart() {
        renderStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final void reportAdDuration() {
        // For example, with adStartTime 3000 and an elapsed time of 8000 now, the reported
        // duration is 5000 ms.
        EventTracker.getInstance().track(new TrackEvent(flowContext, "ad_duration_stay")
            .addParam("duration",SystemClock.elapsedRealtime() - adStartTime));
    }

    public interface ShowListener {

    }
}
