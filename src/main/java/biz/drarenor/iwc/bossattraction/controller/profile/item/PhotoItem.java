/*
 * Avatar row model with view type 1. It reads the photo URL and the photo timestamp from the
 * wrapped account on each call, so it holds no copy of either.
 */
package biz.drarenor.iwc.bossattraction.controller.profile.item;

import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;

public class PhotoItem implements ItemInfo {
    private AccountInfo user;

    public PhotoItem(AccountInfo accountInfo) {
        this.user = accountInfo;
    }

    /**
     * The account passed to the constructor must not be null, because it is dereferenced here
     * without a check.
     */
    public String getAvatarUrl() {
        return user.getPhoto();
    }

    public long getUpdateTime() {
        return user.getPhotoTimeStamp();
    }

    @Override
    public int getItemViewType() {
        return 1;
    }
}
