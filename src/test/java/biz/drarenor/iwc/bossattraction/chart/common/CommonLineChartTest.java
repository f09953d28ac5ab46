/*
 * Builds the currency screen's history chart from its inflated layout and holder, and wires it as
 * that screen does: touch listener, marker drawn on top, and date axis formatter. It then feeds in
 * three dated entries and lays the chart out at 600 by 400, which has to happen before any drawing
 * or pixel conversion. drawnTexts renders the chart to a canvas whose legacy shadow records each
 * drawText call, and tap sends a down and up pair at a pixel position. The listener appends one
 * element per callback, so the list shows the selections in tap order.
 */
package biz.drarenor.iwc.bossattraction.chart.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.chart.StockMarkerView;
import biz.drarenor.iwc.bossattraction.chart.common.axis.AxisValueFormatter;
import biz.drarenor.iwc.bossattraction.chart.common.entry.CommonEntry;
import biz.drarenor.iwc.bossattraction.chart.common.touch.ChartTouchListener;
import biz.drarenor.iwc.bossattraction.controller.currency.holder.CurrencyDetailHolder;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The currency screen's history chart (its layout and holder), set up as that screen sets it up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CommonLineChartTest {

    @Test
    public void chartDrawsItsDatesAndATapHandsOnTheEntryThatTheMarkerThenShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null parent inflates the layout detached, so nothing is attached to the activity's
        // window.
        View root = LayoutInflater.from(activity).inflate(R.layout.currency_content_fragment, null);
        // The holder supplies the chart, so the test uses the view from the real layout and not
        // one built by hand.
        CommonLineChart chart = new CurrencyDetailHolder(root).historyChart;
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setOnTouchListener(new ChartTouchListener(chart));
        StockMarkerView marker = new StockMarkerView(activity, chart);
        chart.setMarker(marker);
        chart.setMarkerViewOnTop(true);
        chart.getXAxis().setValueFormatter(new AxisValueFormatter(chart));
        // Each callback adds one element: the selected entry on selection, or null when the
        // selection is cleared.
        final List<Entry> selected = new ArrayList<>();
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                selected.add(e);
            }

            @Override
            public void onNothingSelected() {
                selected.add(null);
            }
        });

        // The x values 0, 1 and 2 each carry a date string as entry data, and the test expects the
        // axis to draw those strings as labels.
        List<Entry> values = Arrays.<Entry>asList(
                new CommonEntry(0, new BigDecimal("0.2123"), "03/01"),
                new CommonEntry(1, new BigDecimal("0.2145"), "03/02"),
                new CommonEntry(2, new BigDecimal("0.2131"), "03/03"));
        LineData data = new LineData(new LineDataSet(values, "Days"));
        // Turning values off keeps point numbers out of the drawn text; containsAll still allows y
        // axis labels among them.
        data.setDrawValues(false);
        chart.setData(data);
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 400);

        List<String> drawn = drawnTexts(chart);
        // The drawn list is the failure message, so a failing run shows what was actually drawn.
        assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList("03/01", "03/02", "03/03")));
        assertEquals(3, chart.getData().getEntryCount());

        // Maps the second entry's data point (1, 0.2145) to pixels through the left-axis
        // transformer, so the tap hits that entry whatever axis range the chart picked.
        float x = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelX(1f);
        float y = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelY(0.2145f);
        tap(chart, x, y);

        assertEquals(1, selected.size());
        // getData returns the date string the entry was built with.
        assertEquals("03/02", selected.get(0).getData());
        assertEquals(new BigDecimal("0.2145"), ((CommonEntry) selected.get(0)).getAmount());
        // Draws again so the marker refreshes its texts for the highlighted entry before they are
        // read; the returned list is not used.
        drawnTexts(chart);
        // The price shows the amount with its four decimal places as given.
        assertEquals("0.2145", text(marker, R.id.chartview_stock_markerview_textview_price));
        assertEquals("03/02", text(marker, R.id.chartview_stock_markerview_textview_date));

        // Tapping the same point again clears the selection.
        tap(chart, x, y);
        assertEquals(2, selected.size());
        assertNull(selected.get(1));
    }

    private static List<String> drawnTexts(View view) {
        // The bitmap matches the laid-out size; createBitmap rejects a zero width or height, so
        // layout has to come first.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        List<String> texts = new ArrayList<>();
        // Text events come back in the order they were drawn.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    private static void tap(View view, float x, float y) {
        // Both events share one down time and the up follows 50 ms later, so the pair reads as a
        // short tap rather than a drag.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // The events are returned to the pool only after both are dispatched.
        down.recycle();
        up.recycle();
    }

    private static String text(View root, int id) {
        // The cast assumes the id names a TextView inside the given root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
