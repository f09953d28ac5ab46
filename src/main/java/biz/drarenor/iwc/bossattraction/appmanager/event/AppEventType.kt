package biz.drarenor.iwc.bossattraction.appmanager.event

/**
 * The app-wide event types under a name that does not clash with the screens' own EventType.
 */
typealias AppEventType = EventType
