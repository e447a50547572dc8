/*
 * Runs data-monitor check rules against a data object, or against each element of a collection,
 * and collects the matches as JSON. parseDataObjects dispatches on the input type. parseData
 * samples each rule of one CheckPointRuleMap by hit rate, runs its script through ScriptExecutor,
 * reports each match through the optional callback and merges the per-rule results. The
 * constructor's rule map goes to the script executor, while the per-call rule map supplies the
 * rules.
 */
package com.kwai.network.core

import com.kwai.network.library.datamonitor.bean.CheckPointRuleMap
import com.kwai.network.library.datamonitor.bean.ReportCheckDataRule
import org.json.JSONObject

class ConditionDataParser(
    private val reportCallback: ((actionId: String, param: JSONObject?, resultObj: JSONObject) -> Unit)?,
    private val ruleMap: HashMap<String, CheckPointRuleMap>
) {

    /**
     * Compares dotted versions part by part and pads the shorter one with zeros, so "1.0" equals
     * "1", and "1.2" is below "1.10" (2 < 10 gives -1). An empty side returns 1 at once.
     */
    private fun compareVersion(o1: String, o2: String): Int {
        if (o1.isEmpty() || o2.isEmpty()) {
            return 1 // 缺少版本号视为正常，不疑似异常
        }
        val p1 = o1.split(".")
        val p2 = o2.split(".")
        val max = p1.size.coerceAtLeast(p2.size)
        for (i in 0 until max) {
            val v1 = if (i < p1.size) CommonUtils.parseIntSafely(p1[i]) else 0
            val v2 = if (i < p2.size) CommonUtils.parseIntSafely(p2[i]) else 0
            if (v1 != v2) {
                return if (v1 > v2) 1 else -1
            }
        }
        return 0
    }

    /**
     * Wraps each non-null, non-empty result under "Object" plus its list position. Skipped entries
     * leave gaps, so [{a}, {}, {b}] gives the keys Object0 and Object2.
     */
    private fun mergeJsonObjects(resultList: List<JSONObject?>): JSONObject {
        val jsonObject = JSONObject()
        resultList.forEachIndexed { index, parsedJsonObject ->
            parsedJsonObject?.let {
                if (it.length() != 0) {
                    jsonObject.put("Object$index", it)
                }
            }
        }
        return jsonObject
    }

    /**
     * Null data yields an empty object and no rule runs. Each rule yields either null or {ruleId:
     * {use_time, script_value}}, and the non-null results are merged into one object.
     */
    fun parseData(data: Any?, ruleMap: CheckPointRuleMap, template: JSONObject?): JSONObject {
        if (data == null) {
            return JSONObject()
        }
        val resultList: MutableList<JSONObject?> = mutableListOf()
        ruleMap.rules?.entries?.forEach {
            // 获取数据
            val dataPath = ruleMap.dataPath
            // With a data path, the payload reported for a match is the path result with its
            // "script" key removed and the template merged in. Otherwise it is the template alone,
            // which may be null.
            val dataObject = if (dataPath.isNotEmpty()) {
                // The script at dataPath must produce a JSONObject value, or the cast throws.
                val dataResult = ScriptExecutor(data, null, null).execute(dataPath).value as JSONObject
                dataResult.remove("script")
                JsonUtils.merge(dataResult, template)
                dataResult
            } else {
                template
            }
            val id = it.key
            val rule = it.value as ReportCheckDataRule
            AdLogger.debug("ConditionDataParser", "start verify:$data, script:${rule.script}")
            // A rule runs only when the drawn float is at most hitRate. Each miss adds null.
            val hit = if (SamplingRandom.random.nextFloat() <= rule.hitRate) {
                if (rule.versionRule != null
                    && (compareVersion(
                        "",
                        rule.versionRule.minVersion
                    ) < 0
                            || compareVersion(rule.versionRule.maxVersion, "") < 0)
                ) {
                    AdLogger.debug("ConditionDataParser", "$id not in version control")
                    null
                } else {
                    // 命中
                    val start = System.currentTimeMillis()
                    // 校验数据
                    val scriptResult =
                        ScriptExecutor(data, this.ruleMap, reportCallback).execute(rule.script)
                    // A mismatch, or a rule flagged ignoreMatch, adds null, so the rule neither
                    // reports nor appears in the result.
                    if (scriptResult is ScriptResult.Mismatch || rule.ignoreMatch) {
                        AdLogger.debug("ConditionDataParser", "end verify MisMatch")
                        null
                    } else {
                        val result = JSONObject()
                        val resultObject = JSONObject()
                        resultObject.put(
                            "use_time",
                            (System.currentTimeMillis() - start).toString()
                        )
                        resultObject.put("script_value", scriptResult.value)
                        AdLogger.debug("ConditionDataParser", "end verify Match:$resultObject")
                        // The callback gets the rule id, the payload chosen above and the
                        // use_time/script_value object.
                        reportCallback?.invoke(id, dataObject, resultObject)
                        result.put(id, resultObject)
                        result
                    }
                }
            } else {
                AdLogger.debug("ConditionDataParser", "$id not hit data monitor")
                null
            }
            resultList.add(hit)
        }
        // 合并结果
        AdLogger.debug("ConditionDataParser", "start mergeResult")
        val mergeResult = JSONObject()
        resultList.forEach { result ->
            if (result == null) {
                return@forEach
            }
            JsonUtils.merge(mergeResult, result)
        }
        AdLogger.debug("ConditionDataParser", "end mergeResult :$mergeResult")
        return mergeResult
    }

    /**
     * A collection is parsed element by element against the same rules and template, and the
     * results are keyed by position. Any other non-null value goes straight to parseData.
     */
    fun parseDataObjects(data: Any?, ruleMap: CheckPointRuleMap, template: JSONObject? = null): JSONObject {
        return when (data) {
            null -> {
                JSONObject()
            }
            is Collection<*> -> { // 解析List
                val resultList: MutableList<JSONObject?> = mutableListOf()
                data.forEach {
                    AdLogger.debug("ConditionDataParser", "start parseDataObject data:$it")
                    resultList.add(parseData(it, ruleMap, template))
                    AdLogger.debug("ConditionDataParser", "end parseDataObject data:$it")
                }
                mergeJsonObjects(resultList)
            }
            else -> {
                parseData(data, ruleMap, template)
            }
        }
    }

}
