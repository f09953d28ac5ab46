/*
 * Carries a clicked group's id as a bus value tagged CombinedOperationGroupClick.
 */
package biz.drarenor.iwc.bossattraction.v3.operation

import biz.drarenor.iwc.bossattraction.bus.ValueHolder

class GroupClickEvent(val groupId: String) : ValueHolder<Any>(OperationEventType.CombinedOperationGroupClick)
