/*
 * Listener whose onEventReceived EventBus delivers off the main thread, per ThreadMode.BACKGROUND.
 */
package biz.drarenor.iwc.dispatcher.api;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 於背景執行接收事件
 * @param <T> 事件類別
 */
public interface BackgroundEventListener<T> extends EventListener<T> {

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    void onEventReceived(T event);

}
