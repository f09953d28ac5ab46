/*
 * Arc gauge whose 139 notches and stroke are coloured from a 140-slot array built from an
 * ascending list of GaugeEntry thresholds. setEntryList takes the first and last entries as
 * minimum and maximum. From them it writes six text tokens and paints each entry's share of slots
 * 21..121 in its colour, or falls back to the default palette when the list is null or empty. A
 * draw listener hides notches outside 20..120 and gives every 20th one larger d and c values. It
 * also sets each token's painter colour from the slot under it. setPercent turns a percentage into
 * a rotation for a separate pointer ImageView, and copier creation is redirected to GaugeCopier.
 */
package biz.drarenor.iwc.bossattraction.chart.gauge_chart;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.chart.support.BigDecimalFormatter;
import biz.drarenor.iwc.core.util.ViewUtils;

import com.sccomponents.gauges.ScArcGauge;
import com.sccomponents.gauges.ScCopier;
import com.sccomponents.gauges.ScGauge;
import com.sccomponents.gauges.ScNotches;
import com.sccomponents.gauges.ScPointer;
import com.sccomponents.gauges.ScWriter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class GaugeChart extends ScArcGauge {
    private List<GaugeEntry> entryList = new ArrayList<>();
    private int defaultColorRes = R.color.mainColor_greyBA;
    /**
     * Indexed by notch number plus one, so notch 20 reads slot 21 and notch 120 reads slot 121.
     */
    private int[] colors = new int[140];
    private BigDecimalFormatter textFormatter;
    private BigDecimal percent;
    /**
     * Rotated by setPercent; it is not drawn by the gauge itself.
     */
    private ImageView pointer;

    public GaugeChart(Context context) {
        super(context);

        initGauge();
    }

    public GaugeChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        initGauge();
    }

    public GaugeChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initGauge();
    }

    private void initGauge() {
        setStrokeColorsMode(com.sccomponents.gauges.a_2.a_3.SOLID);
        // Only notches 20..120 stay visible, which gives 101 notches matching the 101 slots that
        // buildColorStops can colour.
        setNotches(139);
        setNotchesLength(ViewUtils.dpToPx(getContext(), 4F));
        setNotchesSize(ViewUtils.dpToPx(getContext(), 1F));
        setNotchesColorsMode(com.sccomponents.gauges.a_2.a_3.SOLID);
        setNotchesPosition(ScNotches.b.INSIDE);
        setTextPosition(ScWriter.d.INSIDE);
        setTextSize(ViewUtils.dpToPx(getContext(), 12F));

        initDrawListener();
        initEventListener();
    }

    // Replaces the default copier with GaugeCopier.
    @Override
    public com.sccomponents.gauges.a_2 a(Class<?> clazz) {
        if (ScCopier.class == clazz) {
            return super.a(GaugeCopier.class);
        }
        return super.a(clazz);
    }

    private void initDrawListener() {
        setOnDrawListener(new ScGauge.a_2() {
            @Override
            public void a(ScCopier.a_2 copierInfo) {
            }

            @Override
            public void a(ScWriter.c tokenInfo) {
                // tokens[0] is never filled, so a token whose c is below 1 has i cleared.
                if (tokenInfo.c < 1) {
                    tokenInfo.i = false;
                }

                tokenInfo.e -= ViewUtils.dpToPx(getContext(), 36F);

                // Token c maps to slot c*20+1: tokens 1..6 read slots 21, 41, ..., 121, the same
                // slots as notches 20, 40, ..., 120.
                int notchIndex = tokenInfo.c * 20 + 1;
                tokenInfo.a.getPainter().setColor(colors[notchIndex]);
                tokenInfo.j.y = ViewUtils.dpToPx(getContext(), 14F);
            }

            @Override
            public void a(ScPointer.b pointerInfo) {
            }

            @Override
            public void a(ScNotches.a_2 notchInfo) {
                // Notch g reads slot g+1, so the visible range 20..120 uses exactly slots 21..121.
                if (notchInfo.g >= 20 && notchInfo.g <= 120) {
                    notchInfo.e = colors[notchInfo.g + 1];
                    notchInfo.i = ViewUtils.dpToPx(getContext(), 6F);

                    // The multiples of 20 in range (20, 40, ..., 120) are the notches under the
                    // six tokens.
                    if (notchInfo.g == 20 || notchInfo.g % 20 == 0) {
                        notchInfo.d = ViewUtils.dpToPx(getContext(), 10F);
                        notchInfo.c = ViewUtils.dpToPx(getContext(), 2F);
                    }
                } else {
                    notchInfo.k = false;
                }
            }
        });
    }

    private void initEventListener() {
        setOnEventListener(new ScGauge.b() {
            @Override
            public void a(float startValue, float endValue) {

            }
        });
    }

    public BigDecimalFormatter getTextFormatter() {
        return textFormatter;
    }

    public void setTextFormatter(BigDecimalFormatter textFormatter) {
        this.textFormatter = textFormatter;
    }

    public BigDecimal getPercent() {
        return percent;
    }

    public void setPercent(BigDecimal percent) {
        this.percent = percent;

        if (pointer != null) {
            // Rotation is applied only when a pointer is already set, so call setPointer before
            // setPercent; percent must then be non-null.
            pointer.setRotation(a(percent.floatValue()));
        }
    }

    // Maps a percentage to the pointer rotation in degrees.
    @Override
    public float a(float re) {
        // Maps 0 to 116.4286 (65 plus 360/7), 50 to 245.0000 and 100 to 373.5715, so 100 percent
        // adds 1800/7 degrees.
        return new BigDecimal("360").multiply(new BigDecimal("5")).divide(new BigDecimal("7"), 4, RoundingMode.HALF_DOWN).multiply(BigDecimal.valueOf(re)).divide(new BigDecimal("100"), 4, RoundingMode.HALF_DOWN).add(new BigDecimal("65")).add(new BigDecimal("360").divide(new BigDecimal("7"), 4, RoundingMode.HALF_DOWN)).floatValue();
    }

    public int getDefaultColorRes() {
        return defaultColorRes;
    }

    public void setDefaultColorRes(int defaultColorRes) {
        this.defaultColorRes = defaultColorRes;
    }

    public ImageView getPointer() {
        return pointer;
    }

    public void setPointer(ImageView pointer) {
        this.pointer = pointer;
    }

    public List<GaugeEntry> getEntryList() {
        return entryList;
    }

    public void setEntryList(List<GaugeEntry> entryList) {
        this.entryList = entryList;

        // Labels are built here, so setTextFormatter must be called before setEntryList for the
        // formatter to be used.
        setupTokenAndColors(entryList);
    }

    private void setupTokenAndColors(List<GaugeEntry> entryList) {
        // The list must be sorted ascending: only its first and last values are taken as the
        // range.
        if (entryList != null && !entryList.isEmpty()) {
            BigDecimal max = entryList.get(entryList.size() - 1).getValue();
            BigDecimal min = entryList.get(0).getValue();
            buildTickLabels(max, min);
            buildColorStops(max, min);
        } else {
            // With no entries the gauge shows no tokens and the whole arc takes the default
            // colour.
            setTextTokens(null);
            colors = getDefaultColorArray();
            setNotchesColors(colors);
            setStrokeColors(colors);
        }
    }

    private void buildTickLabels(BigDecimal max, BigDecimal min) {
        // Seven slots so token numbers equal array indexes; slot 0 stays null.
        String[] tokens = new String[7];

        for (int index = 1; index <= 6; index++) {
            String token;

            if (index == 1) {
                // A non-negative minimum still starts the scale at 0, not at min.
                if (min.compareTo(BigDecimal.ZERO) >= 0) {
                    token = textFormatter == null ? "0" : textFormatter.format(BigDecimal.ZERO);
                } else {
                    token = textFormatter == null ? min.setScale(2, RoundingMode.HALF_DOWN).toPlainString() : textFormatter.format(min);
                }
            } else if (index == 6) {
                token = textFormatter == null ? max.setScale(2, RoundingMode.HALF_DOWN).toPlainString() : textFormatter.format(max);
            } else {
                // Gives 0.2, 0.4, 0.6 and 0.8 for tokens 2..5; with min 0 and max 500, tokens read
                // 0, 100.00, 200.00, 300.00, 400.00 and 500.00 without a formatter.
                BigDecimal percent = BigDecimal.valueOf(index - 1).multiply(new BigDecimal(2)).divide(BigDecimal.TEN, 4, RoundingMode.HALF_DOWN);

                if (min.compareTo(BigDecimal.ZERO) >= 0) {
                    token = textFormatter == null ? max.multiply(percent).setScale(2, RoundingMode.HALF_DOWN).toPlainString() : textFormatter.format(max.multiply(percent));
                } else {
                    // The values run from min across max minus min: with min -100 and max 400,
                    // token 2 is -100 + 500 * 0.2 = 0.00.
                    token = textFormatter == null ? min.add(max.add(min.negate()).multiply(percent)).setScale(2, RoundingMode.HALF_DOWN).toPlainString() : textFormatter.format(min.add(max.add(min.abs()).multiply(percent)));
                }
            }

            tokens[index] = token;
        }

        setTextTokens(tokens);
    }

    // Colour slots 21..121 cover the gauge arc.
    private void buildColorStops(BigDecimal max, BigDecimal min) {
        // Starts from the default palette each time, so colours from an earlier list never remain.
        colors = getDefaultColorArray();

        if (min.compareTo(BigDecimal.ZERO) >= 0) {
            int start = 0;

            for (GaugeEntry gaugeEntry : entryList) {
                // Entries equal to the minimum get no sweep of their own.
                if (gaugeEntry.getValue().compareTo(min) == 0) continue;

                // An entry's share is value divided by max, in whole percent: 60 of 100 gives 60.
                int sweepAngle = gaugeEntry.getValue().divide(max, 4, RoundingMode.HALF_DOWN).multiply(new BigDecimal("100")).intValue();
                int end = start + sweepAngle;
                end = end > 100 ? 100 : end;
                for (int index = start; index <= end; index++) {
                    colors[index + 21] = gaugeEntry.getColor();
                }

                // The next entry starts after this entry's sweep, and later entries overwrite
                // earlier slots. With entries 30, 60 and 100, the colours end up on 0..30, 31..60
                // and 61..100.
                start = sweepAngle + 1;
            }
        } else {
            int start = 0;

            for (GaugeEntry gaugeEntry : entryList) {
                if (gaugeEntry.getValue().compareTo(min) == 0) continue;

                // Shares are measured from min: with min -50 and max 50, an entry of 0 gives 50.
                int sweepAngle = gaugeEntry.getValue().add(min.negate()).divide(max.add(min.negate()), 4, RoundingMode.HALF_DOWN).multiply(new BigDecimal("100")).intValue();
                int end = start + sweepAngle;
                end = end > 100 ? 100 : end;
                for (int index = start; index <= end; index++) {
                    colors[index + 21] = gaugeEntry.getColor();
                }

                start = sweepAngle + 1;
            }
        }

        setStrokeColors(colors);
        setNotchesColors(colors);
    }

    private int[] getDefaultColorArray() {
        int[] result = new int[140];
        // Slots 21..121 take defaultColorRes and all other slots take white, so notches outside
        // the arc blend into the background.
        int color = getContext().getResources().getColor(defaultColorRes);
        int backgroundColor = getContext().getResources().getColor(R.color.white);

        for (int index = 0; index < result.length; index++) {
            if (index >= 21 && index <= 121) {
                result[index] = color;
            } else {
                result[index] = backgroundColor;
            }
        }

        return result;
    }
}
