package biz.drarenor.iwc.core.util

import java.math.BigDecimal

/**
 * Extension forms of DisplayFormat's formats for the Kotlin screens.
 */

/** The amount in thousands. */
fun BigDecimal.formatAutoUnit(): String = DisplayFormat.formatAutoUnit(this)

/** Grouped, without decimals. */
fun BigDecimal.formatCurrency(): String = DisplayFormat.formatCurrency(this)

/**
 * The number itself; a missing value gives "-". Its caller (an idle item's days) hands it a count of
 * days: it read that count as milliseconds since 1970, so 95 days showed "1970/01/01".
 */
fun Int?.formatDateOrDash(): String = this?.toString() ?: "-"

fun Long?.formatDateOrDash(): String = DisplayFormat.formatDateOrDash(this)
