/*
 * Bus event, tagged ReceivableCustomerName, carrying a set of receivable customer names.
 */
package biz.drarenor.iwc.bossattraction.v3.snapshot.receivable.event.info

import biz.drarenor.iwc.bossattraction.bus.BusEvent
import biz.drarenor.iwc.bossattraction.v3.receivable.event.ReceivableEventType

class ReceivableCustomerNameInfo(
        val customerNameSet: Set<String> ):
        BusEvent<Any>(ReceivableEventType.ReceivableCustomerName)
