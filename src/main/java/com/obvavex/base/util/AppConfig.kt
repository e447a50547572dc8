/*
 * Holds app-wide settings in one singleton: server base URLs, a version type, launch and interval
 * timestamps, the splash time and a host list from the build settings. In a debug build each host
 * getter returns a fixed URL and versionType is forced to 3. In other builds each host is read
 * from PublicInfo on first use under its own key, kept in the backing field, and any assigned
 * value is written back to PublicInfo. The page URL helpers are built on webHost, so they follow
 * whichever web host is in force. The timestamp checks share one in-memory map that is lost when
 * the process ends.
 */
package com.obvavex.base.util

import config.BuildSettings
import app.json.GsonUtils
import app.json.ListType
import com.obvavex.base.model.HostEntity
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserPrefs

object AppConfig {
    /**
     * Read once from the build settings when the object is initialized; isDebug only exposes it.
     */
    private val ENABLED: Boolean = BuildSettings.isDebug

    val isDebug: Boolean
        get() = ENABLED
    var apiHost: String = ""
        get() {
            if (isDebug) {
                return "https://cdp.mediaapp.example"
            } else {
                // A blank field is treated as not yet loaded, so each read repeats the PublicInfo
                // lookup until it yields a non-blank value; the other host properties follow the
                // same pattern.
                if (field.isBlank()) {
                    field =
                        PublicInfo.getString("sp_testApiHost", "https://cdp.mediaapp.example")
                }
                return field
            }
        }
        set(value) {
            // In a debug build the value is still saved, but the getter ignores it and keeps
            // returning the fixed URL.
            field = value
            PublicInfo.putString("sp_testApiHost", value)
        }
    var userHost: String = ""
        get() {
            if (isDebug) {
                return "https://user.mediaapp.example"
            } else {
                if (field.isBlank()) {
                    field = PublicInfo.getString("sp_testUserHost", "https://user.mediaapp.example")
                }
                return field
            }
        }
        set(value) {
            field = value
            PublicInfo.putString("sp_testUserHost", value)
        }
    var miniHost: String = ""
        get() {
            if (isDebug) {
                return "https://mini.mediaapp.example"
            } else {
                if (field.isBlank()) {
                    field =
                        PublicInfo.getString("sp_testMiniHost", "https://mini.mediaapp.example")
                }
                return field
            }
        }
        set(value) {
            field = value
            PublicInfo.putString("sp_testMiniHost", value)
        }
    var wealthHost: String = ""
        get() {
            if (isDebug) {
                return "https://wealth.mediaapp.example"
            } else {
                if (field.isBlank()) {
                    field = PublicInfo.getString("sp_testWealHost", "https://wealth.mediaapp.example")
                }
                return field
            }
        }
        set(value) {
            field = value
            PublicInfo.putString("sp_testWealHost", value)
        }
    var webHost: String = ""
        get() {
            if (isDebug) {
                return "https://h.mediaapp.example"
            } else {
                if (field.isBlank()) {
                    field = PublicInfo.getString("sp_testWebHost", "https://h.mediaapp.example")
                }
                return field
            }
        }
        set(value) {
            field = value
            PublicInfo.putString("sp_testWebHost", value)
        }
    var reportHost: String = ""
        get() {
            if (isDebug) {
                return "https://report.mediaapp.example"
            } else {
                if (field.isBlank()) {
                    field =
                        PublicInfo.getString("sp_testReportHost", "https://report.mediaapp.example")
                }
                return field
            }
        }
        set(value) {
            field = value
            PublicInfo.putString("sp_testReportHost", value)
        }
    var cooperationHost: String = ""
        get() {
            if (isDebug) {
                return "https://cooperation.mediaapp.example"
            } else {
                if (field.isBlank()) {
                    field = PublicInfo.getString(
                        "sp_cooperationHost",
                        "https://cooperation.mediaapp.example"
                    )
                }
                return field
            }
        }
        set(value) {
            field = value
            PublicInfo.putString("sp_cooperationHost", value)
        }
    var messageHost: String = ""
        get() {
            if (isDebug) {
                return "https://msg-center.mediaapp.example"
            } else {
                if (field.isBlank()) {
                    field = PublicInfo.getString(
                        "sp_messageHost",
                        "https://msg-center.mediaapp.example"
                    )
                }
                return field
            }
        }
        set(value) {
            field = value
            PublicInfo.putString("sp_messageHost", value)
        }
    var amcHost: String = ""
        get() {
            if (isDebug) {
                return "https://amc.mediaapp.example"
            } else {
                if (field.isBlank()) {
                    field = PublicInfo.getString("sp_amcHost", "https://amc.mediaapp.example")
                }
                return field
            }
        }
        set(value) {
            field = value
            PublicInfo.putString("sp_amcHost", value)
        }


    /**
     * -1 marks the value as not yet loaded. Debug builds always get 3. Other builds load the
     * stored value once, defaulting to 3, so a stored -1 would be looked up again on every read.
     */
    var versionType: Int = -1
        get() {
            if (isDebug) {
                field = 3
            } else if (field == -1) {
                field = PublicInfo.getInt("sp_testVersionType", 3)
            }
            return field
        }
        set(value) {
            field = value
            PublicInfo.putInt("sp_testVersionType", value)
        }
    /**
     * With the default of 3 this is false; only a stored 0 or 1 makes it true, and never in a
     * debug build, where versionType is always 3.
     */
    val isValidVersionType: Boolean
        get() = versionType == 0 || versionType == 1

    // Resolved once, when the object is initialized
    val appId: String = if (versionType == 3 || versionType == 2) "1053" else "93"
    var pendingHost: String = ""
    var currentHost: String = ""

