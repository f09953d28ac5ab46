/*
 * Empty class with no fields or methods, so its instances hold no state.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.support;

public class Placeholder {

}
