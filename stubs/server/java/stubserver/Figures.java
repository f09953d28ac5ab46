// Stand-in for the app's own web service: the figures behind the data answers. A group's monthly
// series come from the run's data file ("figures", from "firstMonth" on) plus what the app wrote
// (actual values by day, targets by month); public companies have quarterly series (from
// "firstQuarter"). Sums over months, derived measures and the indicators' formulas are worked here.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Figures {

    private final State state;

    Figures(State state) {
        this.state = state;
    }

    static String fmt(Double value) {
        if (value == null || value.isNaN() || value.isInfinite()) {
            return "-";
        }
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static int year() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    static int month() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    static int today() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    private int[] start(String key, String fallback) {
        String[] parts = State.orElse(Call.str(state.data, key), fallback).split("-");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
    }

    // ---- a group's months ----

    /** The month's value of a measure: the data file's series plus the actual values the app wrote. */
    Double month(State.Group g, String measure, int year, int month) {
        if (month < 1 || month > 12 || year * 12 + month > year() * 12 + month()) {
            return null;
        }
        switch (measure) {
            case "profit":
                return minus(month(g, "revenue", year, month), month(g, "cost", year, month), null);
            case "netIncome":
                return minus(month(g, "revenue", year, month), month(g, "cost", year, month), month(g, "expense", year, month));
            default:
                break;
        }
        JsonObject rule = rule(measure);
        if (rule != null) {
            return derived(rule, m -> month(g, m, year, month));
        }
        Double value = monthOf(State.arr(g.figures, measure), year, month);
        if (value != null) {
            // The current month of a flow holds only the days already past (see days); a balance is as it stands.
            value *= year == year() && month == month() && !isBalance(measure) ? passedShare() : 1;
        }
        Set<Object> replaced = replaced(g, measure);
        for (Object[] d : fileDays(g, measure, year, month)) {
            if (replaced.contains(d[2])) {
                value -= (Double) d[1];
            }
        }
        for (Map<String, Object> r : records(g, measure)) {
            if (((Integer) r.get("year")) == year && ((Integer) r.get("month")) == month) {
                value = (value == null ? 0 : value) + ((BigDecimal) r.get("value")).doubleValue();
            }
        }
        return value;
    }

    private static Double minus(Double a, Double b, Double c) {
        if (a == null || b == null) {
            return null;
        }
        return a - b - (c == null ? 0 : c);
    }

    /** The part of a month's total already booked today: 30 % on the 5th, 30 % on the 15th, 40 % on the 25th. */
    static double passedShare() {
        int day = today();
        return day >= 25 ? 1 : day >= 15 ? 0.6 : day >= 5 ? 0.3 : 0;
    }

    /** Sum over the months from..to (inclusive); a balance (stock) measure takes its last month instead. */
    Double months(State.Group g, String measure, int y1, int m1, int y2, int m2, boolean balance) {
        if (balance) {
            return month(g, measure, y2, m2);
        }
        Double sum = null;
        for (int k = y1 * 12 + m1 - 1; k <= y2 * 12 + m2 - 1; k++) {
            Double v = month(g, measure, k / 12, k % 12 + 1);
            if (v != null) {
                sum = (sum == null ? 0 : sum) + v;
            }
        }
        return sum;
    }

    /** The written actual values of a measure (records of day, value, id, name). */
    List<Map<String, Object>> records(State.Group g, String measure) {
        synchronized (g.records) {
            return new ArrayList<>(g.records.computeIfAbsent(measure, k -> new ArrayList<>()));
        }
    }

    /** A month's target as the app last wrote it, or null. */
    Double target(State.Group g, String measure, int year, int month) {
        String t = g.targets.get(measure + ":" + year + ":" + month);
        try {
            return t == null ? null : Double.valueOf(t);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    Double targets(State.Group g, String measure, int y1, int m1, int y2, int m2) {
        Double sum = null;
        for (int k = y1 * 12 + m1 - 1; k <= y2 * 12 + m2 - 1; k++) {
            Double v = target(g, measure, k / 12, k % 12 + 1);
            if (v != null) {
                sum = (sum == null ? 0 : sum) + v;
            }
        }
        return sum;
    }

    /** A month's budget of a subject: the data file's "budget" series by subject code (from firstMonth), or null. */
    Double budget(State.Group g, String code, int year, int month) {
        return monthOf(State.arr(State.obj(g.figures, "budget"), code), year, month);
    }

    /** A monthly series' value (the data file's series run from firstMonth), or null. */
    private Double monthOf(JsonArray series, int year, int month) {
        int[] first = start("firstMonth", year() + "-1");
        int index = (year - first[0]) * 12 + month - first[1];
        return index >= 0 && index < series.size() && !series.get(index).isJsonNull() ? series.get(index).getAsDouble() : null;
    }

    /**
     * The days of a month with their values ({day, value, id, customer name or null}): the data file's
     * month total falls on the 5th, 15th and 25th (30/30/40 %, only days already past), and each written
     * value on its own day. A data file's day has an id (D2026-12-05; a contract one per customer share,
     * D2026-12-05-0, ...): a value written under that id, or its deletion, replaces it.
     */
    List<Object[]> days(State.Group g, String measure, int year, int month) {
        List<Object[]> out = new ArrayList<>();
        Set<Object> replaced = replaced(g, measure);
        for (Object[] d : fileDays(g, measure, year, month)) {
            if (!replaced.contains(d[2])) {
                out.add(d);
            }
        }
        for (Map<String, Object> r : records(g, measure)) {
            if (((Integer) r.get("year")) == year && ((Integer) r.get("month")) == month) {
                out.add(new Object[]{r.get("day"), ((BigDecimal) r.get("value")).doubleValue(), r.get("id"), r.get("name")});
            }
        }
        out.sort((a, b) -> (Integer) a[0] - (Integer) b[0]);
        return out;
    }

    /** The ids of a measure's written values and of the deleted rows. */
    private Set<Object> replaced(State.Group g, String measure) {
        Set<Object> ids;
        synchronized (g.records) {
            ids = new HashSet<>(g.deleted);
        }
        for (Map<String, Object> r : records(g, measure)) {
            ids.add(r.get("id"));
        }
        return ids;
    }

    /** The data file's days of a month, each with its id (see days). */
    private List<Object[]> fileDays(State.Group g, String measure, int year, int month) {
        List<Object[]> out = new ArrayList<>();
        Double monthTotal = monthOf(State.arr(g.figures, measure), year, month);
        boolean current = year == year() && month == month();
        if (monthTotal != null && (year * 12 + month < year() * 12 + month() || current)) {
            double total = monthTotal;
            int[] at = {5, 15, 25};
            double[] share = {0.3, 0.3, 0.4};
            for (int i = 0; i < 3; i++) {
                if (!current || at[i] <= today()) {
                    String id = String.format("D%d-%02d-%02d", year, month, at[i]);
                    List<Object[]> customers = "contract".equals(measure) ? shares(g, "customers") : List.of();
                    if (customers.isEmpty()) {
                        out.add(new Object[]{at[i], total * share[i], id, null});
                    }
                    for (int k = 0; k < customers.size(); k++) {
                        out.add(new Object[]{at[i], total * share[i] * (Double) customers.get(k)[1], id + "-" + k, customers.get(k)[0]});
                    }
                }
            }
        }
        return out;
    }

    /** The latest month (year*12 + month-1) that has a value of the measure, or -1. */
    int newest(State.Group g, String measure) {
        for (int k = year() * 12 + month() - 1; k > (year() - 5) * 12; k--) {
            if (month(g, measure, k / 12, k % 12 + 1) != null) {
                return k;
            }
        }
        return -1;
    }

    /** A breakdown of the data file ("customers": {name: share}), as name, share pairs. */
    List<Object[]> shares(State.Group g, String dimension) {
        List<Object[]> out = new ArrayList<>();
        JsonObject shares = State.obj(g.figures, dimension);
        if (shares != null) {
            for (Map.Entry<String, JsonElement> e : shares.entrySet()) {
                out.add(new Object[]{e.getKey(), e.getValue().getAsDouble()});
            }
        }
        return out;
    }

    // ---- public companies' quarters ----

    Double quarter(JsonObject company, String measure, int year, int quarter) {
        switch (measure) {
            case "profit":
                return minus(quarter(company, "revenue", year, quarter), quarter(company, "cost", year, quarter), null);
            case "netIncome":
                return minus(quarter(company, "revenue", year, quarter), quarter(company, "cost", year, quarter),
                        quarter(company, "expense", year, quarter));
            default:
                break;
        }
        JsonObject rule = rule(measure);
        if (rule != null) {
            return derived(rule, m -> quarter(company, m, year, quarter));
        }
        JsonArray series = State.arr(State.obj(company, "quarters"), measure);
        int[] first = start("firstQuarter", year() + "-1");
        int index = (year - first[0]) * 4 + quarter - first[1];
        boolean published = year * 4 + quarter <= DataApi.publicYear() * 4 + DataApi.publicQuarter();
        return published && index >= 0 && index < series.size() ? series.get(index).getAsDouble() : null;
    }

    /** Whether the company has reported the quarter (published, and within its series). */
    boolean reported(JsonObject company, int year, int quarter) {
        return quarter(company, "revenue", year, quarter) != null;
    }

    /** Sum of quarters 1..quarter of the year (cumulative), or the quarter alone; balances take the quarter. */
    Double quarters(JsonObject company, String measure, int year, int quarter, boolean single, boolean balance) {
        if (single || balance) {
            return quarter(company, measure, year, quarter);
        }
        Double sum = null;
        for (int q = 1; q <= quarter; q++) {
            Double v = quarter(company, measure, year, q);
            if (v != null) {
                sum = (sum == null ? 0 : sum) + v;
            }
        }
        return sum;
    }

    // ---- subjects and indicators ----

    JsonObject subject(String code) {
        for (JsonElement e : State.arr(state.data, "subjects")) {
            if (Call.str(e.getAsJsonObject(), "code").equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The data file's rule of a measure worked from others ("measures"), or null. */
    private JsonObject rule(String measure) {
        return State.obj(State.obj(state.data, "measures"), measure);
    }

    /** A worked measure: the weighted sum of its measures, or a numerator over a denominator (as an indicator's). */
    private static Double derived(JsonObject rule, Measure values) {
        return rule.has("numerator") ? indicator(rule, values) : terms(rule, values);
    }

    /** A subject's value from its measure's: the whole, or its "share" of it (an expense line of the total). */
    static Double part(JsonObject subject, Double value) {
        if (value == null || !subject.has("share")) {
            return value;
        }
        return value * subject.get("share").getAsDouble();
    }

    /** Whether a measure is a balance (stock): a balance subject's, or the idle stock ("inactive"). */
    boolean isBalance(String measure) {
        if ("inactive".equals(measure)) {
            return true;
        }
        for (JsonElement e : State.arr(state.data, "subjects")) {
            if (measure.equals(Call.str(e.getAsJsonObject(), "measure"))) {
                return Call.bool(e.getAsJsonObject(), "balance");
            }
        }
        return false;
    }

    JsonObject indicator(int id) {
        for (JsonElement e : State.arr(state.data, "indicators")) {
            if (Call.num(e.getAsJsonObject(), "indicatorId", -1) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    String categoryName(int categoryId) {
        for (JsonElement e : State.arr(state.data, "indicatorCategories")) {
            if (Call.num(e.getAsJsonObject(), "categoryId", -1) == categoryId) {
                return Call.str(e.getAsJsonObject(), "categoryName");
            }
        }
        return String.valueOf(categoryId);
    }

    interface Measure {
        Double of(String measure);
    }

    /** An indicator's value: scale x (sum of numerator terms) / (sum of denominator terms). */
    static Double indicator(JsonObject ind, Measure values) {
        Double num = terms(State.obj(ind, "numerator"), values);
        Double den = terms(State.obj(ind, "denominator"), values);
        if (num == null || den == null || den == 0) {
            return null;
        }
        return num / den * (ind.has("scale") ? ind.get("scale").getAsDouble() : 1);
    }

    private static Double terms(JsonObject terms, Measure values) {
        if (terms == null) {
            return null;
        }
        double sum = 0;
        for (Map.Entry<String, JsonElement> t : terms.entrySet()) {
            Double v = values.of(t.getKey());
            if (v == null) {
                return null;
            }
            sum += t.getValue().getAsDouble() * v;
        }
        return sum;
    }

    /** A group's indicator over months from..to (flows summed, balances at the end). */
    Double groupIndicator(JsonObject ind, State.Group g, int y1, int m1, int y2, int m2) {
        return indicator(ind, m -> months(g, m, y1, m1, y2, m2, isBalance(m)));
    }

    Double companyIndicator(JsonObject ind, JsonObject company, int year, int quarter, boolean single) {
        return indicator(ind, m -> quarters(company, m, year, quarter, single, isBalance(m)));
    }

    /** The values of an indicator over the public companies of an industry (all when industry is empty). */
    List<Double> industryValues(JsonObject ind, String industry, int year, int quarter) {
        List<Double> values = new ArrayList<>();
        for (JsonElement e : State.arr(state.data, "companies")) {
            JsonObject c = e.getAsJsonObject();
            if (industry == null || industry.isEmpty() || industry.equals(Call.str(c, "industryId"))) {
                Double v = companyIndicator(ind, c, year, quarter, false);
                if (v != null) {
                    values.add(v);
                }
            }
        }
        values.sort(Double::compare);
        return values;
    }

    /** Score 0..100: the share of the industry's values at or below this one. */
    static Double score(Double value, List<Double> values) {
        if (value == null || values.isEmpty()) {
            return null;
        }
        int below = 0;
        for (Double v : values) {
            below += v <= value ? 1 : 0;
        }
        return 100.0 * below / values.size();
    }

    Double indicatorScore(JsonObject ind, JsonObject company, int year, int quarter) {
        return score(companyIndicator(ind, company, year, quarter, false),
                industryValues(ind, Call.str(company, "industryId"), year, quarter));
    }

    static Double average(List<Double> values) {
        if (values.isEmpty()) {
            return null;
        }
        double sum = 0;
        for (Double v : values) {
            sum += v;
        }
        return sum / values.size();
    }
}
