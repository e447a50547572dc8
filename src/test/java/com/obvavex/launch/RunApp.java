/*
 * Runs the AppSession tests through JUnitCore, prints each failure's header, message and trace,
 * and exits with 0 on success or 1 otherwise.
 */
package com.obvavex.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Entry point for {@code mvn -q test-compile exec:exec@run-app}. */
public final class RunApp {
  public static void main(String[] args) {
    Result r = new JUnitCore().run(AppSession.class);
    for (Failure f : r.getFailures()) {
      System.err.println(f.getTestHeader() + ": " + f.getMessage());
      System.err.println(f.getTrace());
    }
    System.out.println(r.wasSuccessful() ? "app session OK" : "app session FAILED");
    System.exit(r.wasSuccessful() ? 0 : 1);
  }
}
