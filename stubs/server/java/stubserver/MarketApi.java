// Stand-in for the app's own web service: market data from the run's data file: industries and public
// companies (list, search by name), stock quotes and history, exchange rates, commodity prices, news
// (keyword search, custom keyword categories, reads) and the management score ranking.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Reply.obj;

/**
 * Serves market routes from the data file object in State, covering industries, companies,
 * currencies, materials, news, news categories and indicators, and keeps two per-account maps of
 * its own keyed by State.key of the caller's e-mail: custom keyword categories and read news ids.
 * Price arrays are read as daily series ending today. points() dates them through daysAgo and
 * returns them newest first, while quote() compares the last two values for the change and its
 * percent. countryMap groups the companies that pass a Filter lambda by country and then industry.
 * The ranking averages each company's Figures indicator scores and sorts them high to low, and
 * alert thresholds come from state.services.alertOf under "key:id:type" keys.
 */
final class MarketApi {

    private final State state;
    /** Custom news keyword categories by account: id -> {keywordCategoryId, keywordCategoryName, keywordList}. */
    private final Map<String, Map<Integer, Map<String, Object>>> customCategories = new LinkedHashMap<>();
    private final Map<String, List<String>> newsRead = new LinkedHashMap<>();

    MarketApi(StubServer s, State state) {
        this.state = state;
        s.route("GET", "industryListIwc", c -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : State.arr(state.data, "industries")) {
                JsonObject i = e.getAsJsonObject();
                list.add(obj("stockIndustryId", Call.str(i, "stockIndustryId"), "stockIndustryName", Call.str(i, "stockIndustryName")));
            }
            return Reply.json(obj("stockIndustryList", list));
        });
        s.route("POST", "companyList", c -> Reply.json(countryMap(company ->
                matches(c.str("stockIndustryId"), Call.str(company, "industryId"))
                        && matches(c.str("country"), Call.str(company, "country")))));
        s.route("POST", "companyListSearch", c -> {
            String text = State.orElse(c.str("fragment"), "").trim().toLowerCase(Locale.ROOT);
            return Reply.json(countryMap(company -> !text.isEmpty()
                    && (contains(company, "publicCompanyName", text) || contains(company, "briefName", text)
                    || contains(company, "stockCode", text))));
        });
        s.route("POST", "mgmtScoreRanking", this::ranking);

        s.route("POST", "stock", this::stocks);
        s.route("POST", "stockHistory", c -> Reply.json(obj("data", histories(c, "companies", "stockCode", "stock"))));
        s.route("POST", "currency", this::rates);
        s.route("POST", "currencyHistory", c -> Reply.json(obj("data",
                histories(c, "currencies.list", "currencyCode", "history"))));
        s.route("POST", "material", this::materials);
        s.route("POST", "materialHistory", c -> Reply.json(obj("data", histories(c, "materials", "materialID", "history"))));

        s.route("POST", "news", this::searchNews);
        s.route("POST", "newsId", c -> {
            List<String> ids = Call.strings(c.json(), "idList");
            List<Object> entries = new ArrayList<>();
            for (JsonElement e : State.arr(state.data, "news")) {
                if (ids.contains(Call.str(e.getAsJsonObject(), "id"))) {
                    entries.add(newsEntry(e.getAsJsonObject()));
                }
            }
            return Reply.json(obj("count", entries.size(), "entries", entries));
        });
        s.route("POST", "newsRead", c -> {
            synchronized (newsRead) {
                newsRead.computeIfAbsent(State.key(c.user().email), k -> new ArrayList<>()).add(c.str("newsId"));
            }
            return Reply.text("");
        });
        s.route("POST", "newsKeywordIndustry", this::industryKeywords);
        s.route("POST", "newsKeywordCompany", this::companyKeywords);
        s.route("GET", "newsKeywordCustomCategory", c -> Reply.json(obj("keywordList",
                new ArrayList<>(categories(c).values()))));
        s.route("POST", "newsKeywordCustomCategory", this::saveCategory);
        s.route("POST", "newsKeywordCustom", c -> {
            Map<String, Object> category = categories(c).get(c.num("keywordCategoryId", -1));
            if (category == null) {
                throw Reply.fail(404);
            }
            return Reply.json(category);
        });
    }

    private interface Filter {
        boolean test(JsonObject company);
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase(value);
    }

    private static boolean contains(JsonObject o, String key, String text) {
        String value = Call.str(o, key);
        return value != null && value.toLowerCase(Locale.ROOT).contains(text);
    }

    static String industryName(State state, String id) {
        for (JsonElement e : State.arr(state.data, "industries")) {
            if (Call.str(e.getAsJsonObject(), "stockIndustryId").equals(id)) {
                return Call.str(e.getAsJsonObject(), "stockIndustryName");
            }
        }
        return "";
    }

    static JsonObject company(State state, String id) {
        for (JsonElement e : State.arr(state.data, "companies")) {
            JsonObject c = e.getAsJsonObject();
            if (id != null && (id.equals(Call.str(c, "publicCompanyId")) || id.equals(Call.str(c, "stockCode"))
                    || id.equals(Call.str(c, "unitNumber")))) {
                return c;
            }
        }
        return null;
    }

    static Map<String, Object> publicCompany(JsonObject c) {
        return obj("publicCompanyId", Call.str(c, "publicCompanyId"), "publicCompanyName", Call.str(c, "publicCompanyName"),
                "stockCode", Call.str(c, "stockCode"), "briefName", Call.str(c, "briefName"),
                "country", Call.str(c, "country"), "industryId", Call.str(c, "industryId"));
    }

    /** CountryMapResponse: the companies that pass, by country and then industry. */
    private Map<String, Object> countryMap(Filter filter) {
        Map<String, Map<String, List<Object>>> byCountry = new LinkedHashMap<>();
        for (JsonElement e : State.arr(state.data, "companies")) {
            JsonObject c = e.getAsJsonObject();
            if (filter.test(c)) {
                byCountry.computeIfAbsent(Call.str(c, "country"), k -> new LinkedHashMap<>())
                        .computeIfAbsent(Call.str(c, "industryId"), k -> new ArrayList<>()).add(publicCompany(c));
            }
        }
        Map<String, Object> countries = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, List<Object>>> country : byCountry.entrySet()) {
            List<Object> industries = new ArrayList<>();
            for (Map.Entry<String, List<Object>> industry : country.getValue().entrySet()) {
                industries.add(obj("stockIndustryId", industry.getKey(), "companyList", industry.getValue()));
            }
            countries.put(country.getKey(), obj("country", country.getKey(), "industryList", industries));
        }
        return obj("countryList", countries);
    }

    /**
     * Management score ranking ({stockIndustryId, year, quarter, quantity}): the industry's companies ranked by
     * the average of their indicator scores in that quarter.
     */
    private Reply ranking(Call c) {
        int year = c.num("year", DataApi.publicYear());
        int quarter = c.num("quarter", DataApi.publicQuarter());
        List<Object[]> scored = new ArrayList<>();
        for (JsonElement e : State.arr(state.data, "companies")) {
            JsonObject company = e.getAsJsonObject();
            if (!matches(c.str("stockIndustryId"), Call.str(company, "industryId"))) {
                continue;
            }
            double sum = 0;
            int n = 0;
            for (JsonElement i : State.arr(state.data, "indicators")) {
                Double score = state.figures.indicatorScore(i.getAsJsonObject(), company, year, quarter);
                if (score != null) {
                    sum += score;
                    n++;
                }
            }
            scored.add(new Object[]{company, n == 0 ? 0 : sum / n});
        }
        scored.sort((a, b) -> Double.compare((Double) b[1], (Double) a[1]));
        List<Object> list = new ArrayList<>();
        int limit = c.num("quantity", 0) > 0 ? c.num("quantity", 0) : scored.size();
        for (int i = 0; i < scored.size() && i < limit; i++) {
            Map<String, Object> entry = publicCompany((JsonObject) scored.get(i)[0]);
            entry.put("rank", i + 1);
            entry.put("score", Figures.fmt((Double) scored.get(i)[1]));
            list.add(entry);
        }
        return Reply.json(obj("stockIndustryId", c.str("stockIndustryId"), "year", year, "quarter", quarter, "rankList", list));
    }

    // ---- prices ----

    /** The data file's array at a dotted path ("currencies.list"). */
    private JsonArray array(String path) {
        JsonObject o = state.data;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            o = State.obj(o, parts[i]);
        }
        return State.arr(o, parts[parts.length - 1]);
    }

    /** Start of the day i days before today. */
    static long daysAgo(int i) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -i);
        return day.getTimeInMillis();
    }

    /**
     * A daily series ends today: its last value is today's, the one before yesterday's, and so on. Answered
     * newest first (the app's charts read the history from its end).
     */
    private static List<Object> points(JsonArray values, int days) {
        List<Object> out = new ArrayList<>();
        int n = values.size();
        int from = days > 0 ? Math.max(0, n - days) : 0;
        for (int i = n - 1; i >= from; i--) {
            out.add(obj("sourceDate", daysAgo(n - 1 - i), "value", values.get(i).getAsBigDecimal()));
        }
        return out;
    }

    /** Latest value, change against the day before and its percent. */
    private static Object[] quote(JsonArray values) {
        BigDecimal last = values.get(values.size() - 1).getAsBigDecimal();
        BigDecimal before = values.size() > 1 ? values.get(values.size() - 2).getAsBigDecimal() : last;
        BigDecimal change = last.subtract(before);
        double percent = before.signum() == 0 ? 0
                : change.multiply(BigDecimal.valueOf(100)).divide(before, 2, RoundingMode.HALF_UP).doubleValue();
        return new Object[]{last, change, percent};
    }

    private List<JsonObject> selected(Call c, String path, String idKey, String listKey) {
        List<String> ids = Call.strings(c.json(), listKey);
        boolean whole = Call.bool(c.json(), "whole") || ids.isEmpty();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(path)) {
            if (whole || ids.contains(Call.str(e.getAsJsonObject(), idKey))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** {idList, days}: each one's daily values of the last days. */
    private List<Object> histories(Call c, String path, String idKey, String seriesKey) {
        List<Object> out = new ArrayList<>();
        for (JsonObject item : selected(c, path, idKey, "idList")) {
            out.add(obj(idKey, Call.str(item, idKey), "historyData", points(State.arr(item, seriesKey), c.num("days", 0))));
        }
        return out;
    }

    private Reply stocks(Call c) {
        List<Object> list = new ArrayList<>();
        for (JsonObject company : selected(c, "companies", "stockCode", "stockIdList")) {
            Object[] q = quote(State.arr(company, "stock"));
            list.add(obj("stockCode", Call.str(company, "stockCode"), "value", q[0], "changeValue", q[1],
                    "changePercent", q[2], "sourceDate", daysAgo(0)));
        }
        return Reply.json(obj("stockList", list));
    }

    /** The account's alert thresholds for an item, one a limit type (0 upper, 1 lower), as the lists carry them (thresholdType, value, isEnabled). */
    private List<Object> thresholds(Call c, String key, String idKey, String id) {
        List<Object> list = new ArrayList<>();
        for (int type = 0; type <= 1; type++) {
            JsonObject setting = state.services.alertOf(c.user(), key + ":" + id + ":" + type);
            if (setting != null) {
                list.add(obj(idKey, id, "thresholdType", type,
                        "value", setting.has("value") && !setting.get("value").isJsonNull() ? setting.get("value").getAsBigDecimal() : null,
                        "isEnabled", Call.bool(setting, "enabled")));
            }
        }
        return list;
    }

    private Reply rates(Call c) {
        List<Object> list = new ArrayList<>();
        List<Object> thresholds = new ArrayList<>();
        for (JsonObject currency : selected(c, "currencies.list", "currencyCode", "idList")) {
            Object[] q = quote(State.arr(currency, "history"));
            String code = Call.str(currency, "currencyCode");
            list.add(obj("currencyCode", code, "currencyName", Call.str(currency, "currencyName"),
                    "currencyValue", q[0], "changeValue", q[1], "changePercent", q[2], "sourceDate", daysAgo(0)));
            thresholds.addAll(thresholds(c, "currency", "currencyCode", code));
        }
        JsonObject base = State.obj(State.obj(state.data, "currencies"), "base");
        return Reply.json(obj("baseCurrency", base == null ? null : obj("currencyCode", Call.str(base, "currencyCode"),
                "currencyName", Call.str(base, "currencyName"), "currencyValue", BigDecimal.ONE,
                "changeValue", BigDecimal.ZERO, "changePercent", 0), "exchangeRateList", list, "thresholdList", thresholds));
    }

    private Reply materials(Call c) {
        List<Object> list = new ArrayList<>();
        List<Object> thresholds = new ArrayList<>();
        for (JsonObject material : selected(c, "materials", "materialID", "idList")) {
            Object[] q = quote(State.arr(material, "history"));
            String id = Call.str(material, "materialID");
            list.add(obj("materialID", id, "materialName", Call.str(material, "materialName"), "materialPrice", q[0],
                    "changeValue", q[1], "changePercent", q[2], "sourceDate", daysAgo(0),
                    "unit", Call.str(material, "unit"), "currency", Call.str(material, "currency")));
            thresholds.addAll(thresholds(c, "commodity", "commodityId", id));
        }
        return Reply.json(obj("materialsList", list, "thresholdList", thresholds));
    }

    // ---- news ----

    private static Map<String, Object> newsEntry(JsonObject n) {
        return obj("id", Call.str(n, "id"), "title", Call.str(n, "title"), "author", Call.str(n, "author"),
                "content", Call.str(n, "content"), "url", Call.str(n, "url"), "keywords", Call.strings(n, "keywords"),
                "updatedDate", daysAgo(Call.num(n, "daysAgo", 0)), "imageUrl", new LinkedHashMap<>());
    }

    private static boolean mentions(JsonObject n, String word) {
        String w = word.toLowerCase(Locale.ROOT);
        return contains(n, "title", w) || contains(n, "content", w) || Call.strings(n, "keywords").contains(word);
    }

    /** NewsSearchRequest {keywords, excluded, startIndex, endIndex}: news naming any keyword and no excluded word, newest first. */
    private Reply searchNews(Call c) {
        List<String> keywords = Call.strings(c.json(), "keywords");
        List<String> excluded = Call.strings(c.json(), "excluded");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : State.arr(state.data, "news")) {
            JsonObject n = e.getAsJsonObject();
            boolean any = keywords.isEmpty();
            for (String k : keywords) {
                any |= mentions(n, k);
            }
            for (String x : excluded) {
                any &= !mentions(n, x);
            }
            if (any) {
                hits.add(n);
            }
        }
        hits.sort((a, b) -> Integer.compare(Call.num(a, "daysAgo", 0), Call.num(b, "daysAgo", 0)));
        int start = Math.max(0, c.num("startIndex", 0));
        int end = c.json().has("endIndex") ? Math.min(hits.size() - 1, c.num("endIndex", 0)) : hits.size() - 1;
        List<Object> page = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            page.add(newsEntry(hits.get(i)));
        }
        return Reply.json(obj("count", hits.size(), "entries", page));
    }

    /** {categoryId}: the keyword conditions of that news category (CategoryFilter). */
    private Reply industryKeywords(Call c) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : State.arr(state.data, "newsCategories")) {
            JsonObject n = e.getAsJsonObject();
            if (Call.num(n, "categoryId", -1) == c.num("categoryId", -2)) {
                list.add(obj("categoryId", Call.num(n, "categoryId", 0), "keywordList", Call.strings(n, "keywords"),
                        "excludeKeywordList", Call.strings(n, "excludeKeywords")));
            }
        }
        return Reply.json(obj("category", list));
    }

    /** {unitNumberList}: each known company's news keywords (KeywordFilter). */
    private Reply companyKeywords(Call c) {
        List<Object> list = new ArrayList<>();
        for (String unit : Call.strings(c.json(), "unitNumberList")) {
            JsonObject company = company(state, unit);
            if (company != null) {
                List<String> words = Call.strings(company, "newsKeywords");
                if (words.isEmpty()) {
                    words.add(Call.str(company, "briefName"));
                }
                list.add(obj("unitNumber", unit, "keywordList", words, "excludeKeywordList", new ArrayList<>()));
            }
        }
        return Reply.json(obj("keywordList", list));
    }

    private Map<Integer, Map<String, Object>> categories(Call c) {
        synchronized (customCategories) {
            return customCategories.computeIfAbsent(State.key(c.user().email), k -> new LinkedHashMap<>());
        }
    }

    /** KeywordCategory: a new category (no id) or the new keywords of one; no keywords deletes it. Answers its id. */
    private Reply saveCategory(Call c) {
        Map<Integer, Map<String, Object>> mine = categories(c);
        synchronized (customCategories) {
            Integer id = c.json().has("keywordCategoryId") && !c.json().get("keywordCategoryId").isJsonNull()
                    ? c.num("keywordCategoryId", 0) : null;
            List<String> keywords = Call.strings(c.json(), "keywordList");
            if (id == null) {
                id = 1;
                for (Integer used : mine.keySet()) {
                    id = Math.max(id, used + 1);
                }
            } else if (!mine.containsKey(id)) {
                throw Reply.fail(404);
            }
            if (keywords.isEmpty()) {
                mine.remove(id);
            } else {
                mine.put(id, obj("keywordCategoryId", id, "keywordCategoryName",
                        State.orElse(c.str("keywordCategoryName"), String.join(" ", keywords)), "keywordList", keywords));
            }
            return Reply.json(obj("keywordCategoryId", id));
        }
    }
}
