/*
 * Result of the monitor menu list call, carrying a success flag and a message. Reading the payload
 * through getData or getResponse passes the stored BoardList through mergeEntries before returning
 * it, and getCached reports the success flag.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.monitor;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.monitor.model.Board;
import biz.drarenor.iwc.core.restful.monitor.model.BoardList;
import biz.drarenor.iwc.core.restful.monitor.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class GetMonitorMenuListResult extends Resource {

    private boolean success;
    private String message;

    @Override
    public Object getData() {
        return getResponse();
    }

    public GetMonitorMenuListResult(boolean success, String message) {
        super(RequestType.GetMonitorMenuListResult);
        this.success = success;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The success flag given to the constructor is what the Resource base sees as the cached
     * state.
     */
    @Override
    public boolean getCached() {
        return success;
    }

    /**
     * mergeEntries edits the list it is given in place. When super.getData() returns the same
     * stored list each time, a second call finds no B004 and returns the list as it is.
     */
    public BoardList getResponse() {
        BoardList list = (BoardList) super.getData();
        mergeEntries(list);
        return list;
    }

    /**
     * Moves the menus of board B004 into board B002 and drops B004
     */
    public void mergeEntries(BoardList list) {
        if (list == null || list.isValid()) {
            return;
        }

        // If several boards share an id, the last one seen in the loop is the one used.
        Board b2 = null, b4 = null;
        for (Board b : list.getBoards()) {
            if (b.getBoardId().equals("B002")) {
                b2 = b;
            } else if (b.getBoardId().equals("B004")) {
                b4 = b;
            }
        }

        // Both boards must be present and B004 must hold at least one menu. Otherwise the list is
        // left untouched, and a B004 with an empty menu list is kept.
        if (b2 == null || b4 == null) {
            return;
        }

        if (b4.getMenus() == null || b4.getMenus().isEmpty()) {
            return;
        }

        // A null menu list on B002 is replaced by a new ArrayList attached to the board, so addAll
        // has a target.
        List<MenuItem> items = b2.getMenus();
        if (items == null) {
            items = new ArrayList<>();
            b2.setMenus(items);
        }

        items.addAll(b4.getMenus());
        // B004's menus are appended after B002's own, in order. For example, B002 [m1] and B004
        // [m2, m3] end as B002 [m1, m2, m3], with B004 gone from the boards.
        list.getBoards().remove(b4);
    }
}
