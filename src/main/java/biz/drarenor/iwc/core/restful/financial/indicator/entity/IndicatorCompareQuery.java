package biz.drarenor.iwc.core.restful.financial.indicator.entity;

/**
 * The company comparison request body (IndicatorQuery) under the name the compare requests use.
 */
public class IndicatorCompareQuery extends IndicatorQuery {
}
