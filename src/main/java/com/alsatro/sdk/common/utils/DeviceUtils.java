/*
 * Collects device and network facts into public static fields and packs some of them into a device
 * message. init fills the cheap fields synchronously and hands slow work to the shared executor.
 * That work covers an HTTP IP and location lookup with plain-text IP endpoints as fallback, ad and
 * app-set identifiers, the IPv6 address, boot and update marks, a config request and a scan of
 * whitelisted installed apps. The fields are written from the executor, network callbacks and
 * listeners, so getDeviceInfo reads whatever has arrived by then, and an early call may see empty
 * strings. The singleton instance holds no state of its own.
 */
package com.alsatro.sdk.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.system.Os;
import android.system.StructStat;
import android.text.TextUtils;

import com.alsatro.sdk.report.ErrorReporter;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.common.proto.BXDevice;
import com.alsatro.sdk.config.ConfigManager;
import com.alsatro.sdk.config.InstallAppConfig;
import com.alsatro.sdk.config.SdkConfig2;
import com.alsatro.sdk.util.ActivityChecker;
import com.alsatro.sdk.util.ConfigFileStore;
import com.alsatro.sdk.util.ContextUtil;
import com.alsatro.sdk.util.DeviceInitHelper;
import com.alsatro.sdk.util.GaidFetcher;
import com.alsatro.sdk.util.IdEncoder;
import com.alsatro.sdk.util.Logger2;
import com.alsatro.sdk.util.TimeFormatter;
import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import com.alsatro.sdk.network.HttpClientFactory;
import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设备相关信息工具类
 */
public class DeviceUtils{
    /**
     * Set by init and read by every later step; when it is null, getDeviceInfo tries to recover
     * it, while collectInstalledApps and fetchAppSetId skip their work.
     */
    public static Context appContext;
    public static String ip = "";
    public static String ipv6Address = "";
    public static String vendorId = "";
    public static String advertisingId = "";
    /**
     * Encoded form of advertisingId, filled on the executor only when advertisingId was non-empty
     * at init time.
     */
    public static String gaid = "";
    public static String brand = "";
    public static String model = "";
    public static String osVersion = "";
    /**
     * bootMark and updateMark are filled on the executor, so both stay empty until
     * initDeviceInfoAsync reaches them.
     */
    public static String bootMark = "";
    public static String updateMark = "";
    /**
     * Both stay 0.0 until an IP lookup response arrives, then take the response's values.
     */
    public static double longitude;
    public static double latitude;
    /**
     * Country and region codes joined by a hyphen, such as "US-CA"; set only when the response
     * carries both.
     */
    public static String region = "";
    public static String city = "";
    /**
     * Three-letter country code, taken from the response's two-letter code or, failing that, from
     * the default locale.
     */
    public static String isoCountry3 = "";
    /**
     * Comma-separated codes of whitelisted apps found installed; collectInstalledApps replaces its
     * content while holding the builder's own lock.
     */
    public static StringBuilder installedApps = new StringBuilder();

    public DeviceUtils() {
    }

    /**
     * INS is created when this holder class is initialized, at the latest on the first getInstance
     * call.
     */
    public static class InstanceHolder {
        public final static DeviceUtils INS = new DeviceUtils();

        public static DeviceUtils get() {
            return INS;
        }
    }

    public static DeviceUtils getInstance() {
        return DeviceUtils.InstanceHolder.get();
    }

    /**
     * 获取设备基础信息
     * OS ,Vendor ID  ,Brand ,Model ,OSVersion
     */
    public BXDevice.Device getDeviceInfo(){
        BXDevice.Device.Builder deviceBuilder = BXDevice.Device.newBuilder();
        try{
            // With no cached context, init runs again using SdkConfig2's context, which resets the
            // synchronous fields and starts another async round; if that context is also null, the
            // message is built from the fields as they stand.
            if (appContext == null) {
                //缓存的 Context 是 null
                Context context = SdkConfig2.getInstance().getContext();
                Logger2.warn("getDeviceInfo()->Context为空,已重新获取: " + (context == null));
                if (context != null) {
                    Logger2.warn("getDeviceInfo()->Context重新获取后不为空,开始重新初始化");
                    init(context);
                }

            }
            deviceBuilder.setIfa(advertisingId);
            deviceBuilder.setIfv(vendorId);
            deviceBuilder.setBrand(brand);
            deviceBuilder.setModel(model);
            deviceBuilder.setOs(1);
            deviceBuilder.setOsv(osVersion);
            deviceBuilder.setBootMark(bootMark);
            deviceBuilder.setUpdateMark(updateMark);
            deviceBuilder.setUserAgent(TimeFormatter.getUserAgent(appContext));
        }catch (Throwable e){
            // The builder is still built after a failure, so callers get a message holding only
            // the fields set before the throw.
            ErrorReporter.report("获取的设备信息异常 : ", e);
        }
        return deviceBuilder.build();
    }

