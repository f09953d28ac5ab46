/*
 * Type key for SignedCustomerNameInfo's bus event.
 */
package biz.drarenor.iwc.bossattraction.v3.snapshot.maintain.event.info

enum class CustomerNameType {
    SignedCustomerNameMap
}
