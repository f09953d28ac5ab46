/*
 * Grid cell model for one GroupSnapshot, rendered by a ProgressViewHolder. It records the snapshot
 * kind and its row, column and level positions. All text and percent values come from a
 * SnapshotFormatter built once from the snapshot in the constructor.
 */
package biz.drarenor.iwc.bossattraction.v3.items2;

import biz.drarenor.iwc.bossattraction.network.model.usersetting.SnapshotType;
import biz.drarenor.iwc.bossattraction.v3.snapshot.format.SnapshotFormatter;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.viewholder.ProgressViewHolder;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.GroupSnapshot;

public class SnapshotItem implements ItemInfo {
    private SnapshotType kind;
    private int row;
    private int column;
    private int level;
    private GroupSnapshot snapshot;
    private SnapshotFormatter snapshotHelper;


    public SnapshotItem(SnapshotType kind, int row, int column, int level, GroupSnapshot snapshot) {
        this.kind = kind;
        this.row = row;
        this.column = column;
        this.level = level;
        this.snapshot = snapshot;
        // The formatter is created once here and reused by every getter, so the item always
        // reflects the snapshot it was built with.
        this.snapshotHelper = new SnapshotFormatter(snapshot);
    }

    @Override
    public Class<?> getItemClass() {
        return ProgressViewHolder.class;
    }


    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getLevel() {
        return level;
    }

    public SnapshotType getKind() {
        return kind;
    }

    public int getPercentValue() {
        // The progress amount is an int percent taken from the formatter's ratio.
        return snapshotHelper.getRatioPercent();
    }


    public String getLabel() {
        // The label is the ratio text. The title and subtitle below are the formatter's value and
        // target strings.
        return snapshotHelper.getRatioText();
    }

    public String getTitle() {
        return snapshotHelper.getValue();
    }

    public String getSubtitle() {
        return snapshotHelper.getTarget();
    }

}
