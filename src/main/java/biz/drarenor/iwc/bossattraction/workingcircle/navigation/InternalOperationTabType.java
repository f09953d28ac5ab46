/*
 * Names the six sections the working-circle bar and its popup can select.
 */
package biz.drarenor.iwc.bossattraction.workingcircle.navigation;

public enum InternalOperationTabType {
    InternalOperation, OperatingPerformance, CompareTo, Collaboration, Monitor, FinancialWarning
}
