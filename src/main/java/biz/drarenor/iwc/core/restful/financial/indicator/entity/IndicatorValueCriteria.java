package biz.drarenor.iwc.core.restful.financial.indicator.entity;

/**
 * The indicator value request body (IndicatorValueRequest) as the app's value requests build it.
 */
public class IndicatorValueCriteria extends IndicatorValueQuery {
}