    /**
     * 初始化设备信息
     */
    public void init(Context context) {
        try {
            // Stored first because every later call here, and the async task, reads the static
            // context.
            appContext = context;
            brand = TimeFormatter.getBrand();
            model = TimeFormatter.getModel();
            osVersion = "Android " + Build.VERSION.RELEASE;
            advertisingId = ActivityChecker.getAdvertisingId(appContext);
            vendorId = ActivityChecker.getVendorId(appContext);
            // The task is only queued here; init returns before IP, identifiers and marks are
            // known.
            PlatformSdk.getExecutor().submit(() -> {
                initDeviceInfoAsync();
            });

            // 获取已安装应用列表
            collectInstalledApps("设备信息初始化");

        } catch (Throwable e) {
            ErrorReporter.report("DeviceUtils 初始化异常 : ", e);
        }
    }

    /**
     *   初始化设备信息 子线程
     *   IP信息 GAID AppSetId 等
     */
    private void initDeviceInfoAsync() {
        // All steps below share one catch, so a throw in any step skips the rest; for example, a
        // failing DeviceInitHelper.init leaves ipv6Address and both marks empty and sends no
        // config request.
        try {
            // Only enqueues the HTTP call, so ip, region and city are filled later on the OkHttp
            // thread, possibly after the steps below have run.
            fetchIpInfoFromServer();

            // An ad ID already read in init is encoded into gaid; otherwise GaidFetcher is asked
            // only when ads are enabled in SdkConfig2.
            if (!TextUtils.isEmpty(advertisingId)) {
                gaid = IdEncoder.encode(advertisingId);
            } else {
                if (SdkConfig2.getInstance().isAdEnabled()) {
                    GaidFetcher.fetch(appContext);
                } else {
                    Logger2.warn("DeviceUtils 开发者禁止获取GAID");
                }
            }
            // The app set ID is requested only when init found no vendor ID, and its listener
            // later overwrites vendorId.
            if (TextUtils.isEmpty(DeviceUtils.vendorId)) {
                fetchAppSetId();
            }

            DeviceInitHelper.getInstance().init(appContext);

            // 获取ipv6
            ipv6Address = getIpv6Address();

            // 获取系统启动标识
            bootMark = readBootId();

            // 获取系统升级标识
            updateMark = getSystemUpdateMark();
            ConfigManager.ConfigManagerHolder.getInstance().requestConfig();

            ConfigFileStore.store(appContext);

        } catch (Throwable e) {
            ErrorReporter.report("DeviceUtils 初始化子线程获取设备信息异常: ", e);
        }

    }

