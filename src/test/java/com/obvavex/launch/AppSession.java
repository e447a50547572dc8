package com.obvavex.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (surefire's name patterns skip it): started by {@link RunApp}. Starts the local
 * backend, points the app at it, launches the manifest's MAIN/LAUNCHER activity through the app's
 * own Application, follows the activities it starts until the main screen shows, then prints the
 * visible texts and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppSession {
  static final String MAIN = "com.obvavex.base.view.activity.MainActivity";

  @Test
  public void launch() throws Exception {
    Context ctx = RuntimeEnvironment.getApplication();
    LocalBackend.INSTANCE.pointAppAt();
    System.out.println("backend: " + LocalBackend.INSTANCE.getServer().baseUrl());
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
    ResolveInfo ri = ctx.getPackageManager().resolveActivity(main, 0);
    if (ri == null) throw new AssertionError("no launcher activity in the manifest");
    System.out.println("launcher activity: " + ri.activityInfo.name);
    main.setClassName(ctx, ri.activityInfo.name);
    Activity activity = follow(Robolectric.buildActivity(launcherClass(ri.activityInfo.name), main).setup().get(), MAIN, 30_000);
    View decor = activity.getWindow().getDecorView();
    System.out.println("window " + decor.getWidth() + "x" + decor.getHeight() + " px; visible texts:");
    dump(decor, 0);
    File png = Screenshots.save(decor, "launch");
    System.out.println("screenshot: " + png.getAbsolutePath());
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends Activity> launcherClass(String name) throws ClassNotFoundException {
    return (Class<? extends Activity>) Class.forName(name);
  }

  /**
   * Runs the main looper (and real time, for the network threads) until an activity named
   * {@code target} has been started and shown; starts each activity the app asks for on the way.
   */
  static Activity follow(Activity current, String target, long timeoutMs) throws Exception {
    long end = System.currentTimeMillis() + timeoutMs;
    while (System.currentTimeMillis() < end) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      if (current.getClass().getName().equals(target)) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return current;
      }
      Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      if (next == null) next = Shadows.shadowOf(current).getNextStartedActivity();
      if (next != null && next.getComponent() != null) {
        System.out.println("started: " + next.getComponent().getClassName());
        current = Robolectric.buildActivity(launcherClass(next.getComponent().getClassName()), next).setup().get();
        continue;
      }
      Thread.sleep(50);
    }
    throw new AssertionError(target + " not reached; last activity: " + current.getClass().getName());
  }

  private static void dump(View v, int depth) {
    if (!v.isShown()) return;
    if (v instanceof TextView) {
      CharSequence t = ((TextView) v).getText();
      if (t != null && t.length() > 0) {
        System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + ": " + t);
      }
    } else if (v.getContentDescription() != null) {
      System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + " [" + v.getContentDescription() + "]");
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
    }
  }
}
