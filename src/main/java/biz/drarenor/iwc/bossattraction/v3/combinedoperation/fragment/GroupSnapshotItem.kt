/*
 * Holds one group's figures for the combined-operation summary as strings, exposing value, target
 * and timestamp to EntrySummary callers through getName2, getCode and getUpdateTime.
 */
package biz.drarenor.iwc.bossattraction.v3.combinedoperation.fragment

import biz.drarenor.iwc.core.restful.financial.snapshot.entry.EntrySummary

/**
 * 各group的snapshot summary
 */

class GroupSnapshotItem : EntrySummary{

    var groupUuid: String = ""
    var groupName: String = ""
    var currencyCode: String = ""
    var color: Int = 0
    /**
     * Decimal text converted into the base currency, or "-" when the source amount could not be
     * parsed.
     */
    var value: String = ""
    var target: String = ""
    var timestamp: Long = 0

    override fun getName2(): String {
        return value
    }

    override fun getCode(): String {
        return target
    }

    override fun getUpdateTime(): Long {
        return timestamp
    }
}
