/*
 * Shows a fixed web-introduction screen with up navigation and no tab identity. onCreateView
 * inflates one layout into contentView; no arguments are read and no listeners are attached.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.tabs.TabId
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment

class WebIntroFragment : BaseToolbarFragment<Any>() {

    override fun isTabVisible(): Boolean {
        return true
    }

    override fun isHomeAsUpEnabled(): Boolean {
        return true
    }

    companion object {

        /**
         * The annotation lets Java callers write WebIntroFragment.newInstance() without going
         * through Companion.
         */
        @JvmStatic
        fun newInstance(): WebIntroFragment {
            return WebIntroFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.web_introduce_fragment, container, false)
        return contentView
    }

    override fun getTabId(): TabId? {
        return null
    }

    override fun getTab(): Any? {
        return null
    }
}
