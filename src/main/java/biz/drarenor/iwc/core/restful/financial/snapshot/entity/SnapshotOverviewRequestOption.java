package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

/**
 * The month and year of a snapshot overview query (SnapshotOverviewRequest), under the name the
 * overview cache uses.
 */
public class SnapshotOverviewRequestOption extends SnapshotOverviewRequest {
}
