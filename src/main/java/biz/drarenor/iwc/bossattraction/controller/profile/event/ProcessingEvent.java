/*
 * Bus event tagged UserAatarProcessing. AvatarViewHolder posts it with true before it handles a
 * picked image, and with false when it finishes or fails.
 */
package biz.drarenor.iwc.bossattraction.controller.profile.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class ProcessingEvent extends ValueHolder<AvatarAction> {
    private boolean processing;

    public ProcessingEvent(boolean processing){
        super(AvatarAction.UserAatarProcessing);
        this.processing = processing;
    }

    public boolean getProcessing(){
        return this.processing;
    }
}
