/*
 * Fixed set of report time ranges, from the current year back to the last five years.
 */
package biz.drarenor.iwc.bossattraction.controller.company;

public enum ReportPeriod {
    ThisYear, LastYear, LastTwoYear, LastThreeYear, LastFiveYear
}
