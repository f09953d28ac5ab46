package biz.drarenor.iwc.core.util

import java.math.BigDecimal

/**
 * Extension forms of DisplayFormat's formats for the Kotlin screens.
 */

/** The amount in thousands. */
fun BigDecimal.formatAutoUnit(): String = DisplayFormat.formatAutoUnit(this)

/** Grouped, without decimals. */
fun BigDecimal.formatCurrency(): String = DisplayFormat.formatCurrency(this)

/** The number itself (an idle item's count of days); a missing value gives "-". */
fun Int?.formatDateOrDash(): String = this?.toString() ?: "-"

/**
 * Unlike the Int form above, the text for a value or for null comes from
 * DisplayFormat.formatDateOrDash.
 */
fun Long?.formatDateOrDash(): String = DisplayFormat.formatDateOrDash(this)
