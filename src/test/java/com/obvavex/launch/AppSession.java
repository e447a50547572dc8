package com.obvavex.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (surefire's name patterns skip it): started by {@link RunApp}. Launches the
 * manifest's MAIN/LAUNCHER activity, prints the visible texts and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppSession {
  @Test
  public void launch() throws Exception {
    Context ctx = RuntimeEnvironment.getApplication();
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
    ResolveInfo ri = ctx.getPackageManager().resolveActivity(main, 0);
    if (ri == null) throw new AssertionError("no launcher activity in the manifest");
    System.out.println("launcher activity: " + ri.activityInfo.name);
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(ri.activityInfo.name);
    main.setClassName(ctx, ri.activityInfo.name);
    Activity activity = Robolectric.buildActivity(cls, main).setup().get();
    Shadows.shadowOf(Looper.getMainLooper()).idle();

    View decor = activity.getWindow().getDecorView();
    System.out.println("window " + decor.getWidth() + "x" + decor.getHeight() + " px; visible texts:");
    dump(decor, 0);
    File png = Screenshots.save(decor, "launch");
    System.out.println("screenshot: " + png.getAbsolutePath());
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
