/*
 * Looks up the list and the tab bar of the favorite company settings layout once by id. Either
 * field is null if the inflated view has no view with that id.
 */
package biz.drarenor.iwc.bossattraction.v3.search.view;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;

public class FavoriteCompanySettingHolder {
    public RecyclerView recyclerView;
    public TabLayout tabLayout;

    public FavoriteCompanySettingHolder(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.favoriteCompanySetting_recyclerView);
        tabLayout = (TabLayout) view.findViewById(R.id.favoriteCompanySetting_tabLayout);
    }
}
