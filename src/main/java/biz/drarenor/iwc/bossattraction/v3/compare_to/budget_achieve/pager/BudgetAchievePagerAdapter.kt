/*
 * Gives a ViewPager one BudgetAchieveChildFragment per entry of pageList. Callers set pageDataMap
 * (keyed by each type's code) and errorType. getItem builds new fragments from those values, and
 * instantiateItem pushes the current map entry into each fragment it returns, including one the
 * FragmentManager still holds, so reused pages show fresh data after notifyDataSetChanged.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.pager

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.AppApplication
import biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.BudgetAchieveType
import biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.fragment.BudgetAchieveChildFragment
import biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.viewinof.kotlin.BudgetAchieveDataInfo
import biz.drarenor.iwc.core.restful.RestErrorType

class BudgetAchievePagerAdapter(fm: FragmentManager, private val pageList: List<BudgetAchieveType>) : FragmentPagerAdapter(fm){

    var pageDataMap: HashMap<String, ArrayList<BudgetAchieveDataInfo>> = HashMap()
    var errorType: RestErrorType = RestErrorType.EMPTY
    private var title: String? = ""

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as BudgetAchieveChildFragment

        // A code with no map entry passes null, which a non-error page fails on when it draws.
        fragment.setPageData(pageList[position], pageDataMap[pageList[position].code])

        return fragment
    }

    override fun getItem(position: Int): Fragment {
        if(pageList[position] == BudgetAchieveType.ErrorPageType) {
            return BudgetAchieveChildFragment.newErrorInstance(pageList[position], errorType)
        }

        return BudgetAchieveChildFragment.newInstance(pageList[position], pageDataMap[pageList[position].code] )
    }

    override fun getCount(): Int {
        return pageList.size
    }

    /**
     * The error page id carries errorType, so a changed errorType gets a new error page from getItem.
     * Its ids lie above any page position, so an error never reuses a data page of the same pager.
     */
    override fun getItemId(position: Int): Long {
        if(pageList[position] == BudgetAchieveType.ErrorPageType) {
            return Int.MAX_VALUE.toLong() + errorType.ordinal
        }
        return position.toLong()
    }

    override fun getPageTitle(position: Int): CharSequence {
        return AppApplication.getAppContext().getString(pageList[position].labelResId)
    }

    /**
     * POSITION_NONE makes the pager re-instantiate every page on notifyDataSetChanged, which is
     * what routes new data through instantiateItem.
     */
    override fun getItemPosition(item: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
