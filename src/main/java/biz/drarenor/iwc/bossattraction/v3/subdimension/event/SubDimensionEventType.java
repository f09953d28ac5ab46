/*
 * Tags for sub-dimension bus events; SubDimensionClickEvent uses SubDimensionClick.
 */
package biz.drarenor.iwc.bossattraction.v3.subdimension.event;

public enum SubDimensionEventType {
    ContractDimensionData,
    SubDimensionClick,
}
