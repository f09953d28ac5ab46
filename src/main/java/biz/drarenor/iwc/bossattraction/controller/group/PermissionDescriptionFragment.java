/*
 * Static toolbar screen whose title is the permission_description string and whose body is the
 * role_description_fragment layout; it reads no arguments and loads no data.
 */
package biz.drarenor.iwc.bossattraction.controller.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.BaseToolbarFragment;

public class PermissionDescriptionFragment extends BaseToolbarFragment {

    public static PermissionDescriptionFragment newInstance() {
        // An empty bundle is still set, so getArguments returns non-null.
        Bundle args = new Bundle();

        PermissionDescriptionFragment fragment = new PermissionDescriptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        // Reads the inherited activity field, so the title can only be built while that field is
        // set.
        return activity.getString(R.string.permission_description);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.role_description_fragment, container, false);
        return contentView;
    }
}
