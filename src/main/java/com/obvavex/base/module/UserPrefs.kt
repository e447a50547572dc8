/*
 * Keeps per-account preferences in a store named after the current uid, and also holds one-time
 * flags and daily click counters. Each property keeps its value in a backing field and, when that
 * field is empty, zero or fails its check, reloads it from the store. login opens the new uid's
 * store before writing the token. logout writes a blank token and null profiles into the store
 * that is still open, then reopens the uid-0 store.
 */
package com.obvavex.base.module

import android.content.Context
import app.common.AppUtils
import app.common.PrefsStore
import app.json.GsonUtils
import com.obvavex.base.model.entity.MemberInfo
import com.obvavex.base.model.UserInfoEntity
import com.obvavex.base.util.DateUtil
import java.util.Calendar
import java.util.Date

object UserPrefs : PrefsStore("ObvaVex_SP_${PublicInfo.currentUid}") {

    var userId: Long = 0L
        get() {
            // A zero or negative field is refilled from PublicInfo.currentUid on each read, so
            // after logout it stays 0 until a uid is set there.
            if (field <= 0L) field = PublicInfo.currentUid
            return field
        }

    var accessToken: String = ""
        get() {
            // A blank token is looked up in the store on every read until a non-blank value is
            // found.
            if (field.isBlank()) field = getString("accessToken")
            return field
        }
        set(value) {
            field = value
            putString("accessToken", value)
        }

    fun login(uid: Long, accessToken: String) {
        // A non-positive uid or a blank token leaves all state unchanged.
        if (uid > 0L && accessToken.isNotBlank()) {
            PublicInfo.currentUid = uid
            // The store must switch first so the token setter writes into the new account's store
            // rather than the previous one.
            open("ObvaVex_SP_$uid")
            userId = uid
            this.accessToken = accessToken
        }
    }

    fun logout() {
        userId = 0L
        accessToken = ""
        userInfo = null
        memberInfo = null
        PublicInfo.currentUid = 0L
        open("ObvaVex_SP_0")
    }

    var userInfo: UserInfoEntity? = null
        get() {
            // The stored JSON is parsed again whenever the cached entity is null or fails isReal;
            // blank JSON gives null.
            if (field == null || !field!!.isReal) {
                val s = getString("acc_userInfo")
                field = if (s.isNullOrBlank()) null else GsonUtils.getGson().fromJson(s, UserInfoEntity::class.java)
            }
            return field
        }
        set(value) {
            field = value
            putString("acc_userInfo", GsonUtils.toJson2(value))
        }

    var memberInfo: MemberInfo? = null
        get() {
            if (field == null || !field!!.isReal()) {
                val s = getString("acc_memberInfo")
                field = if (s.isNullOrBlank()) null else GsonUtils.getGson().fromJson(s, MemberInfo::class.java)
            }
            return field
        }
        set(value) {
            field = value
            putString("acc_memberInfo", GsonUtils.toJson2(value))
        }

    fun consumeAllOnce(key: String, update: Boolean = true): Boolean {
        val name = "ALL_ONCE_$key"
        // Defaults to true, so the first call returns true; with update false it only checks and
        // the next call still returns true.
        val hasFirst = getBoolean(name, true)
        if (hasFirst && update) {
            putBoolean(name, false)
        }
        return hasFirst
    }

    fun consumeDayOnce(key: String, update: Boolean): Boolean {
        val name = "DAY_ONCE_$key"
        val dayTime = getLong(name)
        // Example: a timestamp stored yesterday at 23:00, or the default 0, is earlier than
        // today's start, so the call returns true; one stored today returns false.
        var dayTime2 = DateUtil.getDayStart(Date())
        val firstDay = dayTime < dayTime2
        if (firstDay && update) {
            putLong(name, System.currentTimeMillis())
        }
        return firstDay
    }

    fun resetDayOnce(key: String, resetAll: Boolean) {
        val name = "DAY_ONCE_$key"
        var dayTime = System.currentTimeMillis()
        // Writing 0 makes the next consumeDayOnce return true; writing now marks the key as used
        // for today.
        putLong(name, if (resetAll) 0L else dayTime)
    }

    fun getButtonClickCount(key: String): Int {
        val sharedPreferences = AppUtils.getApp().getSharedPreferences(key, Context.MODE_PRIVATE)
        val calendar = Calendar.getInstance()
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // The key holds only the day of month, e.g. button_click_count_5, so the same key is read
        // on the 5th of every month.
        val countKey = String.format("button_click_count_%d", day)
        return sharedPreferences.getInt(countKey, 0)
    }

    fun setButtonClickCount(count: Int, key: String) {
        val sharedPreferences = AppUtils.getApp().getSharedPreferences(key, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        val calendar = Calendar.getInstance()
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val countKey = String.format("button_click_count_%d", day)
        editor.putInt(countKey, count)
        editor.apply()
    }

    var vipRemindExpirationTime = 0L
        get() {
            // Zero counts as not yet loaded, so a stored 0 is looked up again on each read.
            if (field == 0L) {
                field = getLong("lastVipRemindExpirationTime", 0L)
            }
            return field
        }
        set(value) {
            field = value
            putLong("lastVipRemindExpirationTime", value)
        }
}
