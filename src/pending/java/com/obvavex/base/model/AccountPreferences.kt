/*
 * Keeps per-account data in a preferences file named after the user id, and caches the token, user
 * info and member info in memory, loading each lazily from the current file. saveLogin and
 * clearSession switch files, so values written before a switch land in the old file. Also provides
 * day-keyed click counters in separate files and once-per-day flags.
 */
package com.obvavex.base.model

import android.content.Context
import android.content.SharedPreferences

import com.obvavex.base.model.entity.MemberInfo
import com.obvavex.base.model.entity.UserInfoEntity
import com.obvavex.base.util.GsonUtil
import com.obvavex.base.util.TimeUtils

import java.util.Calendar
import java.util.Date

import support.PrefsStore
import support.ResourceProvider

/**
 * The starting file is picked once, when the object is first used, from the user id stored in
 * AdWatchPrefs at that moment.
 */
object AccountPreferences : PrefsStore("ObvaVex_SP_" + AdWatchPrefs.getUserId()) {
    private var accessToken: String = ""
    private var userInfo: UserInfoEntity? = null
    private var memberInfo: MemberInfo? = null
    private var _userId: Long = 0

    val userId: Long
        get() {
            // A cached id of zero or less is re-read from AdWatchPrefs on every access until a
            // positive id appears.
            if (_userId <= 0L) {
                _userId = AdWatchPrefs.getUserId()
            }
            return _userId
        }

    var userInfo2: UserInfoEntity?
        get() {
            // A cached object that is null, or whose isReal() is not true, is replaced by a fresh
            // parse of the current file on every read.
            if (userInfo?.isReal() != true) {
                val json = getString("acc_userInfo")
                userInfo = if (json.isNullOrBlank()) null else GsonUtil.getGson().fromJson(json, UserInfoEntity::class.java)
            }
            return userInfo
        }
        set(value) {
            userInfo = value
            putString("acc_userInfo", GsonUtil.toJson(value))
        }

    var memberInfo2: MemberInfo?
        get() {
            if (memberInfo?.isReal() != true) {
                val json = getString("acc_memberInfo")
                memberInfo = if (json.isNullOrBlank()) null else GsonUtil.getGson().fromJson(json, MemberInfo::class.java)
            }
            return memberInfo
        }
        set(value) {
            memberInfo = value
            putString("acc_memberInfo", GsonUtil.toJson(value))
        }

    fun saveLogin(userId: Long, accessToken: String) {
        // clearSession writes an empty token and a null user into the old file, then switches to
        // the "ObvaVex_SP_0" file. If userId is 0 or below, or the token is blank, the session
        // stays on that file.
        clearSession()
        if (userId > 0 && accessToken.isNotBlank()) {
            AdWatchPrefs.setUserId(userId)
            switchFile("ObvaVex_SP_$userId")

            // Both assignments come after switchFile, so the id and token are written into the new
            // user's file, not the "ObvaVex_SP_0" file.
            _userId = userId
            accessToken2 = accessToken
        }
    }

    fun clearSession() {
        _userId = 0
        accessToken2 = ""
        this.userInfo2 = null
        this.memberInfo2 = null
        AdWatchPrefs.setUserId(0L)
        // Every cache is now empty or blank, so the next read through any getter loads from the
        // "ObvaVex_SP_0" file.
        switchFile("ObvaVex_SP_0")
    }

    var accessToken2: String
        get() {
            // A blank token is looked up again in the current file on each access.
            if (accessToken.isBlank()) {
                accessToken = getString("accessToken")
            }
            return accessToken
        }
        set(value) {
            accessToken = value
            putString("accessToken", value)
        }

    // 获取存储的点击次数
    fun getButtonClickCount(key: String): Int {
        val sharedPreferences: SharedPreferences = ResourceProvider.getContext().getSharedPreferences(key, Context.MODE_PRIVATE)
        // The key uses only the day of the month, so the 5th of any month maps to
        // "button_click_count_5"; the file comes from key, not from the account file.
        val countKey = "button_click_count_%d".format(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
        return sharedPreferences.getInt(countKey, 0)
    }

    // 保存点击次数
    fun setButtonClickCount(count: Int, key: String) {
        val editor: SharedPreferences.Editor = ResourceProvider.getContext().getSharedPreferences(key, Context.MODE_PRIVATE).edit()
        val countKey = "button_click_count_%d".format(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
        editor.putInt(countKey, count)
        editor.apply()
    }

    // Whether the given time lies in an earlier calendar year than now
    fun isPastYear(time: Long): Boolean {
        val date = Date(time)
        val now = Date()
        val calendar = Calendar.getInstance()
        calendar.time = date
        val nowCalendar = Calendar.getInstance()
        nowCalendar.time = now
        val year = calendar.get(Calendar.YEAR)
        // Only years are compared: a time in last year's December gives 1 and true even if it was
        // one day ago, while a time in a later year gives a negative difference and false.
        return nowCalendar.get(Calendar.YEAR) - year >= 1
    }

    fun consumeDayOnce(key: String, isStamp: Boolean): Boolean {
        val cacheKey = "DAY_ONCE_$key"
        val lastDayMillis = getLong(cacheKey)
        // Returns true while the stored stamp is older than the start of today; with isStamp false
        // the caller can check without using up today's turn.
        val isFirst = lastDayMillis < TimeUtils.dayBeginMillis(Date()).toLong()
        if (isFirst && isStamp) putLong(cacheKey, System.currentTimeMillis())
        return isFirst
    }

    fun setDayOnce(key: String, clear: Boolean) {
        val cacheKey = "DAY_ONCE_$key"
        // Writing 0 makes the next consumeDayOnce return true; writing the current time marks
        // today as used.
        putLong(cacheKey, if (clear) 0L else System.currentTimeMillis())
    }
}
