/*
 * Feeds a view pager one page per PanelType in the given list, in list order, so a repeated type
 * gives separate pages. getItem creates a new operating panel, duties or management tree fragment
 * for the type at that position and returns null for any other type. getPageTitle reads the page
 * title from that type's textRes string resource.
 */
package biz.drarenor.iwc.bossattraction.v3.panel.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import biz.drarenor.iwc.bossattraction.v3.duties.state.PanelType
import biz.drarenor.iwc.bossattraction.v3.duties.fragment.DutiesFragment
import biz.drarenor.iwc.bossattraction.v3.management.tree.ManagementTreeFragment
import biz.drarenor.iwc.bossattraction.v3.monitor.fragment.operatingpanel.OperatingPanelFragment

class PanelPagerAdapter(fm: FragmentManager, private val context: Context, panelList: List<PanelType>) : FragmentPagerAdapter(fm) {
    private val panels: List<PanelType> = panelList

    override fun getItem(position: Int): Fragment? {
        return when (panels[position]) {
            PanelType.OperatingPanel -> OperatingPanelFragment.newInstance()
            PanelType.DutiesPanel -> DutiesFragment.newInstance()
            PanelType.ManagementTree -> ManagementTreeFragment.newInstance()
            else -> null
        }
    }

    override fun getCount(): Int = panels.size

    override fun getPageTitle(position: Int): CharSequence {
        return context.getString(panels[position].textRes)
    }
}
