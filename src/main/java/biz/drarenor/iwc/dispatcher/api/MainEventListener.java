/*
 * Listener whose onEventReceived EventBus delivers on the Android main thread, per
 * ThreadMode.MAIN.
 */
package biz.drarenor.iwc.dispatcher.api;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 於主執行緒接收事件
 * @param <T> 事件類別
 */
public interface MainEventListener<T> extends EventListener<T> {

    @Subscribe(threadMode = ThreadMode.MAIN)
    void onEventReceived(T event);

}
