// Stand-in for the app's own web service: financial reports worked from Figures: accounting subjects of
// groups (monthly) and public companies (quarterly), indicators by their formulas with industry statistics,
// statements, financial warnings; and a group's projects with tasks and logs, kept in memory.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Figures.fmt;
import static stubserver.Reply.obj;

final class ReportApi {

    private final State state;
    private final Figures f;
    private final DataApi data;

    ReportApi(StubServer s, State state, DataApi data) {
        this.state = state;
        this.f = state.figures;
        this.data = data;
        s.route("GET", "subjectList", this::subjectList);
        s.route("POST", "subjectValue", c -> Reply.json(groupSubjects(c, periods(c, true))));
        s.route("POST", "subjectTrend", c -> Reply.json(groupSubjects(c, range(c, c.json().has("isQuarter") && Call.bool(c.json(), "isQuarter")))));
        s.route("POST", "subjectValuePublic", c -> Reply.json(companySubjects(c, periods(c, false))));
        s.route("POST", "subjectTrendPublic", c -> Reply.json(companySubjects(c, quarterRange(c))));

        s.route("GET", "indicator", c -> {
            data.group(c);
            return Reply.json(obj("categoryList", categories(null, null)));
        });
        s.route("POST", "indicatorValue", this::indicatorValues);
        s.route("POST", "indicatorValueMeasure", c -> measure(c, false));
        s.route("POST", "indicatorValueMeasurePublic", c -> measure(c, true));
        s.route("POST", "indicatorCompareCompany", this::compareCompanies);
        s.route("POST", "indicatorCompareTrend", c -> groupTrend(c, StubServer.list(c.group())));
        s.route("POST", "indicatorCompareTrendAccount", c -> {
            List<String> uuids = new ArrayList<>();
            for (JsonElement e : State.arr(c.json(), "groupUuidList")) {
                uuids.add(e.isJsonObject() ? Call.str(e.getAsJsonObject(), "groupUuid") : e.getAsString());
            }
            return groupTrend(c, uuids.isEmpty() ? StubServer.list(c.group()) : uuids);
        });
        s.route("POST", "indicatorComparePublicTrend", c -> companyTrend(c, StubServer.list(c.str("publicCompanyId"))));
        s.route("POST", "indicatorComparePublicTrendAccount", c -> companyTrend(c, Call.strings(c.json(), "publicCompanyIdList")));

        s.route("POST", "dupontStatement", this::statement);
        // The trial of a release key (year-version, from dupontTrialList): the group's budget of the year by month
        // and subject.
        s.route("GET", "dupontTrial", c -> Reply.json(budget(data.group(c), Integer.parseInt(c.seg(0).split("-")[0]))));
        s.route("GET", "dupontTrialList", c -> {
            State.Group g = data.group(c);
            int version;
            synchronized (g.records) {
                version = g.records.hashCode() ^ g.targets.hashCode();
            }
            return Reply.json(obj("releaseVersionKey", c.seg(0) + "-" + Integer.toHexString(version)));
        });
        s.route("POST", "warningList", this::warnings);
        s.route("GET", "financialStatementExist", c -> {
            String id = c.seg(0);
            JsonObject company = MarketApi.company(state, id);
            State.Group g = state.group(id);
            boolean exist = company != null ? f.reported(company, DataApi.publicYear(), DataApi.publicQuarter())
                    : g != null && f.newest(g, "revenue") >= 0;
            return Reply.json(obj("exist", exist));
        });

        s.route("GET", "project", this::projectGet);
        s.route("POST", "project", c -> Reply.json(detail(c, saveProject(c, null))));
        s.route("POST", "projectR1", c -> Reply.json(detail(c, saveProject(c, project(c, c.seg(0))))));
        s.route("GET", "projectRead", c -> {
            markRead(c, project(c, c.seg(0)));
            return Reply.text("");
        });
        s.route("POST", "projectStatus", this::projectStatus);
        s.route("POST", "projectLog", c -> {
            List<Object> logs = logs(project(c, c.seg(0)), null);
            int from = Math.max(0, c.num("startIndex", 0));
            int to = Math.min(logs.size() - 1, c.json().has("endIndex") ? c.num("endIndex", 0) : logs.size() - 1);
            return Reply.json(obj("logList", from <= to ? logs.subList(from, to + 1) : new ArrayList<>()));
        });
    }

