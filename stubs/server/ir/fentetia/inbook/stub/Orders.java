/*
 * Part of the stand-in for the shop's server: orders, in memory. Delivery prices, registering an
 * order (its prices recomputed from the catalogue), photo uploads, discount codes, payment
 * methods, cancelling, the order list and an order's status. The payment gateway is a billing
 * service and is not rebuilt: its page answers that the order stays unpaid.
 */
package ir.fentetia.inbook.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Orders {

    private final JsonObject catalogue;
    private final StubServer server;
    private final Users users;
    final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    /** Per order, the files received in each upload folder. */
    private final Map<Integer, Map<String, Set<String>>> uploads = new HashMap<>();

    Orders(JsonObject catalogue, StubServer server, Users users) {
        this.catalogue = catalogue;
        this.server = server;
        this.users = users;
    }

    JsonObject answer(String endpoint, Map<String, String> params) {
        if (endpoint.equals("GetDeliveryInfo")) {
            JsonObject data = new JsonObject();
            data.add("SendMethod", sendMethods(StubServer.intParam(params, "CityId"), parseLong(params.get("FactorPrice"))));
            return StubServer.envelope(200, "OK", data);
        }
        if (endpoint.equals("DeleteFactor") && StubServer.intParam(params, "IdFactor") <= 0)
            return StubServer.envelope(200, "Deleted", null);
        if (endpoint.equals("RegisterFactor"))
            return register(params);
        JsonObject user = users.byToken(params.get("Token"));
        if (endpoint.equals("UserFactorList"))
            return user == null ? StubServer.envelope(401, "Please sign in again", null) : list(user);
        JsonObject order = orders.get(StubServer.intParam(params, "IdFactor"));
        // without a valid token, an order is matched by its id and delivery mobile
        boolean owner = order != null && (user != null ? order.get("Owner").getAsString().equals(user.get("Mobile").getAsString())
                : order.get("Mobile").getAsString().equals(params.get("Mobile")));
        if (!owner || order.get("Deleted").getAsBoolean())
            return StubServer.envelope(102, "This order was not found", null);
        switch (endpoint) {
            case "UploadComplete":
                return complete(order);
            case "GetPaymentInfo":
                return StubServer.envelope(200, "OK", paymentInfo(order));
            case "GetDiscountCode":
                return discount(order, user == null ? new JsonObject() : user, params.getOrDefault("DiscountCode", "").trim());
            case "DeleteDiscountCode":
                applyDiscount(order, "", "", 0);
                return StubServer.envelope(200, "The discount code was removed", discountInfo(order));
            case "UpdatePaymentMethod":
                if (order.get("IsPay").getAsInt() == 1)
                    return StubServer.envelope(400, "This order is already paid", null);
                order.addProperty("Payment", params.getOrDefault("PaymentMethod", ""));
                order.addProperty("Status", "Awaiting payment: " + params.getOrDefault("PaymentMethod", ""));
                return StubServer.envelope(200, "The payment method was saved", null);
            case "DeleteFactor":
                if (order.get("IsPay").getAsInt() == 1)
                    return StubServer.envelope(400, "A paid order cannot be cancelled", null);
                order.addProperty("Deleted", true);
                return StubServer.envelope(200, "The order was cancelled", null);
            case "StatusFactor":
                JsonObject status = new JsonObject();
                for (String key : new String[]{"Mobile", "IdFactor", "Status", "PostType", "TrackingCode", "DateSend"})
                    status.addProperty(key, order.get(key).getAsString());
                status.addProperty("Name", order.getAsJsonObject("FactorInfo").get("Name").getAsString());
                status.addProperty("IsPay", order.get("IsPay").getAsInt() == 1 ? "Paid" : "Not paid");
                return StubServer.envelope(200, "OK", status);
            default:
                return null;
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The delivery methods to a city for an order of the given value, priced. */
    JsonArray sendMethods(int cityId, long orderPrice) {
        JsonArray methods = new JsonArray();
        JsonObject city = server.find("Cities", "id", cityId);
        if (city == null)
            return methods;
        String state = city.get("state").getAsString();
        JsonObject config = catalogue.getAsJsonObject("Config");
        boolean free = config.get("FreeSend").getAsInt() == 1 && orderPrice >= config.get("FreeSendPrice").getAsLong();
        for (JsonElement element : catalogue.getAsJsonArray("Delivery")) {
            JsonObject rule = element.getAsJsonObject();
            if (rule.has("States") && !rule.getAsJsonArray("States").toString().contains(state))
                continue;
            long price = rule.has("StatePrices") && rule.getAsJsonObject("StatePrices").has(state)
                    ? rule.getAsJsonObject("StatePrices").get(state).getAsLong() : rule.get("Price").getAsLong();
            JsonObject method = new JsonObject();
            method.add("PostId", rule.get("PostId"));
            method.add("Name", rule.get("Name"));
            method.add("Description", rule.get("Description"));
            method.addProperty("Price", free && rule.get("PostId").getAsInt() == 1 ? 0 : price);
            method.addProperty("Active", 1);
            methods.add(method);
        }
        return methods;
    }

    /** The price of one unit of an ordered item, from the catalogue. */
    private long unitPrice(JsonObject ordered) {
        JsonObject item = server.item(ordered.get("IdItem").getAsInt());
        int kind = server.find("Products", "IdProduct", item.get("IdProduct").getAsInt()).get("Kind").getAsInt();
        int subKind = item.get("SubKind").getAsInt();
        long photos = ordered.has("PhotoCount") ? ordered.get("PhotoCount").getAsLong() : 1;
        long base = item.get("BasePrice").getAsLong() * (kind == 3 && (subKind == 2 || subKind == 3) ? photos : 1);
        long options = 0;
        if (ordered.has("Options"))
            for (JsonElement element : ordered.getAsJsonArray("Options")) {
                JsonObject chosen = element.getAsJsonObject();
                JsonObject option = server.find("Options", "IdOption", chosen.get("IdOption").getAsInt());
                if (option != null)
                    for (JsonElement value : option.getAsJsonArray("Items"))
                        if (value.getAsJsonObject().get("Name").getAsString().equals(chosen.get("SelectedOption").getAsString()))
                            options += value.getAsJsonObject().get("Price").getAsLong();
            }
        return base + options * (kind == 3 && subKind == 2 ? photos : 1);
    }

    private JsonObject register(Map<String, String> params) {
        JsonObject info = JsonParser.parseString(params.getOrDefault("FactorInfo", "{}")).getAsJsonObject();
        JsonArray items = JsonParser.parseString(params.getOrDefault("Items", "[]")).getAsJsonArray();
        // the token travels inside the order's information
        JsonObject user = users.byToken(info.has("Token") ? info.get("Token").getAsString() : null);
        if (user == null)
            return StubServer.envelope(401, "Please sign in again", null);
        for (String key : new String[]{"Name", "Address", "Province", "City"})
            if (!info.has(key) || info.get(key).getAsString().trim().isEmpty())
                return StubServer.envelope(400, "The address is not complete", null);
        if (!info.get("Mobile").getAsString().matches("09\\d{9}") || !info.get("PostalCode").getAsString().matches("\\d{10}"))
            return StubServer.envelope(400, "The mobile number or postal code is not valid", null);
        long total = 0;
        List<String> names = new ArrayList<>();
        for (JsonElement element : items) {
            JsonObject ordered = element.getAsJsonObject();
            if (ordered.get("GiftOfItem").getAsLong() != -1)
                continue;
            total += unitPrice(ordered) * ordered.get("Count").getAsLong();
            names.add(ordered.get("Count").getAsInt() + " x " + ordered.get("ItemName").getAsString());
        }
        int cityId = -1;
        for (JsonElement city : catalogue.getAsJsonArray("Cities"))
            if (city.getAsJsonObject().get("name").getAsString().equals(info.get("City").getAsString()))
                cityId = city.getAsJsonObject().get("id").getAsInt();
        long post = -1;
        for (JsonElement method : sendMethods(cityId, total))
            if (method.getAsJsonObject().get("Name").getAsString().equals(info.get("PostType").getAsString()))
                post = method.getAsJsonObject().get("Price").getAsLong();
        if (post < 0 || post != info.get("PostPrice").getAsLong() || total + post != info.get("PriceAll").getAsLong())
            return StubServer.envelope(400, "The order's prices have changed: please check the basket", null);

        int id = 1001 + orders.size();
        JsonObject order = new JsonObject();
        order.addProperty("IdFactor", id);
        order.addProperty("Owner", user.get("Mobile").getAsString());
        order.addProperty("Mobile", info.get("Mobile").getAsString());
        order.add("FactorInfo", info);
        order.add("Items", items);
        order.addProperty("ItemList", String.join(", ", names));
        order.addProperty("PostType", info.get("PostType").getAsString());
        order.addProperty("PostPrice", post);
        order.addProperty("Date", LocalDate.now().toString());
        order.addProperty("Status", "Registered, awaiting photos");
        order.addProperty("Payment", "");
        order.addProperty("TrackingCode", "");
        order.addProperty("DateSend", "");
        order.addProperty("IsPay", 0);
        order.addProperty("Deleted", false);
        order.addProperty("PriceAll", total + post);
        applyDiscount(order, "", "", 0);
        orders.put(id, order);
        JsonObject data = new JsonObject();
        data.addProperty("IdFactor", id);
        return StubServer.envelope(200, "Your order was registered", data);
    }

    /** Keeps a file sent for an order; a folder name ends in _P<number of files it holds>. */
    JsonObject upload(String dir, String fileName, JsonObject photoIndex) {
        JsonObject order = orders.get(photoIndex.get("IdFactor").getAsInt());
        if (order == null || order.get("Deleted").getAsBoolean() || order.get("IsPay").getAsInt() == 1
                || !dir.startsWith(order.get("IdFactor").getAsString() + "_") || dir.contains("..") || fileName.contains("/"))
            return StubServer.envelope(400, "This upload does not belong to an open order", null);
        uploads.computeIfAbsent(order.get("IdFactor").getAsInt(), k -> new HashMap<>())
                .computeIfAbsent(dir, k -> new TreeSet<>()).add(fileName);
        return StubServer.envelope(200, "Received", null);
    }

    private JsonObject complete(JsonObject order) {
        Map<String, Set<String>> folders = uploads.getOrDefault(order.get("IdFactor").getAsInt(), new HashMap<>());
        Pattern expected = Pattern.compile("_P(\\d+)$");
        boolean whole = !folders.isEmpty();
        for (Map.Entry<String, Set<String>> folder : folders.entrySet()) {
            Matcher m = expected.matcher(folder.getKey());
            whole &= m.find() && folder.getValue().size() >= Integer.parseInt(m.group(1));
        }
        if (!whole)
            return StubServer.envelope(400, "Some photos have not arrived yet", null);
        order.addProperty("Status", "Photos received, awaiting payment");
        return StubServer.envelope(200, "All photos received", null);
    }

    private JsonObject list(JsonObject user) {
        JsonArray list = new JsonArray();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : orders.values())
            if (!order.get("Deleted").getAsBoolean() && order.get("Owner").getAsString().equals(user.get("Mobile").getAsString()))
                mine.add(0, order);
        if (mine.isEmpty())
            return StubServer.envelope(102, "You have no orders yet", null);
        for (JsonObject order : mine) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"Mobile", "IdFactor", "Date", "Payment", "Status", "ItemList", "PostType",
                    "TrackingCode", "DateSend", "PriceAll", "PriceDiscount", "PricePay", "IsPay", "PostPrice"})
                row.add(key, order.get(key));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("ListFactoes", list);
        return StubServer.envelope(200, "OK", data);
    }

    private JsonObject paymentInfo(JsonObject order) {
        JsonObject config = catalogue.getAsJsonObject("Config");
        JsonObject data = new JsonObject();
        data.add("PayDescription", config.get("PayDescription"));
        data.add("IsPay", order.get("IsPay"));
        data.add("HasPayOnline", config.get("HasPayOnline"));
        data.add("HasPayCart", config.get("HasPayCart"));
        data.add("HasPayAtHome", config.get("HasPayAtHome"));
        data.addProperty("PaymentUrl", server.baseUrl + "pay");
        data.add("UrlPayReceipt", config.get("UrlPayReceipt"));
        data.add("DiscountInfo", discountInfo(order));
        return data;
    }

    private JsonObject discountInfo(JsonObject order) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"DiscountType", "DiscountCode", "IdFactor", "PriceDiscount", "PriceAll", "PricePay"})
            info.add(key, order.get(key));
        boolean applied = !order.get("DiscountCode").getAsString().isEmpty();
        info.addProperty("ItemList", applied ? order.get("ItemList").getAsString() : "");
        info.addProperty("ItemCount", applied ? order.getAsJsonArray("Items").size() : 0);
        return info;
    }

    private void applyDiscount(JsonObject order, String code, String type, long amount) {
        order.addProperty("DiscountCode", code);
        order.addProperty("DiscountType", type);
        order.addProperty("PriceDiscount", amount);
        order.addProperty("PricePay", order.get("PriceAll").getAsLong() - amount);
    }

    /** A percent or an amount off the items (not the post), capped at their total. */
    private JsonObject discount(JsonObject order, JsonObject user, String code) {
        if (order.get("IsPay").getAsInt() == 1 || !order.get("DiscountCode").getAsString().isEmpty())
            return StubServer.envelope(400, "A discount cannot be applied to this order", null);
        long items = order.get("PriceAll").getAsLong() - order.get("PostPrice").getAsLong();
        long off = -1;
        String type = "";
        for (JsonElement element : catalogue.getAsJsonArray("DiscountCodes")) {
            JsonObject rule = element.getAsJsonObject();
            if (!rule.get("Code").getAsString().equalsIgnoreCase(code))
                continue;
            if (rule.has("Percent")) {
                off = items * rule.get("Percent").getAsLong() / 100;
                type = rule.get("Percent").getAsInt() + "% off";
            } else {
                off = rule.get("Amount").getAsLong();
                type = off + " Toman off";
            }
        }
        if (off < 0 && "1".equals(user.get("ActiveCashBack").getAsString()) && code.equalsIgnoreCase(user.get("DiscountCode").getAsString())) {
            if (items < catalogue.getAsJsonObject("Config").get("MinPriceCashback").getAsLong())
                return StubServer.envelope(400, "Cash-back needs a larger order", null);
            off = user.get("CashBack").getAsLong();
            type = "Cash-back";
        }
        if (off < 0)
            return StubServer.envelope(400, "This discount code is not valid", null);
        applyDiscount(order, code, type, Math.min(off, items));
        return StubServer.envelope(200, "The discount was applied", discountInfo(order));
    }
}
