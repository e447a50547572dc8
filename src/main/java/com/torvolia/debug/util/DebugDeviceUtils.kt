/*
 * Collects app and device details for debug display: package name, version and label, a readable
 * network type, the first non-loopback IPv4 address, a Chinese-locale check, and a set of device
 * identifiers read from a DebuggerDeviceInfo. Everything lives in a stateless companion, so calls
 * can come in any order. Each identifier getter calls DebugReflectUtils.invokeMethod with one
 * method name, falls back to a second name, then falls back to a key in the JSON object that
 * getDeviceInfoJson fetches the same way. Most methods turn failures into null or an empty string,
 * but the version getters let the getPackageInfo exception through.
 */
package com.torvolia.debug.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import com.torvolia.core.debugger.api.DebuggerDeviceInfo
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale
import org.json.JSONObject

class DebugDeviceUtils {

    companion object {

        /**
         * Keys for the last-resort lookup in the device info JSON; each identifier getter reads
         * exactly one of them, and the value must be stored as a String to be returned.
         */
        private const val UPID_KEY = "upid"
        private const val ANDROID_ID_KEY = "android_id"
        private const val GAID_KEY = "gaid"
        private const val OAID_KEY = "oaid"
        private const val IMEI_KEY = "imei"
        private const val MAC_KEY = "mac"
        private const val MNC_KEY = "mnc"
        private const val MCC_KEY = "mcc"

        @JvmStatic
        fun getVersionCode(context: Context): Int {
            // Reads versionCode from the package info for this app's own package; a lookup failure
            // is not caught here.
            return getPackageInfo(context).versionCode
        }

        @JvmStatic
        fun getVersionName(context: Context): String {
            // versionName can be null in the package info, so null is mapped to an empty string.
            return getPackageInfo(context).versionName ?: ""
        }

        @JvmStatic
        fun getPackageName(context: Context): String {
            return context.packageName
        }

        @SuppressLint("MissingPermission")
        @JvmStatic
        fun getNetworkType(context: Context): String {
            // Any exception in the lookup is printed and yields an empty string, which stays
            // distinct from the "no internet connection" result for a null or disconnected active
            // network.
            return try {
                val connectManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connectManager.activeNetworkInfo
                if (networkInfo != null && networkInfo.isConnected) {
                    // Wi-Fi, mobile and Ethernet get fixed labels; any other type uses the
                    // platform's typeName, or "Unknown" when that is null.
                    when (networkInfo.type) {
                        ConnectivityManager.TYPE_WIFI -> "Wi-Fi"
                        ConnectivityManager.TYPE_MOBILE -> "Mobile"
                        ConnectivityManager.TYPE_ETHERNET -> "Ethernet"
                        else -> networkInfo.typeName ?: "Unknown"
                    }
                } else {
                    "no internet connection"
                }

            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        @JvmStatic
        fun getPackageInfo(context: Context): PackageInfo {
            // Flags 0 asks for no optional sections; if the package cannot be found, the
            // PackageManager exception reaches the caller.
            return context.packageManager.getPackageInfo(getPackageName(context), 0)
        }

        // Each getter tries the debug accessor, then the regular accessor, then the device info JSON.
        fun getAndroidId(info: DebuggerDeviceInfo? = null): String? {
            // Step one; the as String? cast throws ClassCastException when the call returns a
            // non-String, and that is caught like any other failure, moving on to the second name.
            return try {
                DebugReflectUtils.invokeMethod(
                    DebuggerDeviceInfo::class.java,
                    "getDebugAndroidId",
                    info
                ) as String?
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod(
                        DebuggerDeviceInfo::class.java,
                        "getAndroidId",
                        info
                    ) as String?
                } catch (e: Exception) {
                    // This last step never throws: getDeviceInfoJson swallows errors and optValue
                    // casts safely, so a missing object, a missing key or a non-String value gives
                    // null.
                    getDeviceInfoJson(info).optValue<String>(ANDROID_ID_KEY)
                }
            }
        }

        /**
         * Same three-step chain as getAndroidId, using getDebugImei, getImei and the imei key.
         */
        fun getImei(info: DebuggerDeviceInfo? = null): String? {
            return try {
                DebugReflectUtils.invokeMethod(
                    DebuggerDeviceInfo::class.java,
                    "getDebugImei",
                    info
                ) as String?
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod(
                        DebuggerDeviceInfo::class.java,
                        "getImei",
                        info
                    ) as String?
                } catch (e: Exception) {
                    getDeviceInfoJson(info).optValue<String>(IMEI_KEY)
                }
            }
        }

        /**
         * Same chain with getDebugGaid, getGaid and the gaid key.
         */
        fun getGaid(info: DebuggerDeviceInfo? = null): String? {
            return try {
                DebugReflectUtils.invokeMethod(
                    DebuggerDeviceInfo::class.java,
                    "getDebugGaid",
                    info
                ) as String?
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod(
                        DebuggerDeviceInfo::class.java,
                        "getGaid",
                        info
                    ) as String?
                } catch (e: Exception) {
                    getDeviceInfoJson(info).optValue<String>(GAID_KEY)
                }
            }
        }

