package biz.drarenor.iwc.bossattraction.widget;

/**
 * Another name for DialogFactory, used where only the upgrade prompt
 * (createUpgradeDialog) is needed.
 */
public class UpgradeDialog extends DialogFactory {
}
