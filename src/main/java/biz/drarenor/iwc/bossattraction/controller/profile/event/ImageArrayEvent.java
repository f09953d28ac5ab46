/*
 * Bus event tagged TransferImageArray that carries the compressed avatar bytes AvatarViewHolder
 * produces.
 */
package biz.drarenor.iwc.bossattraction.controller.profile.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class ImageArrayEvent extends ValueHolder<AvatarAction> {
    /**
     * Kept as given, with no copy made here.
     */
    private byte[] imageArray;

    public ImageArrayEvent(byte[] imageArray){
        super(AvatarAction.TransferImageArray);
        this.imageArray = imageArray;
    }

    public byte[] getImageArray(){
        return this.imageArray;
    }
}
