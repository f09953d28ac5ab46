/*
 * Inflates the monitor screen's gauge item through its holder and lays the gauge out at 600 by 400
 * before each test. Each test sets an entry list and a percent, draws the gauge to a canvas whose
 * legacy shadow records lines and text, and then counts drawn lines per paint colour and lists the
 * drawn strings. The expected counts come from splitting 101 scale notches at the entries' values,
 * with the last value as the top of the scale. The test also checks the pointer image's rotation.
 */
package biz.drarenor.iwc.bossattraction.chart.gauge_chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.monitor.indicator.view.MonitorIndicatorChartHolder;

import org.junit.Before;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The monitor screen's gauge (its layout and holder), given entries as the gauge holder gives them:
 * minimum, average, maximum, maximum deviation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class GaugeChartTest {

    private Activity activity;
    private MonitorIndicatorChartHolder holder;

    @Before
    public void setUp() {
        // The activity is kept so the second test can read the grey colour from its resources.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.monitor_indicator_chart_item, null);
        holder = new MonitorIndicatorChartHolder(root);
        holder.gaugeView.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        holder.gaugeView.layout(0, 0, 600, 400);
    }

    @Test
    public void gaugeDrawsItsBandsAndScaleAndTurnsThePointerToThePercent() {
        GaugeChart gauge = holder.gaugeView;
        // The gauge gets a mutable ArrayList copy of the fixed-size Arrays.asList result.
        gauge.setEntryList(new ArrayList<>(Arrays.asList(
                new GaugeEntry(new BigDecimal("0"), Color.RED),
                new GaugeEntry(new BigDecimal("60"), Color.RED),
                new GaugeEntry(new BigDecimal("90"), Color.YELLOW),
                new GaugeEntry(new BigDecimal("120"), Color.GREEN))));
        gauge.setPercent(new BigDecimal("50"));

        ShadowLegacyCanvas canvas = draw(gauge);

        // 101 scale notches: up to 60 (half the scale) red, to 90 yellow, the rest green.
        Map<Integer, Integer> notches = lineColors(canvas);
        // With a 120 scale, each of the 101 notches spans 1.2: notches 0 to 50 reach 60 (51 red),
        // 51 to 75 reach 90 (25 yellow), and 76 to 100 (25 green).
        assertEquals(51, (int) notches.get(Color.RED));
        assertEquals(25, (int) notches.get(Color.YELLOW));
        assertEquals(25, (int) notches.get(Color.GREEN));
        // Six labels, at each fifth of the scale.
        assertEquals(Arrays.asList("0", "24.00", "48.00", "72.00", "96.00", "120.00"), texts(canvas));
        // The pointer image turns with the percent: 50 % is half of the 257 degree sweep.
        assertEquals(245f, holder.pointer.getRotation(), 0.001f);
        // BigDecimal equals also compares scale; both sides have scale 0 here.
        assertEquals(new BigDecimal("50"), gauge.getPercent());
    }

    @Test
    public void gaugeWithoutEntriesDrawsAGreyScaleWithoutLabels() {
        GaugeChart gauge = holder.gaugeView;
        gauge.setEntryList(new ArrayList<GaugeEntry>());
        gauge.setPercent(BigDecimal.ZERO);

        ShadowLegacyCanvas canvas = draw(gauge);

        // The colour is read from resources so the test matches the value the gauge resolves.
        int grey = activity.getResources().getColor(R.color.mainColor_greyBA);
        assertEquals(Integer.valueOf(101), lineColors(canvas).get(grey));
        // Each lineColors call rereads the same recorded history, so both calls see the same
        // counts.
        assertEquals(1, lineColors(canvas).size());
        assertTrue(texts(canvas).isEmpty());
        // The expected rotation is whatever gauge.a returns for 0.
        assertEquals(gauge.a(0f), holder.pointer.getRotation(), 0.001f);
    }

    private static ShadowLegacyCanvas draw(View view) {
        // A zero width or height would make createBitmap throw, which is why setUp lays the gauge
        // out first.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return Shadow.extract(canvas);
    }

    private static Map<Integer, Integer> lineColors(ShadowLegacyCanvas canvas) {
        Map<Integer, Integer> counts = new HashMap<>();
        for (int i = 0; i < canvas.getLinePaintHistoryCount(); i++) {
            int color = canvas.getDrawnLine(i).paint.getColor();
            // Adds one to the colour's count, starting at 1 the first time that colour appears.
            counts.put(color, counts.containsKey(color) ? counts.get(color) + 1 : 1);
        }
        return counts;
    }

    private static List<String> texts(ShadowLegacyCanvas canvas) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.add(canvas.getDrawnTextEvent(i).text);
        }
        return texts;
    }
}
