package biz.drarenor.iwc.core.restful.monitor.model

/** A board's menu entry, under the names the monitor screens use. */
typealias MenuEntity = MenuItem

/**
 * Same type as MenuItem; values pass between the names without conversion.
 */
typealias MonitorMenuItem = MenuItem

typealias MenuItem2 = MenuItem
