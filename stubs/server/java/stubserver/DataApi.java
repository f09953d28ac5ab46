// Stand-in for the app's own web service: a group's operating data (snapshots of contracts, revenue,
// collections, stores, profit targets, overdue receivables, production orders, inventory) and the monitor
// (menus, dashboards, trends), all worked from Figures: the data file's months plus what the app wrote.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Figures.fmt;
import static stubserver.Reply.obj;

final class DataApi {

    private static final int IDLE_DAYS = 90;
    private final State state;
    private final Figures f;

    DataApi(StubServer s, State state) {
        this.state = state;
        this.f = state.figures;
        s.route("POST", "snapshotOverview", this::overview);
        s.route("POST", "snapshotOverviewCross", this::cross);
        s.route("POST", "snapshotOverviewCrossCheck", c -> {
            Map<String, Object> status = new LinkedHashMap<>();
            for (String uuid : Call.strings(c.json(), "groupUuidList")) {
                State.Group g = state.group(uuid);
                State.Member m = g == null ? null : g.members.get(State.key(c.user().email));
                status.put(uuid, m != null && m.active && g.expiredDate > System.currentTimeMillis());
            }
            return Reply.json(obj("groupStatusList", status));
        });

        s.route("POST", "snapshotContract", c -> record(c, "contract", "contractId", "customerName"));
        s.route("DELETE", "snapshotContract", c -> {
            State.Group g = group(c);
            synchronized (g.records) {
                g.deleted.add(c.seg(0));
            }
            return unrecord(c, "contract");
        });
        s.route("POST", "snapshotCollection", c -> record(c, "collection", "collectionId", null));
        s.route("POST", "snapshotRevenue", c -> record(c, "revenue", "uuid", null));
        s.route("POST", "snapshotContractTarget", c -> target(c, "contract"));
        s.route("POST", "snapshotCollectionTarget", c -> target(c, "collection"));
        s.route("POST", "snapshotStoreTarget", c -> target(c, "store"));
        s.route("POST", "snapshotRevenueTarget", c -> c.rest.isEmpty() ? target(c, "revenue") : turnoverTarget(c));
        s.route("POST", "snapshotProfitTarget", this::saveProfitTargets);
        s.route("GET", "snapshotProfitTarget", this::profitTargets);

        s.route("POST", "snapshotContractQuery", c -> Reply.json(dimension(c, "contract", c.num("year", 0), c.num("month", 0), c.num("dimension", 0))));
        s.route("POST", "snapshotRevenueV31", c -> Reply.json(dimension(c, "revenue", c.segInt(0, 0), c.segInt(1, 0), c.num("dimension", 0))));
        s.route("POST", "snapshotStoreQuery", c -> Reply.json(store(c)));
        s.route("POST", "snapshotCollectionQuery", this::collection);
        s.route("POST", "snapshotContractCompare", c -> compare(c, "contract", StubServer.list(c.str("year"), c.str("compareYear"))));
        s.route("POST", "snapshotStoreCompare", c -> compare(c, "store", StubServer.list(c.str("year"), c.str("compareYear"))));
        s.route("POST", "snapshotRevenueCompare", c -> compare(c, "revenue", Call.strings(c.json(), "year")));
        s.route("POST", "snapshotContractTargetQuery", c -> Reply.json(monthDetails(c, "contract")));
        s.route("POST", "snapshotStoreTargetQuery", c -> Reply.json(monthDetails(c, "store")));
        s.route("POST", "snapshotCollectionTargetQueryAlt", c -> Reply.json(monthDetails(c, "collection")));
        s.route("POST", "snapshotCollectionTargetQuery", this::collectionTotal);

        s.route("GET", "snapshotOverdue", c -> Reply.json(overdue(group(c))));
        s.route("POST", "snapshotOverdue", c -> record(c, "overdue", "overdueId", "customerName"));
        s.route("DELETE", "snapshotOverdue", c -> {
            State.Group g = group(c);
            synchronized (g.records) {
                g.deleted.add(c.seg(0));
            }
            return unrecord(c, "overdue");
        });
        s.route("GET", "snapshotProductOverdue", c -> Reply.json(products(group(c), true)));
        s.route("GET", "snapshotProductUnfinished", c -> Reply.json(products(group(c), false)));
        s.route("GET", "snapshotProductTrend", this::productTrend);

        s.route("POST", "snapshotInventoryV31", this::inventory);
        s.route("POST", "snapshotInventoryDetail", this::inventoryDetail);
        s.route("GET", "snapshotInventoryTrend", this::inventoryTrend);
        s.route("POST", "snapshotInventoryTrendCategory", this::categoryTrend);
        s.route("GET", "snapshotInventoryCategoryList", c -> {
            Map<String, Object> categories = new LinkedHashMap<>();
            for (JsonElement e : State.arr(group(c).figures, "inventoryItems")) {
                JsonObject item = e.getAsJsonObject();
                categories.put(Call.str(item, "category"), obj("categoryId", Call.str(item, "category"),
                        "categoryName", Call.str(item, "categoryName")));
            }
            return Reply.json(obj("classificatoinList", new ArrayList<>(categories.values())));
        });

        s.route("GET", "dataNewestTime", c -> {
            int k = f.newest(group(c), "revenue");
            return Reply.json(k < 0 ? obj("year", "-", "month", "-") : obj("year", String.valueOf(k / 12), "month", String.valueOf(k % 12 + 1)));
        });
        s.route("POST", "dataTrend", this::monitorTrend);
        s.route("GET", "schemaMenu", c -> {
            group(c);
            return Reply.json(obj("boards", state.data.get("boards")));
        });
        s.route("GET", "schemaDashboard", this::dashboard);
        s.route("POST", "schemaIndicatorHierarchyQuery", this::hierarchy);
    }

