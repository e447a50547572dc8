/*
 * Wraps one remote config entry whose configContent is JSON, and reads its whatsapp_video_entrance
 * section to decide whether an entrance is shown and which URL it uses.
 */
package com.obvavex.base.model

import com.blankj.utilcode.util.GsonUtils
import com.obvavex.base.module.PublicInfo
import org.json.JSONObject

data class AppConfigBean(
    /**配置id*/
    val id: Int,
    /**配置内容*/
    val configContent: String
){

    fun getWaVideoEntranceConfigBean(): WAVideoEntranceConfigBean? {
        return try {
            // If the JSON is malformed, an exception is thrown here and caught, and the method
            // returns null.
            val json = JSONObject(configContent).optJSONObject("whatsapp_video_entrance").toString();
            GsonUtils.fromJson(json,WAVideoEntranceConfigBean::class.java)
        } catch (e: Exception) {
            return null
        }
    }

    fun getWaVideoEntranceUrl(): String? {
        return getWaVideoEntranceConfigBean()?.let {
            // Looks up the current language value as a string key, so the result is null when the
            // bean, map or key is missing.
            it.language_url?.get(PublicInfo.whichLanguage.toString())
        }
    }

    /**
     * Returns true only when status is 1 and the language has a non-empty URL.
     */
    fun isWaVideoEntranceSupport():Boolean{
        val bean = getWaVideoEntranceConfigBean();
        if (bean == null||bean.status!=1){
            return false;
        }
        val url = getWaVideoEntranceUrl()
        if (url.isNullOrEmpty()){
            return false;
        }
        return true;
    }
}
