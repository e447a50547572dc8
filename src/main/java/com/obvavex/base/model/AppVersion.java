/*
 * Holds one app or module version record, stored as JSON in PublicInfo and compared against the
 * hard-coded code 2026030318 to decide whether an update is needed, forced or optional.
 * Per-version state lives in UserPrefs under a key built from versionCode. There, 0 means nothing
 * is recorded, a positive value is the time the version was first checked, and -1 turns off
 * optional prompts for that version. setVersionEnable, isVersionBeyond and needOptionalUpdate all
 * share that key.
 */
package com.obvavex.base.model;

import com.google.gson.reflect.TypeToken;
import com.obvavex.base.module.UserPrefs;
import com.obvavex.base.module.PublicInfo;
import com.obvavex.base.util.StringFormatter;

import java.util.List;

import app.common.PrefsStore;

import app.json.GsonUtils;

public class AppVersion implements IEntity {

    private Long minVersionCode; //最低版本，低于则强制更新
    private Long versionCode; //最新版序号
    private boolean force; //是否强制更新
    private String versionName; //版本号，如：1.0.0
    private String updateInfo; //更新内容介绍
    private String downloadUrl; //下载地址
    private long downloadId; //下载任务id

    /**
     * The once-per-day key includes the same constant that is used in the version comparisons.
     */
    private static final String todayEnableFlag = "AppVersion_isEnable_today_" + "2026030318";
    private static final String newVersionFlag = "AppVersion_newVersion_startTime_";

    /**获取主程序最新版本信息*/
    public static AppVersion getLastVersion(){
        String app = PublicInfo.INSTANCE.getAppLastVersion();
        return GsonUtils.INSTANCE.fromJson(app,AppVersion.class);
    }

    /**保存各模块的版本信息*/
    public static void saveModuleVersions(List<AppVersion> versions) {
        PublicInfo.INSTANCE.setModuleVersions(GsonUtils.INSTANCE.toJson2(versions));
    }

    /**获取各模块版本信息*/
    public static List<AppVersion> getModuleVersions() {
        String modules = PublicInfo.INSTANCE.getModuleVersions();
        return GsonUtils.INSTANCE.fromJson(modules,new TypeToken<List<AppVersion>>() {}.getType());
    }

    /**版本当天更新开关*/
    public static boolean isTodayEnable(){
        return PublicInfo.INSTANCE.shouldShowOncePerDay(todayEnableFlag,false);
    }

    // Getter
    public long getDownloadId() {
        return downloadId;
    }
    public String getDownloadUrl() {
        return downloadUrl;
    }
    public String getUpdateInfo() {
        return updateInfo;
    }
    public String getVersionName() {
        return versionName;
    }
    public boolean isForce() {
        return force;
    }
    public String getUpdateMessage() {
        // Falls back to the title form when updateInfo is empty; for example, versionName 1.2.0
        // gives V:1.2.0.
        return StringFormatter.INSTANCE.isNotEmpty(updateInfo) ? updateInfo:"V:"+versionName;
    }
    public String getUpdateTitle() {
        return "V:"+versionName;
    }

    // Setter
    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }
    public void setVersionCode(Long versionCode) {
        this.versionCode = versionCode;
    }
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
    public void setForce(boolean force) {
        this.force = force;
    }
    public void setMinVersionCode(Long minVersionCode) {
        this.minVersionCode = minVersionCode;
    }

    /**判断新版的开关*/
    private boolean isVersionEnable(){
        // True for the default 0 and for a stored timestamp, so only the -1 marker disables the
        // prompt.
        return UserPrefs.INSTANCE.getLong(getNewVersionFlag(),0L)>=0L;
    }

    /**设置新版开关(只控制一天通知)*/
    public void setVersionEnable(boolean flag){
        PublicInfo.INSTANCE.setDayOnce(todayEnableFlag,flag);
        if(!flag){
            // A decline only sticks after a day. A first decline records the current time and
            // returns false, while a decline 25 hours later passes the 24-hour test and stores -1.
            if(isVersionBeyond()){
                UserPrefs.INSTANCE.putLong(getNewVersionFlag(),-1L);
            }
        }
    }

    /**清除APP版本*/
    public void clear() {
        PublicInfo.INSTANCE.setAppLastVersion("");
    }

    /**判断是否强制更新(2026030318为当前版本序号)*/
    public boolean needForceUpdate() {
        // For example, versionCode 2026030319 with force true returns true, while a minVersionCode
        // above the constant forces the update whatever force is.
        return (2026030318L < this.versionCode && isForce()) || 2026030318L < this.minVersionCode;
    }

    /**判断是否需要更新*/
    public boolean needUpdate() {
        return 2026030318L < this.versionCode;
    }
    /**判断是否可选更新*/
    public boolean needOptionalUpdate() {
        return (2026030318L < this.versionCode) && this.isVersionEnable();
    }

    /**保存版本信息到本地*/
    public void saveToLocal() {
        // Serialized with toJson2, the same writer used for the module list, and read back by
        // getLastVersion.
        PublicInfo.INSTANCE.setAppLastVersion(GsonUtils.INSTANCE.toJson2(this));
    }

    /**判断新版本首次记录时间是否已超过一天*/
    public boolean isVersionBeyond(){
        String newVersionFlag=getNewVersionFlag();
        PrefsStore store=UserPrefs.INSTANCE;
        long startTime=store.getLong(newVersionFlag,0L);
        //首次记录时保存当前时间
        if(startTime==0L){
            startTime=System.currentTimeMillis();
            store.putLong(newVersionFlag,startTime);
        }
        // 24*60*60*1000 is 86,400,000 ms, which fits in an int, and the test is strictly greater
        // than one day.
        return System.currentTimeMillis()-startTime>24*60*60*1000;
    }

    private String getNewVersionFlag(){
        // Each versionCode gets its own key, so a newer version starts with no recorded state.
        return  newVersionFlag+versionCode;
    }
}
