// Stand-in for the app's own web service: notifications (list, read), currency and commodity alert
// settings, feedback with pictures, and purchases: an order is recorded unpaid (payment is the billing
// service's, which answers unpaid here; one with nothing to pay takes effect when placed) and a promo trial
// only prices an order, granting nothing.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Reply.obj;

final class ServiceApi {

    private final State state;
    /** Alert settings by account: "currency:USD:0" / "commodity:id:1" (settingType 0 upper, 1 lower) -> the setting the app sent. */
    final Map<String, Map<String, JsonObject>> alerts = new LinkedHashMap<>();
    private final Map<String, byte[]> pictures = new LinkedHashMap<>();

    ServiceApi(StubServer s, State state) {
        this.state = state;
        state.services = this;
        s.route("GET", "notificationList", this::notifications);
        s.route("POST", "notificationRead", this::read);
        s.route("POST", "notificationCurrency", c -> alert(c, "currency:", "currencyCode"));
        s.route("POST", "notificationCommodity", c -> alert(c, "commodity:", "commodityId"));

        s.route("POST", "feedback", c -> {
            JsonObject f = c.json();
            if (State.orElse(Call.str(f, "content"), "").trim().isEmpty()) {
                throw Reply.fail(419);
            }
            f.addProperty("account", c.user().email);
            synchronized (state) {
                state.feedback.add(f);
            }
            return Reply.text("");
        });
        s.route("POST", "feedbackUpload", c -> {
            String name = State.randomId() + ".jpg";
            synchronized (pictures) {
                pictures.put(name, c.uploadedFile());
            }
            return Reply.json(obj("picName", name));
        });
        s.route("POST", "feedbackRevert", c -> {
            synchronized (pictures) {
                for (String name : Call.strings(c.json(), "picList")) {
                    pictures.remove(name);
                }
            }
            return Reply.text("");
        });

        s.route("POST", "purchase", this::purchase);
        s.route("POST", "promoTrial", c -> {
            Price price = price(c);
            return Reply.json(obj("amtBefore", price.before, "amtAfter", price.after,
                    "expiredDate", price.until, "promoCodeStatus", price.promoStatus, "promoCode", price.promoCode,
                    "discountType", price.discountType, "discountAmount", price.discountAmount));
        });
        s.route("GET", "orderList", this::orders);
    }

    private Reply notifications(Call c) {
        String me = State.key(c.user().email);
        List<Object> list = new ArrayList<>();
        synchronized (state) {
            for (int i = state.notifications.size() - 1; i >= 0; i--) {
                State.Notification n = state.notifications.get(i);
                if (n.email.equals(me)) {
                    list.add(obj("msgId", n.msgId, "categoryId", n.categoryId, "content", n.content,
                            "extra", n.extra, "groupUuid", n.groupUuid, "createTime", n.createTime, "read", n.read));
                }
            }
        }
        return Reply.json(obj("msgList", list));
    }

    /** MessageIdRequest {messageIdList}: those of the caller's notifications stay read. */
    private Reply read(Call c) {
        String me = State.key(c.user().email);
        List<String> ids = Call.strings(c.json(), "messageIdList");
        synchronized (state) {
            for (State.Notification n : state.notifications) {
                if (n.email.equals(me) && ids.contains(n.msgId)) {
                    n.read = true;
                }
            }
        }
        return Reply.text("");
    }

    /** One setting, or in multiMode each entry of batchList, which names its item by settingId. */
    private Reply alert(Call c, String kind, String idKey) {
        JsonObject body = c.json();
        List<JsonObject> settings = new ArrayList<>();
        if (Call.bool(body, "multiMode")) {
            for (JsonElement entry : State.arr(body, "batchList")) {
                settings.add(entry.getAsJsonObject());
            }
        } else {
            settings.add(body);
        }
        synchronized (alerts) {
            Map<String, JsonObject> mine = alerts.computeIfAbsent(State.key(c.user().email), k -> new LinkedHashMap<>());
            for (JsonObject setting : settings) {
                String id = setting.has(idKey) ? Call.str(setting, idKey) : Call.str(setting, "settingId");
                mine.put(kind + id + ":" + Call.num(setting, "settingType", 0), setting);
            }
        }
        return Reply.text("");
    }