    /**
     * 获取已安装的应用信息
     */
    public void collectInstalledApps(String from) {
        try {
            // Returns early, leaving the previous installedApps content as it was, when the
            // context or the install-app config is not yet available.
            InstallAppConfig installApps = ConfigManager.ConfigManagerHolder.getInstance().getInstallAppConfig();
            if (appContext == null || installApps == null) {
                Logger2.warn(from + "->配置信息为空,暂不获取安装列表,Context是否为null: " + (appContext == null));
                return;
            }
            // Maps package names to the codes that end up in installedApps.
            final Map<String, Integer> whiteList = installApps.getInstallApps();
            final PackageManager pm = appContext.getPackageManager();

            if (pm == null || whiteList == null || whiteList.size() <= 0) {
                Logger2.info(from + "->安装列表白名单为空,PackageManager对象是否为空: " + (pm == null));
                return;
            }
            // The whitelist and PackageManager are captured here and the lookups run on the
            // executor, so the method returns before the list is ready.
            PlatformSdk.getExecutor().submit(() -> {
                StringBuilder stringBuilder = new StringBuilder();
                // A package counts as installed when it has a launch intent that resolves to an
                // activity; for whitelist {a=3, b=7} with only b launchable the result is "7", and
                // with both it is "3,7" in the map's iteration order.
                for (Map.Entry<String, Integer> entry : whiteList.entrySet()) {
                    String packageName = entry.getKey();
                    try {
                        if (!TextUtils.isEmpty(packageName)) {
                            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
                            if (launchIntent != null && launchIntent.resolveActivity(pm) != null) {
                                if (stringBuilder.length() > 0) stringBuilder.append(",");
                                stringBuilder.append(entry.getValue());
                            }
                        }
                    } catch (Throwable e) {
                        // A failure on one package is logged and the scan moves on to the next.
                        Logger2.warn(from + "->查询 " + packageName + " 是否安装时,存在异常 :" + e);
                    }
                }
                if (installedApps == null) installedApps = new StringBuilder();
                // The full list is built in a local builder and swapped in under the lock, so a
                // reader that locks on installedApps never sees a half-written list.
                synchronized (installedApps) {
                    installedApps.setLength(0);
                    installedApps.append(stringBuilder);
                }
                Logger2.info(from + "->安装列表获取成功 : " + installedApps);

            });
        } catch (Throwable e) {
            Logger2.warn(from + "->获取安装列表异常 : " + e);
        }
    }

    /**
     *  获取AppSetId
     */
    public final void fetchAppSetId() {
        // Does nothing without a context; the ID arrives later through onAppSetIdReceived from the
        // task's listener, and a failure is only logged.
        try {
            Context ctx = appContext;
            if (ctx != null) {
                AppSetIdClient client = AppSet.getClient(ctx);
                if (client != null) {
                    client.getAppSetIdInfo()
                            .addOnSuccessListener(DeviceUtils::onAppSetIdReceived)
                            .addOnFailureListener(e -> Logger2.warn("AppSetId获取失败"));
                }
            }
        } catch (Throwable t) {
            ErrorReporter.report("获取AppSetId异常: ", t);
        }

    }

    /**
     * 处理获取到的AppSetId信息
     */
    public static void onAppSetIdReceived(AppSetIdInfo info) {
        // A null info is ignored silently, and an empty ID leaves vendorId unchanged.
        if (info != null) {
            try {
                String id = info.getId();
                if (!TextUtils.isEmpty(id)) {
                    // A non-empty ID replaces vendorId and is also persisted under a fixed key
                    // through ContextUtil.
                    vendorId = id;
                    // 缓存Id
                    ContextUtil.putString(appContext, "BLUE_X_ADS_APP_SET_ID", id);
                    Logger2.debug("获取到的AppSetId: " + id);
                } else {
                    Logger2.warn("获取到的AppSetId为空");
                }
            } catch (Throwable t) {
                ErrorReporter.report("处理AppSetId异常: ", t);
            }
        }
    }

