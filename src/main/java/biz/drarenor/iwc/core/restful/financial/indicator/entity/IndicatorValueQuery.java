package biz.drarenor.iwc.core.restful.financial.indicator.entity;

/**
 * The indicator value request body (IndicatorValueRequest) under the name the value loaders use.
 */
public class IndicatorValueQuery extends IndicatorValueRequest {
}