    /** The latest published quarter of public companies: the quarter before the current one. */
    static int publicYear() {
        int q = (Calendar.getInstance().get(Calendar.MONTH)) / 3;
        return Calendar.getInstance().get(Calendar.YEAR) - (q == 0 ? 1 : 0);
    }

    static int publicQuarter() {
        int q = (Calendar.getInstance().get(Calendar.MONTH)) / 3;
        return q == 0 ? 4 : q;
    }

    /** The Group header's group, which the caller must be an active member of. */
    State.Group group(Call c) {
        return group(c, c.group());
    }

    State.Group group(Call c, String uuid) {
        State.Group g = state.group(uuid);
        if (g == null) {
            throw Reply.fail(404);
        }
        State.Member m = g.members.get(State.key(c.user().email));
        if (m == null || !m.active) {
            throw Reply.fail(403);
        }
        return g;
    }

    private static String day(int year, int month, int day) {
        return String.format("%d/%02d/%02d", year, month, day);
    }

    // ---- writes ----

    /** An actual value the app entered (contract, collection, revenue, overdue): replaces one of the same id. */
    private Reply record(Call c, String measure, String idKey, String nameKey) {
        State.Group g = group(c);
        JsonObject body = c.json();
        if (!body.has("value") || body.get("value").isJsonNull()) {
            throw Reply.fail(419);
        }
        String id = State.orElse(Call.str(body, idKey), State.randomId());
        Map<String, Object> r = obj("id", id, "year", Call.num(body, "year", Figures.year()),
                "month", Call.num(body, "month", Figures.month()), "day", Call.num(body, "day", Figures.today()),
                "value", body.get("value").getAsBigDecimal(), "name", nameKey == null ? null : Call.str(body, nameKey),
                "body", body, "time", System.currentTimeMillis());
        synchronized (g.records) {
            List<Map<String, Object>> list = g.records.computeIfAbsent(measure, k -> new ArrayList<>());
            list.removeIf(old -> id.equals(old.get("id")));
            list.add(r);
        }
        return Reply.text(id);
    }

    private Reply unrecord(Call c, String measure) {
        State.Group g = group(c);
        String id = c.seg(0);
        synchronized (g.records) {
            List<Map<String, Object>> list = g.records.computeIfAbsent(measure, k -> new ArrayList<>());
            if (!list.removeIf(old -> old.get("id").equals(id)) && !g.deleted.contains(id)) {
                throw Reply.fail(404);
            }
        }
        return Reply.text(id);
    }

    /** SnapshotFilter {year, month, target}: the month's target (month 0: spread over the year). */
    private Reply target(Call c, String measure) {
        State.Group g = group(c);
        int year = c.num("year", Figures.year());
        int month = c.num("month", 0);
        String value = c.str("target");
        if (value == null) {
            throw Reply.fail(419);
        }
        if (month >= 1 && month <= 12) {
            g.targets.put(measure + ":" + year + ":" + month, value);
        } else {
            for (int m = 1; m <= 12; m++) {
                g.targets.put(measure + ":" + year + ":" + m, fmt(Double.parseDouble(value) / 12));
            }
        }
        return Reply.text("");
    }

    /** TargetProfitResponse {year, targetProfit [{month, targetValue}]}. */
    private Reply saveProfitTargets(Call c) {
        State.Group g = group(c);
        int year = c.num("year", Figures.year());
        for (JsonElement e : State.arr(c.json(), "targetProfit")) {
            JsonObject t = e.getAsJsonObject();
            g.targets.put("profit:" + year + ":" + Call.num(t, "month", 0), State.orElse(Call.str(t, "targetValue"), "0"));
        }
        return Reply.text("");
    }