        /**
         * Same chain with getDebugOaid, getOaid and the oaid key.
         */
        fun getOaid(info: DebuggerDeviceInfo? = null): String? {
            return try {
                DebugReflectUtils.invokeMethod(
                    DebuggerDeviceInfo::class.java,
                    "getDebugOaid",
                    info
                ) as String?
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod(
                        DebuggerDeviceInfo::class.java,
                        "getOaid",
                        info
                    ) as String?
                } catch (e: Exception) {
                    getDeviceInfoJson(info).optValue<String>(OAID_KEY)
                }
            }
        }

        /**
         * Same chain with getDebugUpId, getUpId and the upid key.
         */
        fun getUpId(info: DebuggerDeviceInfo? = null): String? {
            return try {
                DebugReflectUtils.invokeMethod(
                    DebuggerDeviceInfo::class.java,
                    "getDebugUpId",
                    info
                ) as String?
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod(
                        DebuggerDeviceInfo::class.java,
                        "getUpId",
                        info
                    ) as String?
                } catch (e: Exception) {
                    getDeviceInfoJson(info).optValue<String>(UPID_KEY)
                }
            }
        }

        /**
         * Same chain with getDebugMac, getMac and the mac key.
         */
        fun getMac(info: DebuggerDeviceInfo? = null): String? {
            return try {
                DebugReflectUtils.invokeMethod(
                    DebuggerDeviceInfo::class.java,
                    "getDebugMac",
                    info
                ) as String?
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod(
                        DebuggerDeviceInfo::class.java,
                        "getMac",
                        info
                    ) as String?
                } catch (e: Exception) {
                    getDeviceInfoJson(info).optValue<String>(MAC_KEY)
                }
            }
        }

        /**
         * Same chain with getDebugMnc, getMnc and the mnc key.
         */
        fun getMnc(info: DebuggerDeviceInfo? = null): String? {
            return try {
                DebugReflectUtils.invokeMethod(
                    DebuggerDeviceInfo::class.java,
                    "getDebugMnc",
                    info
                ) as String?
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod(
                        DebuggerDeviceInfo::class.java,
                        "getMnc",
                        info
                    ) as String?
                } catch (e: Exception) {
                    getDeviceInfoJson(info).optValue<String>(MNC_KEY)
                }
            }
        }

        /**
         * Same chain with getDebugMcc, getMcc and the mcc key.
         */
        fun getMcc(info: DebuggerDeviceInfo? = null): String? {
            return try {
                DebugReflectUtils.invokeMethod(
                    DebuggerDeviceInfo::class.java,
                    "getDebugMcc",
                    info
                ) as String?
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod(
                        DebuggerDeviceInfo::class.java,
                        "getMcc",
                        info
                    ) as String?
                } catch (e: Exception) {
                    getDeviceInfoJson(info).optValue<String>(MCC_KEY)
                }
            }
        }

        /**
         * Fetches the JSON fallback through the same invokeMethod path; a result that is not a
         * JSONObject and any exception both give null.
         */
        private fun getDeviceInfoJson(info: DebuggerDeviceInfo?): JSONObject? {
            return try {
                DebugReflectUtils.invokeMethod(
                    DebuggerDeviceInfo::class.java,
                    "getDeviceInfoJsonObj",
                    info
                ) as? JSONObject
            } catch (e: Exception) {
                null
            }
        }

        /**
         * The reified T makes the as? T check the real stored type: if the key holds the Integer
         * 460, optValue<String> returns null rather than "460", because no conversion happens.
         */
        private inline fun <reified T> JSONObject?.optValue(key: String): T? {
            return this?.opt(key) as? T
        }

        /**
         * Defaults to this app's own package; any Throwable, including an unknown package name,
         * yields null instead of a label.
         */
        @JvmStatic
        fun getAppName(context: Context, packageName: String = getPackageName(context)): String? {
            val pm = context.packageManager
            return try {
                val info = pm.getApplicationInfo(packageName, 0)
                val appName = pm.getApplicationLabel(info)
                appName.toString()
            } catch (t: Throwable) {
                null
            }
        }

        @JvmStatic
        fun getIpAddress(): String {
            // Walks interfaces and their addresses in enumeration order and returns the first IPv4
            // address that is not loopback, so IPv6 addresses are skipped; when none matches or
            // the walk throws, the result is an empty string, as it is for a null hostAddress.
            try {
                val interfaces: List<NetworkInterface> =
                    Collections.list(NetworkInterface.getNetworkInterfaces())
                for (networkInterface: NetworkInterface in interfaces) {
                    val inetAddresses: List<InetAddress> =
                        Collections.list(networkInterface.inetAddresses)
                    for (inetAddress: InetAddress in inetAddresses) {
                        if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                            return inetAddress.hostAddress ?: ""
                        }
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            return ""
        }

        fun isChinese(): Boolean {
            // Compares only language codes, so any Chinese-language default locale, whatever its
            // region, returns true.
            return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
        }
    }
}
