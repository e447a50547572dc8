/*
 * Checks one condition rule by fetching data for the given value from the outer scope's owner.
 * When that data is valid and rules exist for the key, it parses the data against those rules and
 * reports the result.
 */
package com.kwai.network.core

class ConditionRuleScript(name: String, reuseCount: Int, private val outerScope : ConditionScope) : ScriptBase(name, reuseCount) {

    override fun evaluate(env: ScriptEnv?, value: Any?, key: Any?): Any? {
        // A key or value that is not a String becomes an empty string.
        return runConditionCheck(key as? String ?: "", value as? String ?: "")
    }

    private fun runConditionCheck(key: String, value: String): Int {
        val self = outerScope.owner

        val data = self.fetch(value, true)
        if (self.isInvalid(data)) {
            return 1  // 没有数值直接return,原点值跟rule没有数据则直接return
        }
        val checkPointRuleMap = self.commonRules?.get(key) ?: return 0
        Logger2.logInfo("ConditionScript", "start parseData")
        val reportData =
            ConditionDataParser(self.reportCallback, self.commonRules).parseDataObjects(data, checkPointRuleMap)
        ConditionReporter.report(self.target, reportData)
        Logger2.logInfo("ConditionScript", "end parseData")
        return 0
    }
}