    // ---- subjects ----

    private Reply subjectList(Call c) {
        List<String> codes = Call.strings(State.obj(state.data, "subjectLists"), c.seg(0));
        List<Object> list = new ArrayList<>();
        for (JsonElement e : State.arr(state.data, "subjects")) {
            JsonObject s = e.getAsJsonObject();
            if (codes.isEmpty() || codes.contains(Call.str(s, "code"))) {
                list.add(obj("code", Call.str(s, "code"), "name", Call.str(s, "name")));
            }
        }
        return Reply.json(obj("list", list));
    }

    /** A period asked: year, month (months) or quarter, and whether it is that period alone or the year up to it. */
    private static final class Period {
        int year;
        int month;
        int quarter;
        boolean single;
        boolean byQuarter;
    }

    /** The body's "periods" list. */
    private static List<Period> periods(Call c, boolean monthly) {
        List<Period> out = new ArrayList<>();
        for (JsonElement e : State.arr(c.json(), "periods")) {
            JsonObject p = e.getAsJsonObject();
            Period period = new Period();
            period.year = Call.num(p, "year", Figures.year());
            period.month = Call.num(p, "month", 12);
            period.quarter = Call.num(p, "quarter", 4);
            period.single = !c.json().has("isSingle") || Call.bool(c.json(), "isSingle");
            period.byQuarter = !monthly || Call.bool(c.json(), "isQuarter");
            out.add(period);
        }
        return out;
    }

    /** Every month (or quarter) from startYear/startMonth|startQuarter to endYear/endMonth|endQuarter. */
    private static List<Period> range(Call c, boolean quarters) {
        JsonObject b = c.json();
        List<Period> out = new ArrayList<>();
        String unit = quarters ? "Quarter" : "Month";
        int per = quarters ? 4 : 12;
        int from = Call.num(b, "startYear", Figures.year()) * per + Call.num(b, "start" + unit, 1) - 1;
        int to = Call.num(b, "endYear", Figures.year()) * per + Call.num(b, "end" + unit, per) - 1;
        for (int k = from; k <= to && out.size() < 240; k++) {
            Period p = new Period();
            p.year = k / per;
            p.month = quarters ? (k % per + 1) * 3 : k % per + 1;
            p.quarter = quarters ? k % per + 1 : (k % per) / 3 + 1;
            p.single = !b.has("isSingle") || Call.bool(b, "isSingle");
            p.byQuarter = quarters;
            out.add(p);
        }
        return out;
    }

    private static List<Period> quarterRange(Call c) {
        return range(c, true);
    }

    /** A group's value of a measure in a period: the month or quarter alone, or the year up to it. */
    private Double groupValue(State.Group g, String measure, Period p) {
        int to = p.byQuarter ? p.quarter * 3 : p.month;
        int from = p.single ? (p.byQuarter ? to - 2 : to) : 1;
        return f.months(g, measure, p.year, from, p.year, to, f.isBalance(measure));
    }

    private List<Object> subjectValues(Call c, Measure values, String currency, String period) {
        List<Object> out = new ArrayList<>();
        for (String code : Call.strings(c.json(), "subjectIds")) {
            JsonObject s = f.subject(code);
            if (s != null) {
                out.add(obj("subjectId", code, "subjectName", Call.str(s, "name"), "currency", currency,
                        "monthOrQuarter", period, "value", fmt(Figures.part(s, values.of(Call.str(s, "measure"))))));
            }
        }
        return out;
    }

    private interface Measure {
        Double of(String measure);
    }

