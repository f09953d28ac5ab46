/*
 * Shows a two-page swipeable image guide with a row of dot indicators and two buttons. onCreate
 * builds the page views, onCreateView inflates the layout, and onActivityCreated wires the pager,
 * indicators and buttons. That order means the page list exists before the adapter asks for it.
 * The close button just goes back, while the set button goes back and then posts
 * CombinedOperationSettingFragment. When the fragment is destroyed, by either path, the settings
 * flag for showing the combined operating guide is set to false.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.intro

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.appmanager.AppManagerCenter
import biz.drarenor.iwc.bossattraction.tabs.TabId
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment
import biz.drarenor.iwc.bossattraction.v3.guide.holder.OperatingGuideLayout
import biz.drarenor.iwc.bossattraction.v3.home.operation.setting.CombinedOperationSettingFragment

class OperatingGuideFragment : BaseToolbarFragment<Any>() {
    private lateinit var fragmentView: OperatingGuideLayout
    private lateinit var guideImageList: ArrayList<View>

    companion object {
        @JvmStatic
        fun newInstance(): OperatingGuideFragment {
            return OperatingGuideFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Builds the guide page views here so guideImageList is filled before setupViews and the
        // pager adapter read it.
        createLoadingDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.guide_home_operating_fragment, container, false)
        fragmentView = OperatingGuideLayout(contentView)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The flag is cleared on destroy rather than in a button handler, so it is set to false
        // however the user leaves.
        AppManagerCenter.getSettingsAppManager().setShowCombinedOperatingGuide(false)
    }

    override fun isTabVisible(): Boolean {
        return true
    }

    override fun isHomeAsUpEnabled(): Boolean {
        return true
    }

    override fun getTabId(): TabId? {
        return null
    }

    override fun getTab(): Any? {
        return null
    }

    private fun createLoadingDialog() {
        guideImageList = ArrayList()
        guideImageList.add(createGuideImage(R.mipmap.demo_home_internal_operating_01))
        guideImageList.add(createGuideImage(R.mipmap.demo_home_internal_operating_02))
    }

    /**
     * Each page is a full-size vertical LinearLayout holding one ImageView, so the pager gets a
     * plain container per image.
     */
    private fun createGuideImage(resId: Int): View {
        val linearLayout = LinearLayout(activity)
        linearLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        linearLayout.orientation = LinearLayout.VERTICAL

        val imageView = ImageView(activity)
        imageView.setImageResource(resId)
        linearLayout.addView(imageView)

        return linearLayout
    }

    private fun setupViews() {
        setupViewPager()

        addIndicators()

        setupButtons()
    }

    private fun setupViewPager() {
        fragmentView.viewPager.adapter = createPagerAdapter()
        // Only onPageSelected does any work. It checks the radio button at the same index, so
        // indicator order must match page order.
        fragmentView.viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                (fragmentView.pageRadioGroup.getChildAt(position) as RadioButton).isChecked = true
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun createPagerAdapter(): PagerAdapter {
        return object : PagerAdapter() {
            /**
             * Each page view serves as its own key, because instantiateItem returns the view, so
             * an identity comparison is enough.
             */
            override fun isViewFromObject(view: View, anyObject: Any) = view === anyObject

            override fun getCount(): Int {
                return guideImageList.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = guideImageList[position]
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, anyObject: Any) {
                // Removing the stored view detaches it from the container. A View can have only
                // one parent, so adding it again when the page comes back would fail without this.
                container.removeView(guideImageList[position])
            }
        }
    }

    /**
     * Adds one indicator per page and checks the first to match the pager's starting page. It
     * needs at least one page, since getChildAt(0) is cast without a null check.
     */
    private fun addIndicators() {
        (0 until guideImageList.size).forEach { _ -> fragmentView.pageRadioGroup.addView(createIndicator()) }
        (fragmentView.pageRadioGroup.getChildAt(0) as RadioButton).isChecked = true
    }

    private fun createIndicator(): RadioButton {
        val indicator = RadioButton(activity)
        indicator.layoutParams = RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        indicator.setButtonDrawable(R.drawable.radio_button_selector_halo_white_12dp)
        // Disabled so taps cannot change the selection; the indicators only follow page swipes
        // through onPageSelected.
        indicator.isEnabled = false
        val padding = resources.getDimension(R.dimen.padding_small).toInt()
        indicator.setPadding(padding, padding, padding, padding)

        return indicator
    }

    private fun setupButtons() {
        fragmentView.closeText.setOnClickListener { goBack() }
        fragmentView.setText.setOnClickListener {
            goBack()
            postFragmentEvent(CombinedOperationSettingFragment.newInstance())
        }
    }

}
