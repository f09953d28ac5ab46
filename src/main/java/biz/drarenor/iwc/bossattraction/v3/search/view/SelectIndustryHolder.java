/*
 * Looks up the tab bar and the list of the select-by-industry layout once by id. The casts throw
 * if those ids name views of another type.
 */
package biz.drarenor.iwc.bossattraction.v3.search.view;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;

public class SelectIndustryHolder {
    public TabLayout tabLayout;
    public RecyclerView recyclerView;

    public SelectIndustryHolder(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.selectCompanyByIndustry_tabLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.selectCompanyByIndustry_recyclerView);
    }
}