    private List<String> groupUuids(Call c) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : State.arr(c.json(), "groupList")) {
            out.add(Call.str(e.getAsJsonObject(), "groupUuid"));
        }
        if (out.isEmpty() && c.group() != null) {
            out.add(c.group());
        }
        return out;
    }

    /** MonthTrendData: each period, each group's subjects. */
    private Map<String, Object> groupSubjects(Call c, List<Period> periods) {
        List<State.Group> groups = new ArrayList<>();
        for (String uuid : groupUuids(c)) {
            groups.add(data.group(c, uuid));
        }
        List<Object> list = new ArrayList<>();
        for (Period p : periods) {
            List<Object> groupList = new ArrayList<>();
            for (State.Group g : groups) {
                groupList.add(obj("groupUuid", g.uuid, "subjectList", subjectValues(c, m -> groupValue(g, m, p), g.currency,
                        String.valueOf(p.byQuarter ? p.quarter : p.month))));
            }
            list.add(obj("year", p.year, "month", p.byQuarter ? p.quarter * 3 : p.month, "groupList", groupList));
        }
        return obj("periodList", list);
    }

    /** QuarterTrendData: each quarter, each public company's subjects. */
    private Map<String, Object> companySubjects(Call c, List<Period> periods) {
        List<Object> list = new ArrayList<>();
        for (Period p : periods) {
            List<Object> companies = new ArrayList<>();
            for (String id : Call.strings(c.json(), "publicCompanyIdList")) {
                JsonObject company = MarketApi.company(state, id);
                if (company != null) {
                    companies.add(obj("publicCompanyId", Call.str(company, "publicCompanyId"), "subjectList",
                            subjectValues(c, m -> f.quarters(company, m, p.year, p.quarter, p.single, f.isBalance(m)),
                                    "TWD", String.valueOf(p.quarter))));
                }
            }
            list.add(obj("year", p.year, "quarter", p.quarter, "companyList", companies));
        }
        return obj("periodList", list);
    }

    // ---- indicators ----

    private List<JsonObject> indicators(Call c) {
        List<String> ids = Call.strings(c.json(), "indicatorIds");
        List<String> categories = Call.strings(c.json(), "categoryIds");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : State.arr(state.data, "indicators")) {
            JsonObject ind = e.getAsJsonObject();
            if ((ids.isEmpty() || ids.contains(Call.str(ind, "indicatorId")))
                    && (categories.isEmpty() || categories.contains(Call.str(ind, "categoryId")))) {
                out.add(ind);
            }
        }
        return out;
    }

    interface Value {
        Double of(JsonObject indicator);
    }

    /** The indicator categories with their indicators (IndicatorCategory); values when given. */
    private List<Object> categories(List<JsonObject> only, Value value) {
        Map<Integer, List<Object>> byCategory = new LinkedHashMap<>();
        for (JsonElement e : State.arr(state.data, "indicators")) {
            JsonObject ind = e.getAsJsonObject();
            if (only == null || only.contains(ind)) {
                byCategory.computeIfAbsent(Call.num(ind, "categoryId", 0), k -> new ArrayList<>()).add(obj(
                        "indicatorId", Call.num(ind, "indicatorId", 0), "indicatorName", Call.str(ind, "indicatorName"),
                        "unit", Call.str(ind, "unit"), "value", value == null ? null : fmt(value.of(ind))));
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, List<Object>> e : byCategory.entrySet()) {
            out.add(obj("categoryId", e.getKey(), "categoryName", f.categoryName(e.getKey()), "indicatorList", e.getValue()));
        }
        return out;
    }

    /** IndicatorValueRequest: the Group header's group, each period (PeriodListResponse). */
    private Reply indicatorValues(Call c) {
        State.Group g = data.group(c);
        List<JsonObject> only = indicators(c);
        List<Object> list = new ArrayList<>();
        for (Period p : periods(c, true)) {
            int to = p.byQuarter ? p.quarter * 3 : p.month;
            int from = p.single ? (p.byQuarter ? to - 2 : to) : 1;
            list.add(obj("year", p.year, "month", to, "categoryList",
                    categories(only, ind -> f.groupIndicator(ind, g, p.year, from, p.year, to))));
        }
        return Reply.json(obj("periodList", list));
    }

    /**
     * IndustryQuery: each indicator of the group's month (or of a public company's quarter) with its score and
     * the industry's statistics for the quarter (IndicatorResponse).
     */
    private Reply measure(Call c, boolean ofCompany) {
        JsonObject b = c.json();
        int year = Call.num(b, "year", DataApi.publicYear());
        int quarter = Call.num(b, "quarter", DataApi.publicQuarter());
        int month = Call.num(b, "month", quarter * 3);
        JsonObject company = ofCompany ? MarketApi.company(state, c.str("publicCompanyId")) : null;
        State.Group g = ofCompany ? null : data.group(c);
        if (ofCompany && company == null) {
            throw Reply.fail(404);
        }
        // No industry named: a public company's own industry.
        String industry = c.str("stockIndustryId");
        if (ofCompany && (industry == null || industry.isEmpty())) {
            industry = Call.str(company, "industryId");
        }
        boolean single = !b.has("isSingle") || Call.bool(b, "isSingle");
        Map<Integer, List<Object>> byCategory = new LinkedHashMap<>();
        for (JsonObject ind : indicators(c)) {
            Double value = ofCompany ? f.companyIndicator(ind, company, year, quarter, single)
                    : f.groupIndicator(ind, g, year, single ? month : 1, year, month);
            List<Double> values = f.industryValues(ind, industry, DataApi.publicYear(), DataApi.publicQuarter());
            int half = values.size() / 2;
            Double top = values.isEmpty() ? null : values.get(values.size() - 1);
            Double bottom = values.isEmpty() ? null : values.get(0);
            byCategory.computeIfAbsent(Call.num(ind, "categoryId", 0), k -> new ArrayList<>()).add(obj(
                    "indicatorId", Call.num(ind, "indicatorId", 0), "indicatorName", Call.str(ind, "indicatorName"),
                    "indicatorType", "1", "unit", Call.str(ind, "unit"), "formula", Call.str(ind, "formula"),
                    "description", Call.str(ind, "formula"),
                    "data", obj("value", fmt(value), "score", fmt(Figures.score(value, values))),
                    "industryData", obj("average", fmt(Figures.average(values)), "topmark", fmt(top), "bottom", fmt(bottom),
                            "beforeAverage", fmt(Figures.average(values.subList(half, values.size()))),
                            "afterAverage", fmt(Figures.average(values.subList(0, half))),
                            "afterAveragePr", fmt(values.isEmpty() ? null : 100.0 * half / values.size()))));
        }
        List<Object> categories = new ArrayList<>();
        for (Map.Entry<Integer, List<Object>> e : byCategory.entrySet()) {
            categories.add(obj("categoryId", e.getKey(), "categoryName", f.categoryName(e.getKey()), "indicatorList", e.getValue()));
        }
        return Reply.json(obj("stockIndustryId", industry, "stockIndustryName", MarketApi.industryName(state, industry),
                "privateYear", String.valueOf(year), "privateMonth", String.valueOf(month), "privateQuarter", String.valueOf(quarter),
                "publicYear", String.valueOf(DataApi.publicYear()), "publicQuarter", String.valueOf(DataApi.publicQuarter()),
                "categoryList", categories));
    }

    private List<Object> indicatorValues(List<JsonObject> inds, Value value) {
        List<Object> out = new ArrayList<>();
        for (JsonObject ind : inds) {
            out.add(obj("indicatorId", Call.num(ind, "indicatorId", 0), "indicatorName", Call.str(ind, "indicatorName"),
                    "unit", Call.str(ind, "unit"), "value", fmt(value.of(ind))));
        }
        return out;
    }

    /**
     * IndicatorQuery {publicCompanyIds, groupUuids, indicatorIds, year, month}: PeriodData, each indicator with the
     * groups' values of the month (groupData) and the asked companies' (otherData) of their quarter of that month,
     * or their latest published quarter (publicYear, publicQuarter) when that one is not out yet.
     */
    private Reply compareCompanies(Call c) {
        JsonObject b = c.json();
        int year = Call.num(b, "year", Figures.year());
        int month = Call.num(b, "month", Figures.month());
        boolean single = !b.has("isSingle") || Call.bool(b, "isSingle");
        int at = Math.min(year * 4 + (month - 1) / 3, DataApi.publicYear() * 4 + DataApi.publicQuarter() - 1);
        int quarterYear = at / 4;
        int quarter = at % 4 + 1;
        Map<Integer, List<Object>> byCategory = new LinkedHashMap<>();
        for (JsonObject ind : indicators(c)) {
            List<Object> groups = new ArrayList<>();
            for (String uuid : Call.strings(b, "groupUuids")) {
                State.Group g = data.group(c, uuid);
                Double value = f.groupIndicator(ind, g, year, single ? month : 1, year, month);
                groups.add(obj("groupUuid", g.uuid, "groupName", g.name, "value", fmt(value),
                        "score", fmt(Figures.score(value, f.industryValues(ind, g.industryId, quarterYear, quarter)))));
            }
            List<Object> companies = new ArrayList<>();
            for (String id : Call.strings(b, "publicCompanyIds")) {
                JsonObject company = MarketApi.company(state, id);
                if (company != null) {
                    companies.add(obj("publicCompanyId", id,
                            "value", fmt(f.companyIndicator(ind, company, quarterYear, quarter, single)),
                            "score", fmt(f.indicatorScore(ind, company, quarterYear, quarter))));
                }
            }
            byCategory.computeIfAbsent(Call.num(ind, "categoryId", 0), k -> new ArrayList<>()).add(obj(
                    "indicatorId", Call.num(ind, "indicatorId", 0), "indicatorName", Call.str(ind, "indicatorName"),
                    "indicatorType", "1", "unit", Call.str(ind, "unit"), "groupData", groups, "otherData", companies));
        }
        List<Object> categories = new ArrayList<>();
        for (Map.Entry<Integer, List<Object>> e : byCategory.entrySet()) {
            categories.add(obj("categoryId", e.getKey(), "categoryName", f.categoryName(e.getKey()), "indicatorList", e.getValue()));
        }
        return Reply.json(obj("publicYear", String.valueOf(quarterYear), "publicQuarter", String.valueOf(quarter),
                "categoryList", categories));
    }

    /** Monthly indicators of groups from startYear/startMonth to endYear/endMonth (IndicatorPeriodList). */
    private Reply groupTrend(Call c, List<String> uuids) {
        List<JsonObject> inds = indicators(c);
        List<State.Group> groups = new ArrayList<>();
        for (String uuid : uuids) {
            groups.add(data.group(c, uuid));
        }
        List<Object> list = new ArrayList<>();
        for (Period p : range(c, false)) {
            List<Object> groupList = new ArrayList<>();
            for (State.Group g : groups) {
                groupList.add(obj("groupUuid", g.uuid, "indicatorList",
                        indicatorValues(inds, ind -> f.groupIndicator(ind, g, p.year, p.single ? p.month : 1, p.year, p.month))));
            }
            list.add(obj("year", p.year, "month", p.month, "quarter", p.quarter, "groupList", groupList,
                    "companyList", new ArrayList<>()));
        }
        return Reply.json(obj("periodList", list));
    }

    /** Quarterly indicators of public companies from startYear/startQuarter to endYear/endQuarter, where each has reported. */
    private Reply companyTrend(Call c, List<String> ids) {
        List<JsonObject> inds = indicators(c);
        List<Object> list = new ArrayList<>();
        for (Period p : quarterRange(c)) {
            List<Object> companies = new ArrayList<>();
            for (String id : ids) {
                JsonObject company = MarketApi.company(state, id);
                if (company != null && f.reported(company, p.year, p.quarter)) {
                    companies.add(obj("companyId", Call.str(company, "publicCompanyId"), "indicatorList",
                            indicatorValues(inds, ind -> f.companyIndicator(ind, company, p.year, p.quarter, p.single))));
                }
            }
            list.add(obj("year", p.year, "quarter", p.quarter, "month", p.quarter * 3, "companyList", companies,
                    "groupList", new ArrayList<>()));
        }
        return Reply.json(obj("periodList", list));
    }

    // ---- statements and warnings ----

    /** IncomeStatementResponse: each month of the year with the subjects' values. */
    private Map<String, Object> statement(State.Group g, int year, List<String> codes) {
        List<Object> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            Map<String, String> detail = new LinkedHashMap<>();
            for (String code : codes) {
                JsonObject s = f.subject(code);
                if (s != null) {
                    detail.put(code, fmt(Figures.part(s, f.month(g, Call.str(s, "measure"), year, m))));
                }
            }
            months.add(obj("month", m, "detail", detail));
        }
        return obj("incomeStatement", months);
    }

    /** IncomeStatementResponse of the data file's budget: each month of the year it budgets, with its subjects. */
    private Map<String, Object> budget(State.Group g, int year) {
        JsonObject budget = State.obj(g.figures, "budget");
        List<Object> months = new ArrayList<>();
        for (int m = 1; m <= 12 && budget != null; m++) {
            Map<String, String> detail = new LinkedHashMap<>();
            for (String code : budget.keySet()) {
                Double value = f.budget(g, code, year, m);
                if (value != null) {
                    detail.put(code, fmt(value));
                }
            }
            if (!detail.isEmpty()) {
                months.add(obj("month", m, "detail", detail));
            }
        }
        return obj("incomeStatement", months);
    }

    /** StatementQuery {year, incomeIdList, balanceIdList}. */
    private Reply statement(Call c) {
        State.Group g = data.group(c);
        List<String> codes = Call.strings(c.json(), "incomeIdList");
        codes.addAll(Call.strings(c.json(), "balanceIdList"));
        return Reply.json(statement(g, c.num("year", Figures.year()), codes));
    }

    /** {year, month}: each indicator of the month past its data-file limit (warnBelow / warnAbove). */
    private Reply warnings(Call c) {
        State.Group g = data.group(c);
        int year = c.num("year", Figures.year());
        int month = c.num("month", Figures.month());
        List<Object> list = new ArrayList<>();
        for (JsonElement e : State.arr(state.data, "indicators")) {
            JsonObject ind = e.getAsJsonObject();
            Double value = f.groupIndicator(ind, g, year, month, year, month);
            boolean low = ind.has("warnBelow") && value != null && value < ind.get("warnBelow").getAsDouble();
            boolean high = ind.has("warnAbove") && value != null && value > ind.get("warnAbove").getAsDouble();
            if (low || high) {
                Map<String, Object> subjects = new LinkedHashMap<>();
                for (String part : new String[]{"numerator", "denominator"}) {
                    JsonObject terms = State.obj(ind, part);
                    for (String measure : terms == null ? new ArrayList<String>() : new ArrayList<>(terms.keySet())) {
                        for (JsonElement s : State.arr(state.data, "subjects")) {
                            if (measure.equals(Call.str(s.getAsJsonObject(), "measure"))) {
                                subjects.put(Call.str(s.getAsJsonObject(), "code"), obj("subjectId", Call.str(s.getAsJsonObject(), "code"),
                                        "subjectName", Call.str(s.getAsJsonObject(), "name")));
                                break; // one subject line per measure: the data file's first
                            }
                        }
                    }
                }
                list.add(obj("warningMsgId", Call.str(ind, "indicatorId") + "-" + year + "-" + month,
                        "warningMsg", State.orElse(Call.str(ind, "warning"), Call.str(ind, "indicatorName")) + " (" + fmt(value) + ")",
                        "professionalMsg", State.orElse(Call.str(ind, "advice"), ""),
                        "relIndicator", List.of(obj("indicatorId", Call.num(ind, "indicatorId", 0),
                                "indicatorName", Call.str(ind, "indicatorName"), "subjectList", new ArrayList<>(subjects.values())))));
            }
        }
        return Reply.json(obj("warningList", list));
    }

    // ---- projects ----

    private Map<String, Object> project(Call c, String id) {
        State.Group g = data.group(c);
        synchronized (g.projects) {
            Map<String, Object> p = g.projects.get(id);
            if (p == null) {
                throw Reply.fail(404);
            }
            return p;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Map<String, Object> p, String key) {
        return (T) p.get(key);
    }

    private void log(Map<String, Object> p, Call c, String type, String action, String object, String before, String after, Object taskId) {
        List<Map<String, Object>> logs = get(p, "logs");
        logs.add(0, obj("logType", type, "action", action, "actionInfo", null, "objectName", object,
                "objectNameOriginal", before, "objectNameFinal", after, "userName", c.user().nickname,
                "logTime", System.currentTimeMillis(), "taskId", taskId));
    }

    private static void markRead(Call c, Map<String, Object> p) {
        List<String> readers = get(p, "readers");
        if (!readers.contains(State.key(c.user().email))) {
            readers.add(State.key(c.user().email));
        }
    }

    private static Map<String, Object> task(JsonObject t, int id, String projectId) {
        return obj("taskId", id, "projectId", projectId, "taskName", Call.str(t, "taskName"), "description",
                Call.str(t, "description"), "taskOwner", Call.str(t, "taskOwner"), "ownerCellphone", Call.str(t, "ownerCellphone"),
                "estimatedCompleteDate", t.has("estimatedCompleteDate") ? t.get("estimatedCompleteDate").getAsLong() : 0L,
                "taskStatus", Call.num(t, "taskStatus", 0), "taskNote", Call.str(t, "taskNote"),
                "completeDate", t.has("completeDate") && !t.get("completeDate").isJsonNull() ? t.get("completeDate").getAsLong() : null,
                "updateTime", System.currentTimeMillis());
    }

    /** ProjectUpdateRequest: a new project (existing null) or its changes (project fields, tasks inserted/updated/deleted). */
    private Map<String, Object> saveProject(Call c, Map<String, Object> existing) {
        State.Group g = data.group(c);
        JsonObject b = c.json();
        Map<String, Object> p = existing;
        if (p == null) {
            if (State.orElse(Call.str(b, "projectName"), "").isEmpty()) {
                throw Reply.fail(419);
            }
            String id = State.randomId().substring(0, 12);
            p = obj("projectId", id, "groupUuid", g.uuid, "projectStatus", 0, "createTime", System.currentTimeMillis(),
                    "tasks", new ArrayList<Map<String, Object>>(), "logs", new ArrayList<Map<String, Object>>(),
                    "readers", new ArrayList<String>(), "nextTask", 1, "abortNote", "", "completeNote", "");
            synchronized (g.projects) {
                g.projects.put(id, p);
            }
            log(p, c, "PROJECT.PROJECT", "CREATE", Call.str(b, "projectName"), null, Call.str(b, "projectName"), null);
            for (State.Member m : g.members.values()) {
                if (m.active && !m.email.equals(State.key(c.user().email))) {
                    state.notify(m.email, "102001", "New project: " + Call.str(b, "projectName"), Reply.GSON.toJson(obj("projectId", id)), g.uuid);
                }
            }
        }
        if (existing == null || Call.bool(b, "needUpdateProject")) {
            for (String key : new String[]{"projectName", "projectOwner", "ownerCellphone"}) {
                if (b.has(key)) {
                    if (existing != null && !String.valueOf(p.get(key)).equals(Call.str(b, key))) {
                        log(p, c, "PROJECT.PROJECT", "UPDATE", String.valueOf(p.get("projectName")), String.valueOf(p.get("projectName")),
                                "projectName".equals(key) ? Call.str(b, key) : String.valueOf(p.get("projectName")), null);
                    }
                    p.put(key, Call.str(b, key));
                }
            }
            if (b.has("estimatedCompleteDate")) {
                p.put("estimatedCompleteDate", b.get("estimatedCompleteDate").getAsLong());
            }
        }
        List<Map<String, Object>> tasks = get(p, "tasks");
        List<JsonElement> inserts = new ArrayList<>();
        State.arr(b, "taskList").forEach(inserts::add);
        State.arr(b, "insertTaskList").forEach(inserts::add);
        for (JsonElement e : inserts) {
            int id = (Integer) p.get("nextTask");
            p.put("nextTask", id + 1);
            tasks.add(task(e.getAsJsonObject(), id, (String) p.get("projectId")));
            log(p, c, "PROJECT.TASK", "CREATE", Call.str(e.getAsJsonObject(), "taskName"), null, Call.str(e.getAsJsonObject(), "taskName"), id);
        }
        for (JsonElement e : State.arr(b, "updateTaskList")) {
            JsonObject u = e.getAsJsonObject();
            int id = Call.num(u, "taskId", -1);
            for (Map<String, Object> stored : tasks) {
                if ((Integer) stored.get("taskId") == id) {
                    // A progress report that moves the task's status is logged as its status switch.
                    boolean switched = u.has("taskStatus") && Call.num(u, "taskStatus", 0) != (Integer) stored.get("taskStatus");
                    log(p, c, "PROJECT.TASK", switched ? "STATUS SWITCH" : "UPDATE", Call.str(u, "taskName"),
                            (String) stored.get("taskName"), Call.str(u, "taskName"), id);
                    Map<String, Object> t = task(u, id, (String) p.get("projectId"));
                    t.values().removeIf(java.util.Objects::isNull);
                    stored.putAll(t);
                }
            }
        }
        for (String id : Call.strings(b, "deleteTaskList")) {
            java.util.function.Predicate<Map<String, Object>> isTask = t -> String.valueOf(t.get("taskId")).equals(id);
            String name = tasks.stream().filter(isTask).map(t -> (String) t.get("taskName")).findFirst().orElse(id);
            tasks.removeIf(isTask);
            log(p, c, "PROJECT.TASK", "DELETE", name, name, null, Integer.valueOf(id));
        }
        p.put("updateTime", System.currentTimeMillis());
        ReportApi.<List<String>>get(p, "readers").clear();
        markRead(c, p);
        return p;
    }

    private Map<String, Object> summary(Call c, Map<String, Object> p, boolean detail) {
        List<Map<String, Object>> tasks = get(p, "tasks");
        boolean overdue = false;
        for (Map<String, Object> t : tasks) {
            overdue |= (Integer) t.get("taskStatus") != 2 && (Long) t.get("estimatedCompleteDate") > 0
                    && (Long) t.get("estimatedCompleteDate") < System.currentTimeMillis();
        }
        Map<String, Object> out = obj("projectId", p.get("projectId"), "projectName", p.get("projectName"),
                "projectOwner", p.get("projectOwner"), "projectStatus", p.get("projectStatus"), "createTime", p.get("createTime"),
                "updateTime", p.get("updateTime"), "estimatedCompleteDate", p.get("estimatedCompleteDate"),
                "completeDate", p.get("completeDate"), "isRead", ReportApi.<List<String>>get(p, "readers").contains(State.key(c.user().email)));
        if (detail) {
            out.putAll(obj("groupUuid", p.get("groupUuid"), "ownerCellphone", p.get("ownerCellphone"), "taskList", tasks,
                    "abortNote", p.get("abortNote"), "completeNote", p.get("completeNote"), "attachmentList", new ArrayList<>()));
        } else {
            out.put("isTaskOverDue", overdue);
        }
        return out;
    }

    private Map<String, Object> detail(Call c, Map<String, Object> p) {
        return summary(c, p, true);
    }

    private List<Object> logs(Map<String, Object> p, String taskId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> log : ReportApi.<List<Map<String, Object>>>get(p, "logs")) {
            if (taskId == null || taskId.equals(String.valueOf(log.get("taskId")))) {
                out.add(log);
            }
        }
        return out;
    }

    /** GET /project: the lists by status; /project/{id}: its detail; /project/{id}/task/log/{taskId}: the task's logs. */
    private Reply projectGet(Call c) {
        if (c.rest.isEmpty()) {
            State.Group g = data.group(c);
            Map<Integer, List<Object>> lists = new LinkedHashMap<>();
            for (int i = 0; i <= 3; i++) {
                lists.put(i, new ArrayList<>());
            }
            synchronized (g.projects) {
                for (Map<String, Object> p : g.projects.values()) {
                    lists.get((Integer) p.get("projectStatus")).add(summary(c, p, false));
                }
            }
            return Reply.json(obj("prepareList", lists.get(0), "progressingList", lists.get(1),
                    "completeList", lists.get(2), "abortList", lists.get(3)));
        }
        Map<String, Object> p = project(c, c.seg(0));
        if ("task".equals(c.seg(1)) && "log".equals(c.seg(2))) {
            return Reply.json(obj("logList", logs(p, c.seg(3))));
        }
        return Reply.json(detail(c, p));
    }

    /** {projectId, projectStatus 0 prepare, 1 progressing, 2 complete, 3 abort, projectNote}. */
    private Reply projectStatus(Call c) {
        Map<String, Object> p = project(c, c.str("projectId"));
        int status = c.num("projectStatus", -1);
        if (status < 0 || status > 3) {
            throw Reply.fail(419);
        }
        log(p, c, "PROJECT.PROJECT", "STATUS SWITCH", String.valueOf(p.get("projectName")), String.valueOf(p.get("projectStatus")),
                String.valueOf(status), null);
        p.put("projectStatus", status);
        if (status == 2) {
            p.put("completeNote", State.orElse(c.str("projectNote"), ""));
            p.put("completeDate", System.currentTimeMillis());
        } else if (status == 3) {
            p.put("abortNote", State.orElse(c.str("projectNote"), ""));
        }
        p.put("updateTime", System.currentTimeMillis());
        return Reply.json(detail(c, p));
    }
}
