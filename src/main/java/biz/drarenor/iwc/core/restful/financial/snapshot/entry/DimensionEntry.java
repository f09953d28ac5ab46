package biz.drarenor.iwc.core.restful.financial.snapshot.entry;

/**
 * One entry of a snapshot's dimension (a store, a day, a customer ...): its name and its amount,
 * which getCode returns as text.
 */
public interface DimensionEntry extends PeriodDetail {
}