    /** /snapshot/profit/target/{year}: TargetDataList of the months' profit targets. */
    private Reply profitTargets(Call c) {
        State.Group g = group(c);
        int year = c.segInt(0, Figures.year());
        List<Object> list = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            Double t = f.target(g, "profit", year, m);
            list.add(obj("month", String.valueOf(m), "targetValue", t == null ? "" : fmt(t)));
        }
        return Reply.json(obj("data", list));
    }

    // ---- answers ----

    private Map<String, Object> base(State.Group g, String measure, int year, int month) {
        Double target = f.target(g, measure, year, month);
        return obj("groupUuid", g.uuid, "year", year, "month", month, "value", fmt(f.month(g, measure, year, month)),
                "target", fmt(target), "updateTime", System.currentTimeMillis(), "currency", g.currency,
                "currencyName", g.currencyName);
    }

    /** The newest day's day of the month ("05"; "-" with none): the operation footer puts the year and month before it. */
    private static String newestDayOf(List<Object[]> days) {
        return days.isEmpty() ? "-" : String.format("%02d", (Integer) days.get(days.size() - 1)[0]);
    }

    /**
     * A month's day rows by day of the month; with every day, also each day from the 1st that has none (empty), through
     * today in the current month and the whole of a past one (none when the month has no rows).
     */
    private static Map<Integer, List<Object[]>> byDay(List<Object[]> days, int year, int month, boolean every) {
        Map<Integer, List<Object[]>> out = new LinkedHashMap<>();
        Calendar first = Calendar.getInstance();
        first.set(year, month - 1, 1);
        int last = !every || days.isEmpty() ? 0 : year == Figures.year() && month == Figures.month()
                ? Figures.today() : first.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= last; day++) {
            out.put(day, new ArrayList<>());
        }
        for (Object[] d : days) {
            out.computeIfAbsent((Integer) d[0], k -> new ArrayList<>()).add(d);
        }
        return out;
    }

    private Map<String, Object> newestDay(State.Group g, String measure, int year, int month) {
        List<Object[]> days = f.days(g, measure, year, month);
        return obj("newestDay", newestDayOf(days),
                "currency", days.isEmpty() ? "-" : g.currency, "currencyName", days.isEmpty() ? "-" : g.currencyName);
    }

    private Reply overview(Call c) {
        State.Group g = group(c);
        int year = c.num("year", Figures.year());
        int month = c.num("month", Figures.month());
        Map<String, Object> contract = newestDay(g, "contract", year, month);
        return Reply.json(obj("year", year, "month", month, "contract", contract,
                "profit", newestDay(g, "revenue", year, month), "collection", newestDay(g, "collection", year, month),
                "newestDay", contract.get("newestDay"), "currency", g.currency, "currencyName", g.currencyName));
    }

    /** The sum of a day's rows (contracts have one row per customer share). */
    private static double dayTotal(List<Object[]> days, int day) {
        double sum = 0;
        for (Object[] d : days) {
            if ((Integer) d[0] == day) {
                sum += (Double) d[1];
            }
        }
        return sum;
    }

    private Map<String, Object> groupSnapshot(State.Group g, String measure, int year, int month) {
        List<Object[]> days = f.days(g, measure, year, month);
        Object[] last = days.isEmpty() ? null : days.get(days.size() - 1);
        return obj("groupUuid", g.uuid, "groupName", g.name, "value", fmt(f.month(g, measure, year, month)),
                "target", fmt(f.target(g, measure, year, month)), "newestDay", newestDayOf(days),
                "newestValue", last == null ? "-" : fmt(dayTotal(days, (Integer) last[0])), "updateTime", System.currentTimeMillis());
    }

    /** FinancialOverview of several groups the caller is in, for one month. */
    private Reply cross(Call c) {
        int year = c.num("year", Figures.year());
        int month = c.num("month", Figures.month());
        Map<String, List<Object>> lists = new LinkedHashMap<>();
        for (String name : new String[]{"contract", "revenue", "store", "collection", "overdue", "product", "inventory"}) {
            lists.put(name, new ArrayList<>());
        }
        for (String uuid : Call.strings(c.json(), "groupUuids")) {
            State.Group g = group(c, uuid);
            for (String measure : new String[]{"contract", "revenue", "store", "collection"}) {
                lists.get(measure).add(groupSnapshot(g, measure, year, month));
            }
            Map<String, Object> overdue = overdue(g);
            lists.get("overdue").add(obj("groupUuid", g.uuid, "groupName", g.name, "value", overdue.get("overdueTotal"),
                    "target", "-", "newestDay", "-", "newestValue", "-", "updateTime", overdue.get("updateTime")));
            int late = 0;
            for (Map<String, Object> o : orders(g)) {
                late += ((Integer) o.get("overdueDays")) > 0 ? 1 : 0;
            }
            lists.get("product").add(obj("groupUuid", g.uuid, "groupName", g.name, "value", String.valueOf(late),
                    "target", "-", "newestDay", "-", "newestValue", "-", "updateTime", System.currentTimeMillis()));
            lists.get("inventory").add(obj("groupUuid", g.uuid, "groupName", g.name,
                    "inventoryCost", fmt(f.month(g, "inventory", year, month)), "inactiveCost", fmt(idle(g, year, month)),
                    "updateTime", System.currentTimeMillis()));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, List<Object>> e : lists.entrySet()) {
            out.put(e.getKey(), obj("groupDataList", e.getValue()));
        }
        return Reply.json(out);
    }

    /** The value split by the data file's shares of a dimension (customers, products, ...). */
    private List<Object[]> split(State.Group g, String dimension, double total) {
        List<Object[]> out = new ArrayList<>();
        for (Object[] share : f.shares(g, dimension)) {
            out.add(new Object[]{share[0], total * (Double) share[1]});
        }
        return out;
    }

    private List<Object> details(State.Group g, String dimension, double total, String nameKey) {
        List<Object> out = new ArrayList<>();
        for (Object[] part : split(g, dimension, total)) {
            out.add(obj(nameKey, part[0], "valueSum", fmt((Double) part[1])));
        }
        return out;
    }

    /** Customers: each value of the month's days under its customer's name (contracts) plus the rest by the data file's shares. */
    private List<Object[]> customers(State.Group g, String measure, int year, int month) {
        Double series = f.month(g, measure, year, month);
        double written = 0;
        Map<String, Double> byName = new LinkedHashMap<>();
        for (Object[] d : f.days(g, measure, year, month)) {
            if (d[3] != null) {
                byName.merge((String) d[3], (Double) d[1], Double::sum);
                written += (Double) d[1];
            }
        }
        for (Object[] part : split(g, "customers", series == null ? 0 : series - written)) {
            byName.merge((String) part[0], (Double) part[1], Double::sum);
        }
        List<Object[]> out = new ArrayList<>();
        for (Map.Entry<String, Double> e : byName.entrySet()) {
            out.add(new Object[]{e.getKey(), e.getValue()});
        }
        return out;
    }

    private Map<String, Object> customerDimension(State.Group g, String measure, int year, int month, double scale) {
        List<Object> list = new ArrayList<>();
        for (Object[] cu : customers(g, measure, year, month)) {
            double v = (Double) cu[1] * scale;
            List<Object> products = new ArrayList<>();
            for (Object[] p : split(g, "products", v)) {
                products.add(obj("dimensionName", p[0], "valueSum", fmt((Double) p[1]), "detailList", new ArrayList<>()));
            }
            list.add(obj("customerId", cu[0], "customerName", cu[0], "valueSum", fmt(v), "productList", products,
                    "salesPersonList", details(g, "salesPersons", v, "salesPersonName")));
        }
        Map<String, Object> out = base(g, measure, year, month);
        out.put("detailList", list);
        return out;
    }

    private Map<String, Object> productDimension(State.Group g, String measure, int year, int month, double scale) {
        Double total = f.month(g, measure, year, month);
        List<Object> list = new ArrayList<>();
        for (Object[] p : split(g, "products", total == null ? 0 : total * scale)) {
            List<Object> customers = new ArrayList<>();
            for (Object[] cu : split(g, "customers", (Double) p[1])) {
                customers.add(obj("dimensionName", cu[0], "valueSum", fmt((Double) cu[1]), "detailList", new ArrayList<>()));
            }
            list.add(obj("productTypeName", p[0], "valueSum", fmt((Double) p[1]), "customerList", customers));
        }
        Map<String, Object> out = base(g, measure, year, month);
        out.put("detailList", list);
        return out;
    }

    /** The snapshot of a month by dimension: 1 day, 2 customer, 3 product, 4 department, 5 sales person, 6 area. */
    private Map<String, Object> dimension(Call c, String measure, int year, int month, int dimension) {
        State.Group g = group(c);
        Map<String, Object> out = base(g, measure, year, month);
        Double total = f.month(g, measure, year, month);
        double sum = total == null ? 0 : total;
        List<Object> list = new ArrayList<>();
        switch (dimension) {
            case 1:
                // Each day's customers, each with its values (ProductDetail: the id that an edit or a deletion names);
                // revenue has every day from the 1st (see byDay), each with its running total.
                boolean revenue = "revenue".equals(measure);
                double running = 0;
                for (Map.Entry<Integer, List<Object[]>> e : byDay(f.days(g, measure, year, month), year, month, revenue).entrySet()) {
                    double daySum = 0;
                    List<Object> customers = new ArrayList<>();
                    for (Object[] d : e.getValue()) {
                        daySum += (Double) d[1];
                        for (Object[] cu : d[3] != null ? List.<Object[]>of(new Object[]{d[3], d[1]}) : split(g, "customers", (Double) d[1])) {
                            customers.add(obj("dimensionName", cu[0], "valueSum", fmt((Double) cu[1]), "detailList", List.of(obj("id", d[2],
                                    "customerId", cu[0], "customerName", cu[0], "day", d[0], "value", fmt((Double) cu[1])))));
                        }
                    }
                    Map<String, Object> day = obj("day", e.getKey(), "valueSum", fmt(daySum), "customerList", customers);
                    if (revenue) {
                        day.put("accumulation", fmt(running += daySum));
                    }
                    list.add(day);
                }
                break;
            case 2:
                return customerDimension(g, measure, year, month, 1);
            case 3:
                return productDimension(g, measure, year, month, 1);
            case 4:
                for (Object[] d : split(g, "departments", sum)) {
                    list.add(obj("departmentName", d[0], "valueSum", fmt((Double) d[1]),
                            "salesPersonList", details(g, "salesPersons", (Double) d[1], "salesPersonName")));
                }
                break;
            case 5:
            case 6:
                for (Object[] d : split(g, dimension == 5 ? "salesPersons" : "areas", sum)) {
                    double scale = sum == 0 ? 0 : (Double) d[1] / sum;
                    list.add(obj(dimension == 5 ? "salesPersonName" : "areaName", d[0], "valueSum", fmt((Double) d[1]),
                            "customerEntity", customerDimension(g, measure, year, month, scale),
                            "productEntity", productDimension(g, measure, year, month, scale)));
                }
                break;
            default:
                return out;
        }
        out.put("detailList", list);
        return out;
    }

    /** Store sales by 0 day, 1 store, 2 product type. */
    private Map<String, Object> store(Call c) {
        State.Group g = group(c);
        int year = c.num("year", Figures.year());
        int month = c.num("month", Figures.month());
        Map<String, Object> out = base(g, "store", year, month);
        Double total = f.month(g, "store", year, month);
        List<Object> list = new ArrayList<>();
        switch (c.num("dimension", 0)) {
            case 0:
                for (Object[] d : f.days(g, "store", year, month)) {
                    List<Object> stores = new ArrayList<>();
                    for (Object[] st : split(g, "stores", (Double) d[1])) {
                        stores.add(obj("dimensionName", st[0], "valueSum", fmt((Double) st[1]), "detailList", new ArrayList<>()));
                    }
                    list.add(obj("day", d[0], "dimensionName", day(year, month, (Integer) d[0]), "valueSum", fmt((Double) d[1]),
                            "storeList", stores));
                }
                break;
            case 1:
                for (Object[] st : split(g, "stores", total == null ? 0 : total)) {
                    List<Object> products = new ArrayList<>();
                    for (Object[] p : split(g, "products", (Double) st[1])) {
                        products.add(obj("dimensionName", p[0], "valueSum", fmt((Double) p[1]), "detailList", new ArrayList<>()));
                    }
                    list.add(obj("storeName", st[0], "valueSum", fmt((Double) st[1]), "memberValueSum", fmt((Double) st[1] * 0.6),
                            "memberAneNoMemberRatio", "60:40", "productList", products));
                }
                break;
            case 2:
                for (Object[] p : split(g, "products", total == null ? 0 : total)) {
                    List<Object> stores = new ArrayList<>();
                    for (Object[] st : split(g, "stores", (Double) p[1])) {
                        stores.add(obj("dimensionName", st[0], "valueSum", fmt((Double) st[1]), "detailList", new ArrayList<>()));
                    }
                    list.add(obj("productTypeName", p[0], "valueSum", fmt((Double) p[1]), "storeList", stores));
                }
                break;
            default:
                return out;
        }
        out.put("detailList", list);
        return out;
    }

    /** SnapshotSummary of a month's collections by 0 day (each of byDay's days: its receipts, running total), 1 customer, 2 department, 3 sales person. */
    private Reply collection(Call c) {
        State.Group g = group(c);
        int year = c.num("year", Figures.year());
        int month = c.num("month", Figures.month());
        Map<Integer, List<Object[]>> byDay = byDay(f.days(g, "collection", year, month), year, month, true);
        List<Object> list = new ArrayList<>();
        int dimension = c.num("dimension", 0);
        if (dimension > 0) {
            byDay.clear();
            Double total = f.month(g, "collection", year, month);
            for (Object[] d : dimension == 1 ? customers(g, "collection", year, month)
                    : split(g, dimension == 2 ? "departments" : "salesPersons", total == null ? 0 : total)) {
                list.add(obj("dimensionId", d[0], "dimensionName", d[0], "valueSum", fmt((Double) d[1]), "detailList", new ArrayList<>()));
            }
        }
        double running = 0;
        for (Map.Entry<Integer, List<Object[]>> e : byDay.entrySet()) {
            double sum = 0;
            List<Object> receipts = new ArrayList<>();
            for (Object[] d : e.getValue()) {
                sum += (Double) d[1];
                receipts.add(obj("collectionId", d[2], "value", fmt((Double) d[1])));
            }
            list.add(obj("day", e.getKey(), "dimensionId", String.valueOf(e.getKey()), "dimensionName", day(year, month, e.getKey()),
                    "valueSum", fmt(sum), "AccumulateValue", fmt(running += sum), "detailList", receipts));
        }
        return Reply.json(obj("year", year, "month", String.valueOf(month), "value", fmt(f.month(g, "collection", year, month)),
                "target", fmt(f.target(g, "collection", year, month)), "updateTime", System.currentTimeMillis(), "detailList", list));
    }

    /** CurrencyValues: each year's months (value), for the years asked. */
    private Reply compare(Call c, String measure, List<String> years) {
        State.Group g = group(c);
        Map<String, Object> valueMap = new LinkedHashMap<>();
        for (String y : years) {
            if (y == null || valueMap.containsKey(y)) {
                continue;
            }
            int year = Integer.parseInt(y);
            List<Object> months = new ArrayList<>();
            for (int m = 1; m <= 12; m++) {
                Double v = f.month(g, measure, year, m);
                if (v != null) {
                    months.add(obj("month", m, "value", fmt(v)));
                }
            }
            valueMap.put(y, obj("currency", g.currency, "currencyName", g.currencyName,
                    "updateTime", System.currentTimeMillis(), "valueList", months));
        }
        return Reply.json(obj("currency", g.currency, "currencyName", g.currencyName,
                "updateTime", System.currentTimeMillis(), "valueMap", valueMap));
    }

    /** MonthDetailList of a year: each month's value and target. */
    private Map<String, Object> monthDetails(Call c, String measure) {
        State.Group g = group(c);
        int year = c.num("year", Figures.year());
        List<Object> list = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            list.add(obj("month", String.valueOf(m), "value", fmt(f.month(g, measure, year, m)),
                    "target", fmt(f.target(g, measure, year, m))));
        }
        return obj("detailList", list);
    }

    private Reply collectionTotal(Call c) {
        State.Group g = group(c);
        int year = c.num("year", Figures.year());
        List<Object> list = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            list.add(obj("month", m, "value", fmt(f.month(g, "collection", year, m)), "target", fmt(f.target(g, "collection", year, m))));
        }
        return Reply.json(obj("detailList", list, "totalValue", fmt(f.months(g, "collection", year, 1, year, 12, false)),
                "totalTarget", fmt(f.targets(g, "collection", year, 1, year, 12)), "lastUpdateTime", System.currentTimeMillis()));
    }

    /** /snapshot/revenue/target/{year} {mode}: ProfitSummary of revenue against its targets, by month (mode 1: by quarter). */
    private Reply turnoverTarget(Call c) {
        State.Group g = group(c);
        int year = c.segInt(0, Figures.year());
        boolean quarters = c.num("mode", 0) == 1;
        List<Object> list = new ArrayList<>();
        for (int p = 1; p <= (quarters ? 4 : 12); p++) {
            int from = quarters ? p * 3 - 2 : p;
            int to = quarters ? p * 3 : p;
            list.add(obj("monthOrQuarter", p, "value", fmt(f.months(g, "revenue", year, from, year, to, false)),
                    "target", fmt(f.targets(g, "revenue", year, from, year, to))));
        }
        return Reply.json(obj("profitTotal", fmt(f.months(g, "revenue", year, 1, year, 12, false)),
                "targetProfitTotal", fmt(f.targets(g, "revenue", year, 1, year, 12)),
                "updateTime", System.currentTimeMillis(), "profitDetail", list));
    }

    // ---- overdue receivables ----

    private static final int[] AGE_LIMITS = {30, 60, 90, 180, 360, Integer.MAX_VALUE};
    private static final String[] AGE_KEYS = {"0To30", "31To60", "61To90", "91To180", "181To360", "Over361"};

    /** The data file's overdue items (less deleted ones) and those the app entered (age 0 days). */
    private List<JsonObject> overdueItems(State.Group g) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (g.records) {
            for (JsonElement e : State.arr(g.figures, "overdue")) {
                if (!g.deleted.contains(Call.str(e.getAsJsonObject(), "overdueId"))) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        for (Map<String, Object> r : f.records(g, "overdue")) {
            JsonObject item = ((JsonObject) r.get("body")).deepCopy();
            item.addProperty("overdueId", (String) r.get("id"));
            item.addProperty("days", (int) ((System.currentTimeMillis() - (Long) r.get("time")) / State.DAY));
            out.add(item);
        }
        return out;
    }

    private Map<String, Object> overdue(State.Group g) {
        double total = 0;
        double[] ages = new double[AGE_KEYS.length];
        List<List<Object>> ageDetails = new ArrayList<>();
        for (int i = 0; i < AGE_KEYS.length; i++) {
            ageDetails.add(new ArrayList<>());
        }
        List<Object> details = new ArrayList<>();
        for (JsonObject item : overdueItems(g)) {
            double v = item.get("value").getAsDouble();
            int days = Call.num(item, "days", 0);
            int age = 0;
            while (days > AGE_LIMITS[age]) {
                age++;
            }
            total += v;
            ages[age] += v;
            Map<String, Object> detail = obj("overdueId", Call.str(item, "overdueId"), "customerName", Call.str(item, "customerName"),
                    "salesPerson", Call.str(item, "salesPerson"), "departmentName", Call.str(item, "departmentName"),
                    "overdueTotal", fmt(v), "salesPersonList", List.of(obj("salesPersonId", Call.str(item, "salesPerson"),
                            "salesPerson", Call.str(item, "salesPerson"), "overdueTotal", fmt(v),
                            "departmentName", Call.str(item, "departmentName"))));
            for (int i = 0; i < AGE_KEYS.length; i++) {
                detail.put("overdue" + AGE_KEYS[i], i == age ? fmt(v) : "0");
            }
            details.add(detail);
            ageDetails.get(age).add(detail);
        }
        Map<String, Object> out = obj("overdueTotal", fmt(total), "updateTime", System.currentTimeMillis(), "overdueDetail", details);
        for (int i = 0; i < AGE_KEYS.length; i++) {
            out.put("overdueTotal" + AGE_KEYS[i], obj("overdueTotal", fmt(ages[i]), "overdueDetail", ageDetails.get(i)));
        }
        return out;
    }

    // ---- production orders ----

    /** A production order's day as the app reads it (yyyyMMdd, DisplayFormat.formatCompactDate). */
    private static String date(long time) {
        return new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(time));
    }

    /** The data file's production orders, dated from today ("startDaysAgo", "finishInDays"). */
    private List<Map<String, Object>> orders(State.Group g) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : State.arr(g.figures, "orders")) {
            JsonObject o = e.getAsJsonObject();
            long start = MarketApi.daysAgo(Call.num(o, "startDaysAgo", 0));
            long finish = MarketApi.daysAgo(-Call.num(o, "finishInDays", 0));
            double left = o.get("nonProduction").getAsDouble();
            int late = left > 0 && finish < MarketApi.daysAgo(0) ? (int) ((MarketApi.daysAgo(0) - finish) / State.DAY) : 0;
            out.add(obj("moNo", Call.str(o, "moNo"), "orderNo", Call.str(o, "moNo"), "itemNo", Call.str(o, "itemNo"),
                    "itemName", Call.str(o, "itemName"), "itemSpec", "", "customerAbbr", Call.str(o, "customerAbbr"),
                    "customerNo", Call.str(o, "customerAbbr"), "property", Call.num(o, "property", 1),
                    "statusCode", Call.num(o, "statusCode", 1), "estProduction", o.get("estProduction").getAsBigDecimal(),
                    "nonProduction", o.get("nonProduction").getAsBigDecimal(), "nonSetsWithDrawn", BigDecimal.ZERO,
                    "expStartDay", date(start), "expFinishDay", date(finish), "actualStartDay", date(start),
                    "actualFinishDay", "", "overdueDays", late, "unit", Call.str(o, "unit"), "finish", finish));
        }
        return out;
    }

    /** Overdue orders (late ones), or unfinished ones grouped by item; in-factory (property 1) and outsourced. */
    private Map<String, Object> products(State.Group g, boolean overdue) {
        Map<Integer, Map<String, Map<String, Object>>> groups = new LinkedHashMap<>();
        Map<Integer, List<Object>> lists = new LinkedHashMap<>();
        lists.put(1, new ArrayList<>());
        lists.put(2, new ArrayList<>());
        groups.put(1, new LinkedHashMap<>());
        groups.put(2, new LinkedHashMap<>());
        for (Map<String, Object> o : orders(g)) {
            int property = (Integer) o.get("property") == 2 ? 2 : 1;
            o.remove("finish");
            if (overdue) {
                if ((Integer) o.get("overdueDays") > 0) {
                    lists.get(property).add(o);
                }
            } else if (((BigDecimal) o.get("nonProduction")).signum() > 0) {
                Map<String, Object> item = groups.get(property).computeIfAbsent((String) o.get("itemNo"), k -> obj("itemNo", k,
                        "itemName", o.get("itemName"), "nonProduction", BigDecimal.ZERO, "moList", new ArrayList<>()));
                item.put("nonProduction", ((BigDecimal) item.get("nonProduction")).add((BigDecimal) o.get("nonProduction")));
                @SuppressWarnings("unchecked")
                List<Object> mos = (List<Object>) item.get("moList");
                mos.add(o);
            }
        }
        if (!overdue) {
            lists.get(1).addAll(groups.get(1).values());
            lists.get(2).addAll(groups.get(2).values());
        }
        return obj("inFactoryList", lists.get(1), "outsourceList", lists.get(2), "updateTime", System.currentTimeMillis());
    }

    /** /snapshot/product/trend/{years}: per month of the last years, the orders due (targetCount) and those late (overdueCount). */
    private Reply productTrend(Call c) {
        State.Group g = group(c);
        int months = 12 * Math.max(1, c.segInt(0, 1));
        Map<Integer, List<Object>> lists = new LinkedHashMap<>();
        lists.put(1, new ArrayList<>());
        lists.put(2, new ArrayList<>());
        Calendar cal = Calendar.getInstance();
        for (int back = months - 1; back >= 0; back--) {
            int k = Figures.year() * 12 + Figures.month() - 1 - back;
            for (int property = 1; property <= 2; property++) {
                int due = 0;
                int late = 0;
                for (Map<String, Object> o : orders(g)) {
                    cal.setTimeInMillis((Long) o.get("finish"));
                    if ((Integer) o.get("property") == property && cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH) == k) {
                        due++;
                        late += (Integer) o.get("overdueDays") > 0 ? 1 : 0;
                    }
                }
                lists.get(property).add(obj("year", k / 12, "month", k % 12 + 1, "targetCount", String.valueOf(due),
                        "overdueCount", String.valueOf(late)));
            }
        }
        return Reply.json(obj("inFactoryList", lists.get(1), "outsourceList", lists.get(2), "updateTime", System.currentTimeMillis()));
    }

    // ---- inventory ----

    private List<JsonObject> idleItems(State.Group g, String category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : State.arr(g.figures, "inventoryItems")) {
            JsonObject item = e.getAsJsonObject();
            if (Call.num(item, "idleDays", 0) >= IDLE_DAYS && (category == null || category.equals(Call.str(item, "category")))) {
                out.add(item);
            }
        }
        return out;
    }

    /** A month's idle cost: the idle items' cost now, and before, following the data file's idle series. */
    private Double idle(State.Group g, int year, int month) {
        int k = f.newest(g, "inactive");
        Double now = k < 0 ? null : f.month(g, "inactive", k / 12, k % 12 + 1);
        Double then = f.month(g, "inactive", year, month);
        double items = 0;
        for (JsonObject item : idleItems(g, null)) {
            items += item.get("cost").getAsDouble();
        }
        return then == null || now == null || now == 0 ? null : items * then / now;
    }

    private Reply inventory(Call c) {
        State.Group g = group(c);
        Map<String, Object[]> byCategory = new LinkedHashMap<>();
        double idle = 0;
        for (JsonObject item : idleItems(g, null)) {
            Object[] cat = byCategory.computeIfAbsent(Call.str(item, "category"), k -> new Object[]{Call.str(item, "categoryName"), 0.0});
            cat[1] = (Double) cat[1] + item.get("cost").getAsDouble();
            idle += item.get("cost").getAsDouble();
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Object[]> e : byCategory.entrySet()) {
            list.add(obj("detailKey", e.getKey(), "itemClassificationName", e.getValue()[0],
                    "totalIdleCost", BigDecimal.valueOf((Double) e.getValue()[1])));
        }
        int from = Math.max(0, c.num("startIndex", 0));
        int to = Math.min(list.size() - 1, c.json().has("endIndex") ? c.num("endIndex", 0) : list.size() - 1);
        int k = f.newest(g, "inventory");
        Double stock = k < 0 ? null : f.month(g, "inventory", k / 12, k % 12 + 1);
        return Reply.json(obj("classificationList", from <= to ? list.subList(from, to + 1) : new ArrayList<>(),
                "totalClassificationNum", list.size(), "totalIdleCost", BigDecimal.valueOf(idle),
                "totalIdleAmount", BigDecimal.valueOf(idle), "totalStockCost", fmt(stock),
                "idleRate", stock == null || stock == 0 ? "-" : fmt(idle / stock * 100),
                "totalIdleAmountRate", stock == null || stock == 0 ? null : new BigDecimal(fmt(idle / stock * 100)),
                "stockCostYear", k < 0 ? 0 : k / 12, "stockCostMonth", k < 0 ? 0 : k % 12 + 1,
                "stockCostUpdateTime", System.currentTimeMillis(), "updateTime", System.currentTimeMillis(), "idleCondition", IDLE_DAYS));
    }

    private Reply inventoryDetail(Call c) {
        State.Group g = group(c);
        List<JsonObject> items = idleItems(g, c.str("detailKey"));
        List<Object> records = new ArrayList<>();
        double total = 0;
        String name = "";
        for (JsonObject item : items) {
            total += item.get("cost").getAsDouble();
            name = Call.str(item, "categoryName");
            records.add(obj("itemName", Call.str(item, "itemName"), "idleCost", item.get("cost").getAsBigDecimal(),
                    "idleDays", Call.num(item, "idleDays", 0), "idleQty", item.get("qty").getAsBigDecimal()));
        }
        int from = Math.max(0, c.num("startIndex", 0));
        int to = Math.min(records.size() - 1, c.json().has("endIndex") ? c.num("endIndex", 0) : records.size() - 1);
        return Reply.json(obj("itemClassificationName", name, "totalIdleCost", BigDecimal.valueOf(total),
                "totalRecordNum", records.size(), "recordList", from <= to ? records.subList(from, to + 1) : new ArrayList<>()));
    }

    /** /snapshot/inventory/trend/{years}: inventory and idle cost of the months of the last years. */
    private Reply inventoryTrend(Call c) {
        State.Group g = group(c);
        int months = 12 * Math.max(1, c.segInt(0, 1));
        List<Object> list = new ArrayList<>();
        for (int back = months - 1; back >= 0; back--) {
            int k = Figures.year() * 12 + Figures.month() - 1 - back;
            Double stock = f.month(g, "inventory", k / 12, k % 12 + 1);
            Double idle = idle(g, k / 12, k % 12 + 1);
            list.add(obj("year", k / 12, "month", k % 12 + 1, "inventoryCost", fmt(stock), "inactiveCost", fmt(idle),
                    "inactiveRate", stock == null || idle == null || stock == 0 ? "-" : fmt(idle / stock * 100)));
        }
        return Reply.json(obj("dataList", list));
    }

    /** /snapshot/inventory/trend/category/{years}: each category's idle cost, following the idle series. */
    private Reply categoryTrend(Call c) {
        State.Group g = group(c);
        int months = 12 * Math.max(1, c.segInt(0, 1));
        int k0 = f.newest(g, "inactive");
        Double now = k0 < 0 ? null : f.month(g, "inactive", k0 / 12, k0 % 12 + 1);
        List<Object> list = new ArrayList<>();
        for (String code : Call.strings(c.json(), "itemClassificationCodeList")) {
            double current = 0;
            String name = code;
            for (JsonObject item : idleItems(g, code)) {
                current += item.get("cost").getAsDouble();
                name = Call.str(item, "categoryName");
            }
            List<Object> costs = new ArrayList<>();
            for (int back = months - 1; back >= 0; back--) {
                int k = Figures.year() * 12 + Figures.month() - 1 - back;
                Double then = f.month(g, "inactive", k / 12, k % 12 + 1);
                costs.add(obj("year", k / 12, "month", k % 12 + 1,
                        "idleCost", then == null || now == null || now == 0 ? "-" : fmt(current * then / now)));
            }
            list.add(obj("itemClassificationName", name, "idleCostList", costs));
        }
        return Reply.json(obj("trendDataList", list));
    }

    // ---- monitor ----

    private JsonObject monitorIndicator(String id) {
        for (JsonElement e : State.arr(state.data, "monitorIndicators")) {
            if (Call.str(e.getAsJsonObject(), "indicatorId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Double monitorValue(State.Group g, JsonObject mi, int year, int month) {
        if (mi.has("indicator")) {
            JsonObject ind = f.indicator(Call.num(mi, "indicator", 0));
            return ind == null ? null : f.groupIndicator(ind, g, year, month, year, month);
        }
        return f.month(g, Call.str(mi, "measure"), year, month);
    }

    private Map<String, Object> monitorInfo(State.Group g, JsonObject mi, int year, int month) {
        Double target = mi.has("targetOf") ? f.target(g, Call.str(mi, "targetOf"), year, month) : null;
        return obj("indicatorId", Call.str(mi, "indicatorId"), "indicatorName", Call.str(mi, "indicatorName"),
                "indicatorType", mi.has("indicator") ? 2 : 1, "unit", Call.str(mi, "unit"), "period", 2,
                "value", fmt(monitorValue(g, mi, year, month)), "target", fmt(target),
                "lowStandard", State.orElse(Call.str(mi, "lowStandard"), "-"));
    }

    /** /schema/dashboard/{menuId}/{year}/{month}: the menu's root indicators with the month's values. */
    private Reply dashboard(Call c) {
        State.Group g = group(c);
        int year = c.segInt(1, Figures.year());
        int month = c.segInt(2, Figures.month());
        List<Object> list = new ArrayList<>();
        for (JsonElement e : State.arr(state.data, "monitorIndicators")) {
            JsonObject mi = e.getAsJsonObject();
            if (Call.str(mi, "menuId").equals(c.seg(0)) && !mi.has("parentIndicatorId")) {
                Map<String, Object> info = monitorInfo(g, mi, year, month);
                info.put("indicatorOrder", list.size() + 1);
                list.add(info);
            }
        }
        return Reply.json(obj("indicatorList", list));
    }

    /** {menuId, rootIndicatorId, year, month}: the root and everything under it, with levels. */
    private Reply hierarchy(Call c) {
        State.Group g = group(c);
        String root = c.str("rootIndicatorId");
        int year = c.num("year", Figures.year());
        int month = c.num("month", Figures.month());
        List<Object> list = new ArrayList<>();
        List<String[]> queue = new ArrayList<>();
        queue.add(new String[]{root, null, "0"});
        while (!queue.isEmpty()) {
            String[] next = queue.remove(0);
            JsonObject mi = monitorIndicator(next[0]);
            if (mi == null) {
                continue;
            }
            Map<String, Object> info = monitorInfo(g, mi, year, month);
            info.put("level", Integer.parseInt(next[2]));
            info.put("parentIndicatorId", next[1]);
            list.add(info);
            for (JsonElement e : State.arr(state.data, "monitorIndicators")) {
                if (next[0].equals(Call.str(e.getAsJsonObject(), "parentIndicatorId"))) {
                    queue.add(new String[]{Call.str(e.getAsJsonObject(), "indicatorId"), next[0],
                            String.valueOf(Integer.parseInt(next[2]) + 1)});
                }
            }
        }
        return Reply.json(obj("rootIndicatorId", root, "indicators", list));
    }

    /** MonitorQuery {indicatorId, year, month, dateYearRange}: the monthly values of the last years up to that month. */
    private Reply monitorTrend(Call c) {
        State.Group g = group(c);
        JsonObject mi = monitorIndicator(c.str("indicatorId"));
        if (mi == null) {
            throw Reply.fail(404);
        }
        int year = c.num("year", Figures.year());
        int month = c.num("month", Figures.month());
        int range = Math.max(1, c.num("dateYearRange", 1));
        List<Object> trends = new ArrayList<>();
        for (int k = (year - range) * 12 + month; k <= year * 12 + month - 1; k++) {
            Double target = mi.has("targetOf") ? f.target(g, Call.str(mi, "targetOf"), k / 12, k % 12 + 1) : null;
            trends.add(obj("year", k / 12, "dateTime", k % 12 + 1, "value", fmt(monitorValue(g, mi, k / 12, k % 12 + 1)),
                    "target", fmt(target)));
        }
        return Reply.json(obj("unit", Call.str(mi, "unit"), "trends", trends));
    }
}