    /** The alert setting the account last sent for "currency:X:type" / "commodity:Y:type", or null. */
    JsonObject alertOf(State.Account user, String key) {
        synchronized (alerts) {
            Map<String, JsonObject> mine = alerts.get(State.key(user.email));
            return mine == null ? null : mine.get(key);
        }
    }

    private static final class Price {
        long before;
        long after;
        long until;
        int promoStatus = 200;
        String promoCode = "";
        int discountType;
        int discountAmount;
    }

    /**
     * What the app's plan page shows for a number of users (its ScheduleCalculator's tiers): a year at
     * the tier's yearly rate, a month left over at its monthly one.
     */
    static long tierAmount(int users, int months) {
        long year = users <= 2 ? 11340 : users <= 4 ? 11340 * 2 - 227 : users <= 5 ? 11340 * 3 : users * 6237L;
        long month = users <= 2 ? 1050 : users <= 4 ? 1050 * 2 - 21 : users <= 5 ? 1050 * 3 : (long) (users * 577.5);
        return year * (months / 12) + month * (months % 12);
    }

    /** The account's unexpired paid edition as the plan page reads it: its first paid order, not free nor disabled. */
    private Map<String, Object> edition(State.Account user) {
        if (user.free || user.expiredDate <= System.currentTimeMillis()) {
            return null;
        }
        synchronized (state) {
            for (Map<String, Object> o : state.orders) {
                if (State.key(user.email).equals(o.get("account")) && Boolean.TRUE.equals(o.get("paid"))
                        && !Boolean.TRUE.equals(o.get("free")) && !Boolean.TRUE.equals(o.get("disabled"))) {
                    return o;
                }
            }
        }
        return null;
    }

    /** What is left of the edition's amount on a day, by whole days as the app's Schedule.prorateAmount counts. */
    private static long prorated(Map<String, Object> edition, long now) {
        long base = ((Number) edition.get("realAmount")).longValue();
        long start = ((Number) edition.get("startDate")).longValue();
        long end = ((Number) edition.get("expiredDate")).longValue();
        if (now < start) {
            return base;
        }
        if (now > end) {
            return 0;
        }
        long days = (end - start) / State.DAY + 1;
        return (base * ((end - now) / State.DAY + 1) + days - 1) / days;
    }

    /**
     * Prices an order as the app's plan page does (ScheduleCalculator) less the promo's discount, from the data
     * file's "pricing" {promoCodes {code: {discountType 2 = amount off, 1 = percent off, discountAmount}}}: the
     * users' tier (tierAmount) for the months; on an unexpired paid edition the same users extend it from its end,
     * and other users turn what is left of it into their tier's time, paying only what falls short of a month.
     */
    private Price price(Call c) {
        JsonObject order = c.json();
        JsonObject pricing = State.obj(state.data, "pricing");
        int users = Math.max(1, Call.num(order, "accountMaxCount", 1));
        int months = Math.max(1, Call.num(order, "period", 1));
        Price price = new Price();
        price.before = tierAmount(users, months);
        Calendar until = Calendar.getInstance();
        Map<String, Object> edition = edition(c.user());
        if (edition != null && users != c.user().orderUserLimit) {
            long rest = prorated(edition, until.getTimeInMillis());
            long month = tierAmount(users, 1);
            long year = tierAmount(users, 12);
            if (rest < month) {
                price.before = month - rest;
                until.add(Calendar.MONTH, 1);
            } else {
                price.before = 0;
                until.add(Calendar.YEAR, (int) (rest / year));
                until.add(Calendar.MONTH, (int) (rest % year / month));
                until.add(Calendar.DAY_OF_YEAR, (int) Math.ceil(rest % year % month / (double) (month / 30)));
            }
        } else {
            if (edition != null) {
                until.setTimeInMillis(((Number) edition.get("expiredDate")).longValue());
            }
            until.add(Calendar.MONTH, months);
        }
        price.after = price.before;
        price.until = until.getTimeInMillis();
        String code = State.orElse(Call.str(order, "promoCode"), "");
        if (!code.isEmpty()) {
            price.promoCode = code;
            JsonObject promo = State.obj(State.obj(pricing, "promoCodes"), code);
            if (promo == null) {
                price.promoStatus = 404;
            } else {
                price.discountType = Call.num(promo, "discountType", 2);
                price.discountAmount = Call.num(promo, "discountAmount", 0);
                long off = price.discountType == 1 ? price.before * price.discountAmount / 100 : price.discountAmount;
                price.after = Math.max(0, price.before - off);
            }
        }
        return price;
    }

