// Stand-in for the video engine SDK (a renderer), which no registry serves: it keeps the
// engine's state so the app's player code runs, and draws no video.
package com.pandora.common.applog;

import java.util.UUID;

public class AppLogWrapper {
    public static class AppLog {
        private final String udid = UUID.randomUUID().toString();
        private String userUniqueID;

        public String getUdid() { return udid; }
        public String getUserUniqueID() { return userUniqueID; }
        public void setUserUniqueID(String id) { userUniqueID = id; }
    }

    private static final AppLog instance = new AppLog();

    public static AppLog getAppLogInstance() { return instance; }
}
