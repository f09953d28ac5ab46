package biz.drarenor.iwc.bossattraction.bus;

/**
 * Another name for HolderRegistry: getSharedHolder and getInstance give the same shared dispatcher.
 */
public class MobileAppAsyncApi extends HolderRegistry {
}