    /**
     * PurchaseRequest: records an unpaid order and answers the payment form's values (PurchaseResult). An order
     * with nothing to pay needs no payment (PurchaseActivity takes it as done), so it is paid when placed: the
     * account gets its users and end date, the edition it was priced from gives way to it, and the owner's groups
     * keep only the members and invitations the order keeps (reserveUserList, reserveInviteEmailList).
     */
    private Reply purchase(Call c) {
        JsonObject order = c.json();
        Price price = price(c);
        if (price.promoStatus != 200) {
            return Reply.json(obj("promoCodeStatus", price.promoStatus, "promoCode", price.promoCode, "amt", price.before));
        }
        boolean nothingToPay = price.after == 0;
        String id = "SO" + System.currentTimeMillis() + State.randomId().substring(0, 4);
        long now = System.currentTimeMillis();
        Map<String, Object> detail = obj("merchantOrderId", id, "account", State.key(c.user().email),
                "accountMaxCount", Call.num(order, "accountMaxCount", 1), "buyerName", Call.str(order, "buyerName"),
                "companyName", Call.str(order, "companyName"), "createDate", now,
                "deliveryAddress", Call.str(order, "deliveryAddress"), "disabled", false, "expiredDate", price.until,
                "free", false, "invoiceType", Call.num(order, "invoiceType", -1),
                "orderAmount", BigDecimal.valueOf(price.before), "realAmount", BigDecimal.valueOf(price.after),
                "orderProductList", new ArrayList<>(), "paid", nothingToPay, "period", Call.num(order, "period", 1),
                "startDate", now, "unitNumber", Call.str(order, "unitNumber"));
        synchronized (state) {
            if (nothingToPay) {
                Map<String, Object> edition = edition(c.user());
                if (edition != null) {
                    edition.put("disabled", true);
                }
                c.user().orderUserLimit = Call.num(order, "accountMaxCount", 1);
                c.user().expiredDate = price.until;
                c.user().free = false;
                List<String> users = Call.strings(order, "reserveUserList");
                List<String> emails = Call.strings(order, "reserveInviteEmailList");
                for (State.Group g : state.groups.values()) {
                    if (g.owner.equals(State.key(c.user().email))) {
                        g.members.keySet().removeIf(m -> !m.equals(g.owner) && !users.contains(m));
                        g.invitedEmails.keySet().removeIf(e -> !emails.contains(e));
                    }
                }
            }
            // Newest first, as the app reads the list: its first paid order is the edition.
            state.orders.add(0, detail);
        }
        String checkValue = State.sha256(id + ":" + price.after + ":" + now).toUpperCase();
        return Reply.json(obj("merchantOrderId", id, "timestamp", String.valueOf(now / 1000),
                "promoCodeStatus", 200, "amt", price.after, "checkValue", checkValue, "promoCode", price.promoCode));
    }

    private Reply orders(Call c) {
        String me = State.key(c.user().email);
        List<Object> list = new ArrayList<>();
        synchronized (state) {
            for (Map<String, Object> o : state.orders) {
                if (me.equals(o.get("account"))) {
                    list.add(o);
                }
            }
        }
        return Reply.json(obj("orderList", list));
    }
}
