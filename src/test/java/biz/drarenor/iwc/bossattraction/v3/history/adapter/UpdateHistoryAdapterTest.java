/*
 * Binds UpdateHistoryAdapter into a real RecyclerView under Robolectric. It checks that a version
 * and its two records appear as three rows with their texts, how the dividers and the expand
 * marker depend on state, and that clicking the version row folds its records. The test also
 * checks that a full rebind keeps the fold and that a second click opens the version again.
 */
package biz.drarenor.iwc.bossattraction.v3.history.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.history.model.RecordItem;
import biz.drarenor.iwc.bossattraction.v3.history.model.VersionItem;
import biz.drarenor.iwc.bossattraction.v3.history.viewholder.RecordViewHolder;
import biz.drarenor.iwc.bossattraction.v3.history.viewholder.VersionViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateHistoryAdapterTest {

    @Test
    public void listShowsVersionWithItsRecordsAndTappingTheVersionFoldsThem() {
        // A real, set-up activity gives the RecyclerView a window to attach to and be laid out in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        UpdateHistoryAdapter adapter = new UpdateHistoryAdapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);

        VersionItem version = new VersionItem("2.1.0");
        RecordItem first = new RecordItem("Faster charts", false);
        RecordItem last = new RecordItem("New gauge", true);
        // The records are the version's children and also separate entries in the flat list passed
        // to setItems, at positions 1 and 2.
        version.addChild(first);
        version.addChild(last);
        adapter.setItems(Arrays.asList(version, first, last));
        // Running the main looper's pending work lets layout happen, so view holders exist before
        // they are looked up by position.
        shadowOf(Looper.getMainLooper()).idle();

        // Three children means every row was laid out; none was left out.
        assertEquals(3, list.getChildCount());
        VersionViewHolder versionHolder = (VersionViewHolder) list.findViewHolderForAdapterPosition(0);
        RecordViewHolder firstHolder = (RecordViewHolder) list.findViewHolderForAdapterPosition(1);
        RecordViewHolder lastHolder = (RecordViewHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals("2.1.0", text(versionHolder.itemView, R.id.updateHistoryVersion_versionTextView));
        assertEquals("Faster charts", text(firstHolder.itemView, R.id.updateHistoryRecord_recordTextView));
        assertEquals("New gauge", text(lastHolder.itemView, R.id.updateHistoryRecord_recordTextView));
        // Only a record made expanded shows its divider; an open version hides its own.
        assertEquals(View.GONE, firstHolder.itemView.findViewById(R.id.updateHistoryRecord_dividerView).getVisibility());
        assertEquals(View.VISIBLE, lastHolder.itemView.findViewById(R.id.updateHistoryRecord_dividerView).getVisibility());
        assertEquals(View.GONE, versionHolder.itemView.findViewById(R.id.updateHistoryVersion_dividerView).getVisibility());
        // A new version starts expanded, shown by its expand view being selected.
        assertTrue(versionHolder.itemView.findViewById(R.id.updateHistoryVersion_expandView).isSelected());

        versionHolder.itemView.performClick();

        // The click changes the model's expanded flag, not only the views.
        assertFalse(version.isExpanded());
        // Folded records stay in the adapter; only their root layout turns GONE.
        assertEquals(View.GONE, firstHolder.itemView.findViewById(R.id.updateHistoryRecord_rootLayout).getVisibility());
        assertEquals(View.GONE, lastHolder.itemView.findViewById(R.id.updateHistoryRecord_rootLayout).getVisibility());
        assertFalse(versionHolder.itemView.findViewById(R.id.updateHistoryVersion_expandView).isSelected());
        // A folded version shows its divider, the reverse of the expanded state above.
        assertEquals(View.VISIBLE, versionHolder.itemView.findViewById(R.id.updateHistoryVersion_dividerView).getVisibility());

        // A rebind (e.g. after a refresh) keeps the folded state.
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up again after the rebind, because the row at position 1 may now be bound to a
        // different holder.
        RecordViewHolder rebound = (RecordViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(View.GONE, rebound.itemView.findViewById(R.id.updateHistoryRecord_rootLayout).getVisibility());

        // The version holder is fetched again for the same reason before the second click, which
        // should reopen the version.
        versionHolder = (VersionViewHolder) list.findViewHolderForAdapterPosition(0);
        versionHolder.itemView.performClick();
        assertEquals(View.VISIBLE, rebound.itemView.findViewById(R.id.updateHistoryRecord_rootLayout).getVisibility());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