    /**
     * Stores the value under "launchFlag_" plus the key, the same prefix checkLaunchFlag looks up.
     * isIntervalElapsed and checkAndMarkInterval use their keys as given, with no prefix added.
     */
    fun putLaunchTime(key: String, value: Long) {
        this.flagTimestamps.put("launchFlag_$key", value)
    }

    /**
     * Returns true when the key has no timestamp or when more than intervalMs has passed since it;
     * this method only reads. Example: stored 1000, now 1500, interval 500 gives 500 <= 500, so
     * false; at 1501 it is true.
     */
    fun isIntervalElapsed(key: String, intervalMs: Long): Boolean {
        val now = System.currentTimeMillis()
        if (this.flagTimestamps.containsKey(key)) {
            val now2 = flagTimestamps.get(key)!!
            if (now - now2 <= intervalMs) {
                return false
            }
        }
        return true
    }

    /**
     * Applies the same test as isIntervalElapsed, but a passing call stores the current time and
     * starts a new window. A failing call keeps the old time, so being blocked does not push the
     * window forward. Example with interval 1000: a first call at 0 passes and stores 0, a call at
     * 800 fails, and a call at 1001 passes and stores 1001.
     */
    fun checkAndMarkInterval(key: String, intervalMs: Long): Boolean {
        var isPass = true
        var launchTime = System.currentTimeMillis()
        if (this.flagTimestamps.containsKey(key)) {
            val now2 = flagTimestamps.get(key)!!
            if (launchTime - now2 <= intervalMs) {
                isPass = false
            }
            if (isPass) {
                this.flagTimestamps.put(key, launchTime)
            }
        } else {
            this.flagTimestamps.put(key, launchTime)
        }
        return isPass
    }

    /**
     * The result is true when a positive timestamp is stored for the prefixed key; otherwise it
     * equals enable. A -1 written by markLaunchFlag with enable false counts as not set.
     */
    fun checkLaunchFlag(keyPrefix: String, enable: Boolean): Boolean {
        val prefix = "launchFlag_$keyPrefix"
        if (this.flagTimestamps.containsKey(prefix) && flagTimestamps.get(prefix)!! > 0) {
            return true
        }
        if (!enable) {
            return false
        }
        return true
    }

    /**
     * Passing true stores the current time; passing false stores -1, which checkLaunchFlag does
     * not treat as set.
     */
    fun markLaunchFlag(keyPrefix: String, enable: Boolean) {
        this.putLaunchTime(keyPrefix, if (enable) System.currentTimeMillis() else -1)
    }

    /**
     * Each page URL is rebuilt on every call from the current webHost, so a changed host takes
     * effect at once. The agreement, service and activity-rules pages also pass the current
     * language.
     */
    fun getAgreementUrl(): String {
        return webHost + "/app/agreement?language=" + PublicInfo.whichLanguage
    }

    fun getServiceUrl(): String {
        return webHost + "/app/service?language=" + PublicInfo.whichLanguage
    }

    fun getActivityRulesUrl(): String {
        // Uses the web host setting, like its neighbours.
        return webHost + "/activityRules?language=" + PublicInfo.whichLanguage
    }

    /**
     * No language parameter is added here, nor for informationCollection.
     */
    fun getThreeInformationUrl(): String {
        return webHost + "/threeInformation"
    }

    fun getInformationCollectionUrl(): String {
        return webHost + "/informationCollection"
    }

    /** The feed's play mode; 1 plays each video as it comes into view, and nothing offers another. */
    fun getPlayMode(): Int = 1

    /** The drama the feed last played to its end, so a later visit can pick it up. */
    fun saveLastCompilation(fakeId: String) {
        PublicInfo.putString("last_compilation_fakeId", fakeId)
    }

    /**
     * Uses a fixed host that does not depend on webHost. The URL ends in fakeId=, so callers
     * append the id.
     */
    fun getShareUrl(): String {
        return "https://h5.sharehub.example/share?fakeId="
    }

    fun getCancellationUrl(): String {
        return webHost + "/cancellation"
    }

    /**
     * Kept in UserPrefs rather than PublicInfo and has no backing field, so each read and write
     * goes to storage; reads return 0 when it was never set.
     */
    var splashColdTime: Long
        get() {
            return UserPrefs.getLong("Constants_showSplashColdTime", 0)
        }
        set(splashCodeStartTime) {
            UserPrefs.putLong("Constants_showSplashColdTime", splashCodeStartTime)
        }
    /**
     * These values live in memory only and go back to their defaults when the process restarts.
     */
    var privacyAccepted: Boolean = false
    var coldStartTime: Long = 0
    var policyVersion: Int = 1
    var lastEpisodicDramaId: Long = 0
    var lastCompilationsId: Long = 0
    var retryCount: Int = 0
    var lastReportTime: Long = 0
    var launchTime: Long = 0
    /**
     * Parsed lazily from the JSON in BuildSettings.hosts as a list of HostEntity and then cached.
     * While that string is blank the list stays null, and every read checks again. Only this
     * object can replace it.
     */
    var hostList: List<HostEntity>? = null
        get() {
            if (field == null && !BuildSettings.hosts.isBlank()) {
                val beanString = BuildSettings.hosts
                if (beanString != null && !beanString.isBlank()) field =
                    GsonUtils.getGson()
                        .fromJson<List<HostEntity>>(
                            beanString,
                            ListType(HostEntity::class.java)
                        )
            }
            return field
        }
        private set

    var currentDomain: String = ""
    var hostBackCount: Int = 0

    /**
     * Backs the launch-flag and interval methods. Keys with and without the launchFlag_ prefix
     * share this map, and nothing here removes entries.
     */
    private val flagTimestamps: MutableMap<String, Long> = mutableMapOf<String, Long>()
}
