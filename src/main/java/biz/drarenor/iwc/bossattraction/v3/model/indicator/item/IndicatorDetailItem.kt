/*
 * Wraps one LeveledIndicator as a child row of the grouped recycler list, drawn by
 * IndentViewHolder, and exposes its numbers through MonitorValues. The number getters read the
 * entity's strings again on every access: total comes from value, maximum from lowStandard and
 * average from target. isEnabled and isVisible report whether target and value parse as
 * BigDecimal. The caller sets colorIndex, which picks both the row background and the width
 * returned by getTextSize.
 */
package biz.drarenor.iwc.bossattraction.v3.model.indicator.item

import android.content.Context

import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.v3.duties.state.MonitorValues
import biz.drarenor.iwc.bossattraction.v3.m.viewholder.IndentViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ChildItemInfo
import biz.drarenor.iwc.core.factory_recyclerview.info.GroupItemInfo
import biz.drarenor.iwc.core.restful.monitor.model.LeveledIndicator
import biz.drarenor.iwc.core.util.NumberUtil
import biz.drarenor.iwc.core.util.DataFormatUtil
import biz.drarenor.iwc.core.util.ViewUtils

import java.math.BigDecimal

open class IndicatorDetailItem : ChildItemInfo, MonitorValues {

    /**
     * Stored as given and not read anywhere in this class.
     */
    val rootIndicatorId: String
    open val entity: LeveledIndicator

    /**
     * Starts empty and is neither read nor written here, so callers assign it.
     */
    var displayText: String = ""

    // 縮排層級 [0,1,2]
    var colorIndex: Int = 0

    /**
     * Indexed by colorIndex, and its three entries match the accepted range 0 to 2.
     */
    private val backgroundResIds = arrayOf(
        R.drawable.selector_bg_greyff,
        R.drawable.selector_bg_grey5ff,
        R.drawable.selector_bg_grey1ff)

    constructor(rootIndicatorId: String, entity: LeveledIndicator) : super() {
        this.rootIndicatorId = rootIndicatorId
        this.entity = entity
    }

    /**
     * Use this constructor when the row belongs to a group, so that the parent GroupItemInfo
     * reaches ChildItemInfo.
     */
    constructor(rootIndicatorId: String, parentViewInfo: GroupItemInfo, entity: LeveledIndicator) : super(parentViewInfo) {
        this.rootIndicatorId = rootIndicatorId
        this.entity = entity
    }

    override val total: BigDecimal
        get() = NumberUtil.getBigDecimal(entity.value)

    override val maximum: BigDecimal
        get() = NumberUtil.getBigDecimal(entity.lowStandard)

    override val average: BigDecimal
        get() = NumberUtil.getBigDecimal(entity.target)

    /**
     * The parse only tests the string and its result is discarded, so a target of "12.5" gives
     * true and "N/A" gives false.
     */
    override val isEnabled: Boolean
        get() {
            return try {
                BigDecimal(entity.target)
                true
            } catch (e: NumberFormatException) {
                false
            }
        }

    override val isVisible: Boolean
        get() {
            return try {
                BigDecimal(entity.value)
                true
            } catch (e: NumberFormatException) {
                false
            }
        }

    /**
     * When value does not parse, the raw string is used instead and the unit is appended either
     * way, e.g. value "abc" with unit "%" gives "abc%".
     */
    val formattedValueWithUnit: String
        get() {
            try {
                return DataFormatUtil.formatDecimal(BigDecimal(entity.value)) + entity.unit
            } catch (e: NumberFormatException) {
                return entity.value + entity.unit
            }
        }

    /**
     * Uses the same fallback as formattedValueWithUnit, applied to target, with the localized
     * target label and a colon in front.
     */
    fun getTargetText(context: Context): String {
        try {
            return context.getString(R.string.target_value) + ":" +
                DataFormatUtil.formatDecimal(BigDecimal(entity.target)) + entity.unit
        } catch (e: NumberFormatException) {
            return context.getString(R.string.target_value) + ":" + entity.target + entity.unit
        }
    }

    val indicatorName: String
        get() {
            return entity.indicatorName
        }

    val type: Int
        get() = entity.indicatorType

    /**
     * Returns 16dp in pixels times colorIndex, so index 0 gives 0, index 1 gives 16dp and index 2
     * gives 32dp, all in pixels.
     */
    open fun getTextSize(context: Context): Int {
        return ViewUtils.dpToPx(context, 16f) * colorIndex
    }

    open val backgroundResId: Int
        get() {
            // An index outside 0..2 returns the white color resource instead of indexing the
            // array, which would throw ArrayIndexOutOfBoundsException.
            if (colorIndex < 0 || 2 < colorIndex)
                return R.color.white
            return backgroundResIds[colorIndex]
        }

    override fun getItemClass(): Class<*> {
        return IndentViewHolder::class.java
    }
}
