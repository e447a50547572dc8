// Stand-in for the IAB Open Measurement SDK (partner build), which no registry serves: measurement
// is a no-op.
package com.iab.omid.library.domobcn;

public final class ScriptInjector {
    private ScriptInjector() {}

    // Nothing to inject: the HTML comes back as given.
    public static String injectScriptContentIntoHtml(String scriptContent, String html) {
        return html;
    }
}