    /**
     * 获取ipv6地址
     */
    public final String getIpv6Address() {
        try {
            // Returns the first match in interface and address enumeration order, so with several
            // global IPv6 addresses the choice depends on that order.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // ipv6 地址 len(sAddr.split(":")) > 1 True
                        boolean isIPv6 = sAddr.split(":").length > 1;
                        // "fe80:" 开头的 ipv6地址为链路本地地址,
                        if (isIPv6 && !sAddr.startsWith("fe80:")) {
                            Logger2.info("获取到的ipv6地址: " + sAddr);
                            return "::1".equals(sAddr) ? "" : sAddr;
                        }
                    }
                }
            }
        } catch (Throwable t) {
        }
        // An exception while enumerating and the case where no address qualifies both give an
        // empty string.
        return "";
    }

    /**
     * 请求接口获取ip以及地区信息,根据接口返回的结果,获取ip或者获取国家代码
     * 如果接口请求失败,使用旧版方式获取
     */
    public final void fetchIpInfoFromServer() {
        String url = "https://ip2city.example/json";
        // Replaces any default User-Agent with the string from TimeFormatter, the same one put
        // into the device message.
        Request request = new Request.Builder()
                .url(url)
                .removeHeader("User-Agent")
                .header("User-Agent", TimeFormatter.getUserAgent(appContext)).get()
                .build();

        // enqueue returns at once; both callbacks run on an OkHttp dispatcher thread, where the
        // static fields are then written.
        HttpClientFactory.getSharedClient().newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failures fall back to fetching the IP and country code by the
                        // older routes.
                        fallbackToLegacyIp();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // A non-success response is closed and falls back to the legacy
                            // lookups.
                            if (null == response || !response.isSuccessful()) {
                                if (response != null) {
                                    response.close();
                                }
                                fallbackToLegacyIp();
                                return;
                            }
                            // A successful response with no body sets nothing and does not fall
                            // back.
                            if (response.body() != null) {
                                String jsonStr = ActivityChecker.asString(response.body().bytes());
                                Logger2.debug("请求示例ip信息成功 : " + jsonStr);
                                JSONObject json = new JSONObject(jsonStr);

                                // An empty IP in the JSON starts the plain-text endpoint chain on
                                // the executor.
                                ip = json.optString("ip");
                                if (TextUtils.isEmpty(ip)) {
                                    scheduleIpFetch();
                                }

                                // Without a country code the default locale supplies one; with
                                // one, e.g. country_code "US" and region "CA", region becomes
                                // "US-CA" and isoCountry3 becomes "USA".
                                String countryCode = json.optString("country_code");
                                if (TextUtils.isEmpty(countryCode)) {
                                    fetchCountryCode();
                                } else {
                                    // 地区码
                                    String regionCode = json.optString("region");
                                    if (!TextUtils.isEmpty(regionCode)) {
                                        region = countryCode + "-" + regionCode;
                                    }
                                    setIso3Country(countryCode);

                                }

                                // 经纬度(采用接口返回的经纬度)
                                city = json.optString("city");
                                // optDouble yields NaN for a missing key, and these values replace
                                // any earlier ones.
                                longitude = json.optDouble("lon");
                                latitude = json.optDouble("lat");
                                // 接口没有直接返回 city 时,根据经纬度获取 city
                                if (TextUtils.isEmpty(city)){
                                    // Geocoding runs synchronously on this callback thread.
                                    resolveCityFromLocation();
                                }
                            }
                        } catch (Throwable e) {
                            // Parsing errors, including a country code that getISO3Country
                            // rejects, are reported and trigger the fallback; fields assigned
                            // before the throw keep their new values.
                            ErrorReporter.report("请求示例ip信息成功,但解析异常 : ", e);
                            fallbackToLegacyIp();
                        }
                    }
                });
    }

    /**
     * 接口请求失败时,使用旧版方式获取ip与国家代码
     */
    public final void fallbackToLegacyIp() {
        try {
            Logger2.warn("DeviceUtils 新的ip地址请求失败,使用旧版获取");
            // Only fields that are still empty are fetched again, so values from a partly parsed
            // response survive.
            if (TextUtils.isEmpty(ip)) {
                scheduleIpFetch();
            }
            if (TextUtils.isEmpty(isoCountry3)) {
                fetchCountryCode();
            }
        } catch (Throwable e) {
            ErrorReporter.report("DeviceUtils 旧版本获取ip信息异常: ", e);
        }
    }

    /**
     * 根据经纬度信息,解析城市相关信息
     */
    public static void resolveCityFromLocation() {
        try {

            // Locale.US asks for place names in US English whatever the device language.
            Geocoder geocoder = new Geocoder(appContext, Locale.US);
            // Asks for at most one result for the stored coordinates; city takes that address's
            // locality, which may be null.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                // 获取城市名称
                city = address.getLocality();
                Logger2.debug("根据经纬度获取到的city = " + city);
            }
        } catch (Throwable e) {
            ErrorReporter.report("根据经纬度获取city信息异常 : ", e);
        }
    }

    /**
     * 获取系统更新标识
     */
    public final String getSystemUpdateMark() {
        try {
            // From API 27 the access time of /data/data is rendered as seconds, a dot, then
            // nanoseconds, e.g. tv_sec 1234 and tv_nsec 5 give "1234.5" since nanoseconds are not
            // zero-padded; older releases give whole seconds followed by ".0".
            StructStat structStat = Os.stat("/data/data");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                return structStat.st_atim.tv_sec+"."+structStat.st_atim.tv_nsec;
            }else {
                return structStat.st_atime+".0";
            }
        } catch (Throwable e) {
            ErrorReporter.report("获取系统启动更新标识异常 : ", e);
        }
        // Empty when the stat fails, after the error is reported.
        return "";
    }


    /**
     * 获取当前手机的 bootId
     */
    public final String readBootId() {
        String bootId = "";
        try {
            // 读取系统启动标识
            File bootIdFile = new File("/proc/sys/kernel/random/boot_id");
            // The kernel file holds a 36-character UUID regenerated on each boot; if the file is
            // missing, the result stays empty.
            if (bootIdFile.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(bootIdFile);
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis));
                    // A null first line throws here and leaves bootId empty; a trimmed line
                    // shorter than 36 characters makes substring throw, so the trimmed line is
                    // kept; the inner catch swallows both silently.
                    bootId = bufferedReader.readLine().trim();
                    bootId = bootId.substring(0, 36); // 取前36位
                } catch (Throwable e) {

                } finally {
                    // Closing the underlying stream releases the file; an IOException here is
                    // reported by the outer catch and bootId is still returned.
                    if (fis != null) {
                        fis.close();
                    }
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report("获取系统启动标识异常 : ", e);
        }
        return bootId;
    }

    /**
     * 根据两位国家代码获取三位国家代码
     */
    public final void setIso3Country(String countryCode) {
        // Empty input leaves isoCountry3 unchanged; a code with no three-letter form makes
        // getISO3Country throw, which this method does not catch.
        if (!TextUtils.isEmpty(countryCode)) {
            Locale locale = new Locale("", countryCode);
            isoCountry3 = locale.getISO3Country();
            Logger2.debug("DeviceUtils 获取的三位国家代码 : " + isoCountry3);
        }
    }

    /**
     * 获取手机默认的国家代码
     */
    public final void fetchCountryCode() {
        Locale locale = Locale.getDefault();
        if (locale != null) {
            // The default locale may have no country, giving an empty code that setIso3Country
            // ignores.
            String countryCode = locale.getCountry();
            Logger2.debug("DeviceUtils 获取的两位国家代码 : " + countryCode);
            setIso3Country(countryCode);
        }
    }

    /**
     * 单独起一个线程获取ip地址
     */
    public final void scheduleIpFetch() {
        // Moves the blocking URL reads off the caller's thread; each call queues another attempt.
        PlatformSdk.getExecutor().submit(this::fetchIpFromAmazon);
    }

    /**
     * 基于https://checkip.amazonaws.com这个地址获取ip
     */
    private void fetchIpFromAmazon() {
        try {
            URL amazonUrl = new URL("https://checkip.amazonaws.com");
            // Connect and read errors land in the inner catch, are logged, and ipify is tried.
            // ipify is also tried when this returns an empty or null line, or when the URL cannot
            // be built.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(amazonUrl.openStream()))) {
                // The line read is stored in ip directly, so ip stays empty, or becomes null on an
                // empty stream, until the second endpoint succeeds.
                ip = reader.readLine();
                if (TextUtils.isEmpty(ip)){
                    fetchIpFromIpify();
                }else {
                    Logger2.info("请求到的ip地址: " + ip);
                }

            } catch (Throwable e) {
                Logger2.warn("请求ip链路一读取异常: "+e);
                fetchIpFromIpify();
            }
        } catch (Throwable e) {
            fetchIpFromIpify();
        }

    }

    /**
     * 基于https://api.ipify.org这个地址获取ip
     */
    public final void fetchIpFromIpify() {
        // Runs on the caller's thread and changes ip only when a non-empty line comes back; every
        // failure is only logged or reported.
        try {
            URL url = new URL("https://api.ipify.org");
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()))) {
                String ipAddress = reader.readLine();
                if (!TextUtils.isEmpty(ipAddress)){
                    Logger2.info("请求链路二得到的ip地址: " + ipAddress);
                    ip = ipAddress;
                }else {
                    Logger2.warn("请求ip链路二获取失败");
                }
            } catch (Throwable e) {
                Logger2.warn("读取ip链路二异常: "+e);
            }
        } catch (Throwable e) {
            ErrorReporter.report("请求ip链路二异常: ", e);
        }
    }

}
