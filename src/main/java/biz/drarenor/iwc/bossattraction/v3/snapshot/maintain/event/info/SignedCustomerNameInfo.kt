/*
 * Bus event, tagged SignedCustomerNameMap, carrying sets of customer names keyed by integer.
 */
package biz.drarenor.iwc.bossattraction.v3.snapshot.maintain.event.info

import biz.drarenor.iwc.bossattraction.bus.BusEvent

class SignedCustomerNameInfo(
        val customerNameMap: Map<Int, Set<String>>
) : BusEvent<Any>(CustomerNameType.SignedCustomerNameMap)
