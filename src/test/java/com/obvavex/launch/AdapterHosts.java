package com.obvavex.launch;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import backend.BackendServer;
import com.alsatro.sdk.config.SdkConfig2;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.torvolia.banner.unitgroup.api.CustomBannerAdapter;
import com.torvolia.core.api.BaseAd;
import com.torvolia.core.api.TUBaseAdAdapter;
import com.torvolia.core.api.TUBiddingListener;
import com.torvolia.core.api.TUCustomLoadListener;
import com.torvolia.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.torvolia.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.torvolia.splashad.unitgroup.api.CustomSplashAdapter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Not a test (surefire's name patterns skip it): an example of the host's part for the in-tree ad
 * adapters, run by {@code mvn -q test-compile exec:exec@ad-adapters}. Loads each adapter by class
 * name as its host does (the mediation SDK for the TopOn-type adapters, Google Mobile Ads for the
 * AdMob one), runs one load and, when the adapter reports an ad, one show, and prints every
 * callback the adapter makes. The app itself is not started: a plain Application hosts them. The
 * BlueX SDK's ad server is the backend stand-in (stubs/server), which fills the seed's
 * adServerTags; the Dravivan stand-in fills the units it lists. Both list the default unit; run
 * with -Dadapters.unit=other to see an unconfigured unit end in no fill.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdapterHosts {
  static final String UNIT = System.getProperty("adapters.unit", "unit-1");

  /** Adapters the mediation SDK loads, with the server parameter that names the unit. */
  static final String[][] MEDIATION = {
    {"com.alsatro.sdk.ads.adapter.toponpd.TopOnBannerAdPd", "slot_id"},
    {"com.alsatro.sdk.ads.adapter.toponpd.TopOnFeedAdPd", "slot_id"},
    {"com.alsatro.sdk.ads.adapter.toponpd.TopOnInteractionAdPd", "slot_id"},
    {"com.alsatro.sdk.ads.adapter.toponpd.TopOnRewardVideoAdPd", "slot_id"},
    {"com.alsatro.sdk.ads.adapter.toponpd.TopOnSplashAdPd", "slot_id"},
    {"com.alsatro.sdk.ads.adapter.topon.TopOnBannerAd", "slot_id"},
    {"com.alsatro.sdk.ads.adapter.topon.TopOnFeedAd", "slot_id"},
    {"com.dravivan.sdk.mediation.topon.BannerAdapter", "placement_id"},
    {"com.dravivan.sdk.mediation.topon.InterstitialAdapter", "placement_id"},
    {"com.dravivan.sdk.mediation.topon.RewardVideoAdapter", "placement_id"},
  };

  static final String ADMOB = "com.alsatro.sdk.ads.adapter.admob.AdmobNetworkAdapter";

  public static void main(String[] args) {
    Result result = new JUnitCore().run(AdapterHosts.class);
    result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  private Activity activity;
  private Activity started;
  private ViewGroup shownIn;
  private String name;
  private boolean done;
  private final Object[] result = new Object[1];

  @Test
  public void runEachAdapter() throws Exception {
    pointAdServerHere(RuntimeEnvironment.getApplication());
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    for (String[] entry : MEDIATION) {
      runMediationAdapter(entry[0], entry[1]);
    }
    runAdmobAdapter();
  }

  /**
   * The device's part: a validated internet connection (Robolectric's default network has none),
   * and the BlueX SDK's server setting pointed at the backend stand-in on this machine.
   */
  public static void pointAdServerHere(Context context) {
    ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
    NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
    Shadows.shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    Shadows.shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
    SdkConfig2.getInstance().setServerUrl(BackendServer.start(Paths.get("stubs/server/seed.json")).baseUrl());
  }

  /** Hands the adapter its load listener and its format's event listener, as the mediation SDK does. */
  public static void handListeners(Object adapter, Function<Class<?>, Object> listener) throws IllegalAccessException {
    for (Class<?> c = adapter.getClass(); c != null; c = c.getSuperclass()) {
      for (Field f : c.getDeclaredFields()) {
        if (f.getType().isInterface() && f.getName().startsWith("m") && f.getType().getName().startsWith("com.torvolia")) {
          f.setAccessible(true);
          f.set(adapter, listener.apply(f.getType()));
        }
      }
    }
  }

  /** A listener of the given type that adds each call, as the example prints it, to calls. */
  @SuppressWarnings("unchecked")
  public static <T> T recording(Class<T> type, List<String> calls) {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type.getSimpleName();
      calls.add(method.getName() + describe(args));
      return null;
    });
  }

  private void runMediationAdapter(String className, String unitKey) throws Exception {
    begin(className);
    TUBaseAdAdapter adapter = (TUBaseAdAdapter) Class.forName(className).getDeclaredConstructor().newInstance();
    handListeners(adapter, type -> printing(type, null));
    Map<String, Object> serverExtra = new HashMap<>(Collections.singletonMap(unitKey, UNIT));
    Map<String, Object> localExtra = new HashMap<>();
    // a bidding source answers through the bidding listener; the others load
    TUBiddingListener bidding = printing(TUBiddingListener.class, null);
    if (!adapter.startBiddingRequest(activity, serverExtra, localExtra, bidding)) {
      adapter.loadCustomNetworkAd(activity, serverExtra, localExtra);
    }
    await();
    if (adapter instanceof CustomInterstitialAdapter && ((CustomInterstitialAdapter) adapter).isAdReady()) {
      ((CustomInterstitialAdapter) adapter).show(activity);
    } else if (adapter instanceof CustomRewardVideoAdapter && ((CustomRewardVideoAdapter) adapter).isAdReady()) {
      ((CustomRewardVideoAdapter) adapter).show(activity);
    } else if (adapter instanceof CustomSplashAdapter && ((CustomSplashAdapter) adapter).isAdReady()) {
      ((CustomSplashAdapter) adapter).show(activity, content());
    } else if (adapter instanceof CustomBannerAdapter && ((CustomBannerAdapter) adapter).getBannerView() != null) {
      content().addView(((CustomBannerAdapter) adapter).getBannerView());
    } else {
      System.out.println("  no ad to show");
    }
    act(adapter instanceof CustomRewardVideoAdapter);
    adapter.destory();
  }

  private void runAdmobAdapter() throws Exception {
    Adapter adapter = (Adapter) Class.forName(ADMOB).getDeclaredConstructor().newInstance();
    Bundle unit = new Bundle();
    unit.putString("parameter", UNIT);
    begin(ADMOB + " initialize");
    adapter.initialize(activity, printing(InitializationCompleteCallback.class, null),
        Collections.singletonList(new MediationConfiguration(unit)));

    begin(ADMOB + " interstitial");
    adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity, unit),
        loadCallback(MediationInterstitialAdCallback.class));
    await();
    if (result[0] != null) ((MediationInterstitialAd) result[0]).showAd(activity); else System.out.println("  no ad to show");
    act(false);

    begin(ADMOB + " rewarded");
    adapter.loadRewardedAd(new MediationRewardedAdConfiguration(activity, unit),
        loadCallback(MediationRewardedAdCallback.class));
    await();
    if (result[0] != null) ((MediationRewardedAd) result[0]).showAd(activity); else System.out.println("  no ad to show");
    act(true);

    begin(ADMOB + " banner");
    adapter.loadBannerAd(new MediationBannerAdConfiguration(activity, unit),
        loadCallback(MediationBannerAdCallback.class));
    await();
    if (result[0] != null) content().addView(((MediationBannerAd) result[0]).getView()); else System.out.println("  no ad to show");
    act(false);
  }

  /** Google Mobile Ads' load callback: keeps the ad and answers with the ad's event callback. */
  @SuppressWarnings("unchecked")
  private <A, C> MediationAdLoadCallback<A, C> loadCallback(Class<C> eventCallback) {
    return printing(MediationAdLoadCallback.class, (method, args) -> {
      if (method.getName().equals("onSuccess")) {
        result[0] = args[0];
        return printing(eventCallback, null);
      }
      return null;
    });
  }

  interface Answer {
    Object answer(Method method, Object[] args);
  }

  /** A listener of the given type that prints each call; load results end the wait. */
  @SuppressWarnings("unchecked")
  private <T> T printing(Class<T> type, Answer answer) {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) {
        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type.getSimpleName();
      }
      System.out.println("  " + type.getSimpleName() + "." + method.getName() + describe(args));
      String m = method.getName();
      if (m.startsWith("onAdCacheLoaded") || m.startsWith("onAdLoadError") || m.startsWith("onC2SBidding")
          || m.equals("onSuccess") || m.equals("onFailure")) {
        done = true;
      }
      return answer == null ? null : answer.answer(method, args);
    });
  }

  private static String describe(Object[] args) {
    if (args == null) return "()";
    StringBuilder sb = new StringBuilder("(");
    for (Object a : args) {
      if (sb.length() > 1) sb.append(", ");
      sb.append(a instanceof Object[] ? Arrays.toString((Object[]) a) : fields(a));
    }
    return sb.append(")").toString();
  }

  /** The mediation SDK's result objects carry no text of their own: print their fields. */
  private static String fields(Object a) {
    if (a == null || !a.getClass().getName().startsWith("com.torvolia")) return String.valueOf(a);
    StringBuilder sb = new StringBuilder(a.getClass().getSimpleName()).append("{");
    for (Field f : a.getClass().getDeclaredFields()) {
      try {
        f.setAccessible(true);
        sb.append(f.getName()).append("=").append(f.get(a)).append(" ");
      } catch (ReflectiveOperationException ignored) {
        // left out
      }
    }
    return sb.toString().trim() + "}";
  }

  private void begin(String what) {
    name = what;
    done = false;
    result[0] = null;
    System.out.println(name + " (unit " + UNIT + ")");
  }

  private ViewGroup content() {
    FrameLayout frame = new FrameLayout(activity);
    ((ViewGroup) activity.findViewById(android.R.id.content)).addView(frame);
    return shownIn = frame;
  }

  /**
   * The user's part once an ad is on screen (over the screen, in an activity the ad started, or in
   * the frame the host put it in): one tap on the ad; for a reward format, watching it to its end;
   * then its close control.
   */
  private void act(boolean reward) throws Exception {
    idle(500);
    Dialog dialog = ShadowDialog.getLatestDialog();
    View surface = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
        : started != null ? started.getWindow().getDecorView() : shownIn;
    View ad = find(surface, v -> v instanceof WebView || (v.isClickable() && !isClose(v)));
    if (ad == null) return;
    long now = SystemClock.uptimeMillis();
    ad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    if (!ad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0))) ad.performClick();
    idle(reward ? 6_000 : 500);
    for (int i = 0; i < 60 && find(surface, v -> isClose(v) && v.isShown()) == null; i++) idle(1_000);
    View close = find(surface, v -> isClose(v) && v.isShown());
    if (close != null) close.performClick();
    idle(500);
    shownIn = null;
  }

  /** A close or skip control: the placeholder's "Close ad", or a view whose id names one. */
  private static boolean isClose(View v) {
    String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
    return "Close ad".contentEquals(String.valueOf(v.getContentDescription())) || id.endsWith("_close") || id.endsWith("_skip");
  }

  private static View find(View root, Predicate<View> match) {
    if (root == null) return null;
    if (match.test(root)) return root;
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View found = find(((ViewGroup) root).getChildAt(i), match);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Runs the main looper and real time until the load has answered (at most 10 s). */
  private void await() throws Exception {
    long end = System.currentTimeMillis() + 10_000;
    while (!done && System.currentTimeMillis() < end) {
      idle(100);
    }
    if (!done) System.out.println("  no load answer within 10 s");
  }

  /**
   * Runs the main looper, its clock and real time (for the network threads), and starts an activity
   * that an ad started, as the system would.
   */
  private void idle(long millis) throws Exception {
    for (long t = 0; t < millis; t += 100) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(millis > 1_000 ? 10 : 100);
      Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      if (intent != null) {
        started = (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
      }
      if (started != null && started.isFinishing()) started = null;
    }
  }
}
