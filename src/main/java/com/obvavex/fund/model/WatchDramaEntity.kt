/*
 * Measures watch progress against steps laid end to end: each method sums the earlier timeSection
 * values and compares completeTime, the only mutable field, with those boundaries, so calls need
 * no order.
 */
package com.obvavex.fund.model

import androidx.annotation.Keep

import com.obvavex.base.model.IEntity

@Keep
data class WatchDramaEntity(
    val seconds: Int = 0,
    val round: Int = 0,
    val totalTime: Int,
    var completeTime: Int,
    val steps: List<WatchStepEntity>
    ) : IEntity {
    /**
     * True only when completeTime reaches the end of step index; with sections [10,20] and
     * completeTime 25, index 0 is true and index 1 is false because it needs 30.
     */
    fun completeStep(index: Int): Boolean {
        if (index >= steps.size) {
            return false
        }
        if (index == 0) {
            if (completeTime < steps[index].timeSection) {
                return false
            }
        } else {
            var lastEndTime = 0
            for (step in steps.subList(0, index)) {
                lastEndTime += step.timeSection
            }
            if (completeTime < lastEndTime + steps[index].timeSection) {
                return false
            }
        }
        return true
    }

    fun getCompleteNumber(): Int {
        // Scans from all steps down to none and returns the largest count whose cumulative end has
        // been reached; with [10,20] and 25, i=2 needs 30 and fails, so it returns 1.
        for (i in steps.size downTo 0) {
            var lastEndTime = 0
            for (step in steps.subList(0, i)) {
                lastEndTime += step.timeSection
            }
            if (completeTime >= lastEndTime) {
                return i
            }
        }
        return 0
    }

    /**
     * Gives the time spent inside step index, capped at its timeSection; with [10,20] and 25,
     * index 1 gives 25-10=15.
     */
    fun getCompleteStepTime(index: Int): Int {
        if (index >= steps.size) {
            return 0
        }
        if (index == 0) {
            return if (completeTime >= steps[index].timeSection) {
                steps[index].timeSection
            } else {
                completeTime
            }
        } else {
            var lastEndTime = 0
            for (step in steps.subList(0, index)) {
                lastEndTime += step.timeSection
            }
            if (completeTime >= lastEndTime + steps[index].timeSection) {
                return steps[index].timeSection
            } else if (completeTime <= lastEndTime) {
                return 0
            }
            return completeTime - lastEndTime
        }
    }

}
