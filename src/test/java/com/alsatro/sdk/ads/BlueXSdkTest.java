package com.alsatro.sdk.ads;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXRewardAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A reward request through the SDK's public API, with no bid server, reports load failed. (init is
 * left out: its device profiling calls outside hosts that the SDK names.)
 */
@RunWith(RobolectricTestRunner.class)
public class BlueXSdkTest {
    @Test
    public void rewardLoadWithoutBidReportsLoadFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        CountDownLatch done = new CountDownLatch(1);
        AtomicInteger failCode = new AtomicInteger();
        BlueXSdk.getInstance().loadRewardVideoAd(app, new BXAdConfig().setCodeId("slot"), new BXRewardAdListener() {
            @Override
            public void onLoadSuccess(BXTemplateAd ad) {
                done.countDown();
            }

            @Override
            public void onLoadFailed(int code, String message) {
                failCode.set(code);
                done.countDown();
            }

            @Override
            public void onRenderSuccess(BXTemplateAd ad) {
            }

            @Override
            public void onRenderFail(int code, String message) {
            }
        });
        for (int i = 0; i < 50 && done.getCount() > 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            done.await(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, done.getCount());
        assertEquals(-6001, failCode.get());
    }
}
