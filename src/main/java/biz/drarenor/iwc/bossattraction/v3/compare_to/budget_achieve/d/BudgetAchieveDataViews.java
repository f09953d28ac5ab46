/*
 * Holds four text views for a month label, an actual value, a budget value and a reach rate,
 * looked up once by id under the given root. An id that is absent from the root leaves its field
 * null.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.d;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class BudgetAchieveDataViews {

  public TextView monthTextView;
  public TextView actualValueTextView;
  public TextView budgetValueTextView;
  public TextView reachRateTextView;

  public BudgetAchieveDataViews(View rootView) {

    monthTextView = (TextView) rootView.findViewById(R.id.budgetAchieveData_monthTextView);
    actualValueTextView = (TextView) rootView.findViewById(R.id.budgetAchieveData_actualValueTextView);
    budgetValueTextView = (TextView) rootView.findViewById(R.id.budgetAchieveData_budgetValueTextView);
    reachRateTextView = (TextView) rootView.findViewById(R.id.budgetAchieveData_reachRateTextView);
  }
}
