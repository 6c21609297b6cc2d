/*
 * Stand-in for the shop's server, which cannot be had: a small working replacement written from
 * what the app sends and reads. JDK HTTP server on 127.0.0.1, state in memory, the catalogue from
 * stubs/data/catalogue.json (copied to stub-server/ on the test class path at build time),
 * answers in the app's envelope {code, message, data}. It also serves its own images (solid-colour
 * PNG placeholders with the title of what they show) and plain HTML pages, with absolute URLs
 * built from its own address.
 */
package ir.fentetia.inbook.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

    private static final String API = "/inbook/";

    private final HttpServer server;
    private final JsonObject catalogue;
    private final Gson gson = new Gson();
    private final Users users;
    private final Orders orders;
    /** The address every URL in an answer starts with, ending in /inbook/. */
    public final String baseUrl;

    public StubServer(int port) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                StubServer.class.getResourceAsStream("/stub-server/catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + API;
        users = new Users(catalogue, baseUrl);
        orders = new Orders(catalogue, this, users);
        server.createContext(API, this::handle);
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the stand-in alone: java ... StubServer [port]. */
    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("Stand-in server at " + stub.baseUrl);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(API.length());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Map<String, byte[]> parts = new HashMap<>();
                Map<String, String> fileNames = new HashMap<>();
                multipart(body, type.substring(type.indexOf("boundary=") + 9), parts, fileNames);
                JsonObject answer = path.equals("UploadFile") && parts.containsKey("file")
                        ? orders.upload(new String(parts.get("dir"), StandardCharsets.UTF_8), fileNames.get("file"),
                        JsonParser.parseString(new String(parts.get("PhotoIndex"), StandardCharsets.UTF_8)).getAsJsonObject())
                        : envelope(400, "Nothing was uploaded", null);
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery(),
                    type != null && type.startsWith("application/x-www-form-urlencoded") ? new String(body, StandardCharsets.UTF_8) : "");
            if (path.startsWith("avatars/") && users.avatars.containsKey(path)) {
                send(exchange, 200, "image/jpeg", users.avatars.get(path));
            } else if (path.startsWith("images/")) {
                String name = path.substring("images/".length()).replace(".png", "");
                send(exchange, 200, "image/png", png(name, params.getOrDefault("title", name)));
            } else if (path.equals("InstagramMedia")) {
                // what the Instagram photo picker's stand-in offers: this server's pictures
                JsonArray media = new JsonArray();
                for (JsonElement name : catalogue.getAsJsonArray("InstagramMedia"))
                    media.add(image(name.getAsString()));
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(media).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("pay")) {
                // the payment gateway is a billing service, not rebuilt: nothing is charged
                send(exchange, 200, "text/html; charset=utf-8", ("<html><body><h1>Order " + params.get("IdFactor")
                        + "</h1><p>Online payment is not available here: the order stays unpaid.</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("pages/")) {
                String name = path.substring("pages/".length()).replace(".html", "");
                send(exchange, 200, "text/html; charset=utf-8", ("<html><head><title>" + name + "</title></head><body><h1>"
                        + name + "</h1><p>This page of the shop is served by the stand-in server.</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject answer = answer(path, params);
                if (answer == null)
                    send(exchange, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                else
                    send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The envelope for an endpoint, or null when there is no such endpoint. */
    JsonObject answer(String endpoint, Map<String, String> params) {
        switch (endpoint) {
            case "GetBaseInfo":
                return envelope(200, "OK", baseInfo(params.get("Token")));
            case "GetHome":
                return envelope(200, "OK", home());
            case "GetAboutUs":
                return envelope(200, "OK", aboutUs());
            case "GetProductInfo":
                return productInfo(intParam(params, "IdProduct"));
            case "GetItemById":
                JsonObject gift = item(intParam(params, "GiftID"));
                return gift == null ? envelope(404, "This item is not available", null) : envelope(200, "OK", gift);
            case "GetItemOptions":
                return itemOptions(intParam(params, "IdItem"));
            case "GetDeliveryInfo":
            case "RegisterFactor":
            case "UploadComplete":
            case "GetPaymentInfo":
            case "GetDiscountCode":
            case "DeleteDiscountCode":
            case "UpdatePaymentMethod":
            case "DeleteFactor":
            case "UserFactorList":
            case "StatusFactor":
                return orders.answer(endpoint, params);
            case "PostLogin":
            case "PostResendCode":
            case "PostVerifyCode":
            case "GetUserInfo":
            case "PostEditUserInfo":
            case "GetUserIntroduceCodeCalculation2":
            case "ExchangeScoreToCashback":
                return users.answer(endpoint, params);
            default:
                return null;
        }
    }

    /** The code the stand-in last "sent" to a number (what the person running it reads on its console). */
    public String sentCode(String mobile) {
        return users.codes.get(mobile);
    }

    /** An order as the stand-in keeps it, or null. */
    public JsonObject order(int idFactor) {
        return orders.orders.get(idFactor);
    }

    /** The user of a number as the stand-in keeps it, or null. */
    public JsonObject user(String mobile) {
        return users.byMobile.get(mobile);
    }

    private JsonObject aboutUs() {
        JsonObject about = catalogue.getAsJsonObject("AboutUs").deepCopy();
        for (String list : new String[]{"OtherApp", "ContactWays"})
            for (JsonElement element : about.getAsJsonArray(list)) {
                JsonObject entry = element.getAsJsonObject();
                entry.addProperty("Image", image(entry.get("Image").getAsString(), entry.has("Title") ? entry.get("Title") : entry.get("AppName")));
                String link = entry.get("Link").getAsString();
                if (link.startsWith("pages/"))
                    entry.addProperty("Link", baseUrl + link);
            }
        return about;
    }

    static int intParam(Map<String, String> params, String name) {
        try {
            return Integer.parseInt(params.getOrDefault(name, ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The entry of a catalogue list whose key has the given value, or null. */
    JsonObject find(String list, String key, int value) {
        for (JsonElement element : catalogue.getAsJsonArray(list))
            if (element.getAsJsonObject().get(key).getAsInt() == value)
                return element.getAsJsonObject();
        return null;
    }

    private JsonObject productInfo(int idProduct) {
        JsonObject product = find("Products", "IdProduct", idProduct);
        if (product == null)
            return envelope(404, "This product is not available", null);
        JsonArray items = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("Items"))
            if (element.getAsJsonObject().get("IdProduct").getAsInt() == idProduct)
                items.add(item(element.getAsJsonObject().get("IdItem").getAsInt()));
        JsonArray sliders = new JsonArray();
        JsonObject slider = new JsonObject();
        slider.addProperty("ImageUrl", image(product.get("Image").getAsString(), product.get("Title")));
        slider.addProperty("LinkUrl", "");
        sliders.add(slider);
        JsonObject data = new JsonObject();
        data.add("Item", items);
        data.add("Slider", sliders);
        return envelope(200, "OK", data);
    }

    /** A catalogue item as the app reads it, or null. */
    JsonObject item(int idItem) {
        JsonObject item = find("Items", "IdItem", idItem);
        if (item == null)
            return null;
        JsonObject answer = item.deepCopy();
        answer.remove("Options");
        answer.addProperty("ImageUrl", image("item-" + idItem, item.get("Title")));
        answer.addProperty("InfoUrl", image("item-info-" + idItem, item.get("Title")));
        answer.addProperty("ENItemName", "item" + idItem);
        answer.add("ProductName", find("Products", "IdProduct", item.get("IdProduct").getAsInt()).get("Title"));
        return answer;
    }

    private JsonObject itemOptions(int idItem) {
        JsonObject item = find("Items", "IdItem", idItem);
        if (item == null)
            return envelope(404, "This item is not available", null);
        JsonArray list = new JsonArray();
        for (JsonElement id : item.getAsJsonArray("Options")) {
            JsonObject source = find("Options", "IdOption", id.getAsInt());
            JsonObject option = new JsonObject();
            option.add("IdOption", source.get("IdOption"));
            option.add("Title", source.get("Title"));
            option.add("Description", source.get("Description"));
            option.addProperty("ImageUrl", image(source.get("Image").getAsString(), source.get("Title")));
            JsonArray optionItems = new JsonArray();
            for (JsonElement value : source.getAsJsonArray("Items")) {
                JsonObject optionItem = value.getAsJsonObject().deepCopy();
                // each option item carries its option's id
                optionItem.add("IdOption", source.get("IdOption"));
                optionItem.addProperty("ImageUrl", image(optionItem.remove("Image").getAsString(), optionItem.get("Name")));
                optionItem.addProperty("Description", optionItem.get("Name").getAsString());
                optionItems.add(optionItem);
            }
            option.add("OptionListItem", optionItems);
            list.add(option);
        }
        JsonObject data = new JsonObject();
        data.add("OptionList", list);
        return envelope(200, "OK", data);
    }

    private JsonObject baseInfo(String token) {
        JsonObject config = catalogue.getAsJsonObject("Config").deepCopy();
        JsonObject pages = config.remove("pages").getAsJsonObject();
        for (Map.Entry<String, JsonElement> page : pages.entrySet())
            config.addProperty(page.getKey(), baseUrl + "pages/" + page.getValue().getAsString() + ".html");
        config.addProperty("PaymentUrl", baseUrl + "pay");
        JsonObject data = new JsonObject();
        data.add("Config", config);
        data.add("MethodFamilar", catalogue.get("MethodFamilar"));
        JsonArray hints = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("Hints")) {
            JsonObject hint = element.getAsJsonObject().deepCopy();
            hint.addProperty("Image", image(hint.get("Image").getAsString(), hint.get("Title")));
            hints.add(hint);
        }
        data.add("Hints", hints);
        data.add("User", users.byToken(token));
        return data;
    }

    private JsonObject home() {
        JsonArray sliders = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("Sliders")) {
            JsonObject source = element.getAsJsonObject();
            JsonObject slider = new JsonObject();
            slider.addProperty("ImageUrl", image(source.get("Image").getAsString(), source.get("Title")));
            String link = source.get("Link").getAsString();
            slider.addProperty("LinkUrl", link.isEmpty() ? "" : baseUrl + link);
            sliders.add(slider);
        }
        JsonArray products = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("Products")) {
            JsonObject product = element.getAsJsonObject().deepCopy();
            product.addProperty("ImageUrl", image(product.remove("Image").getAsString(), product.get("Title")));
            product.addProperty("Active", 1);
            products.add(product);
        }
        JsonObject data = new JsonObject();
        data.add("Sliders", sliders);
        data.add("Product", products);
        return data;
    }

    String image(String name) {
        return baseUrl + "images/" + name + ".png";
    }

    /** The address of a placeholder that carries the title of what it shows. */
    String image(String name, JsonElement title) {
        return image(name) + "?title=" + URLEncoder.encode(title.getAsString(), StandardCharsets.UTF_8);
    }

    static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        if (data != null)
            envelope.add("data", data);
        return envelope;
    }

    /** A 320 x 160 placeholder whose solid colour follows from its name, with its title written on it. */
    static byte[] png(String name, String title) throws IOException {
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.5f, 0.85f));
        g.fillRect(0, 0, 320, 160);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.BLACK);
        int size = 42;
        do
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size -= 2));
        while (g.getFontMetrics().stringWidth(title) > 300 && size > 12);
        FontMetrics metrics = g.getFontMetrics();
        g.drawString(title, (320 - metrics.stringWidth(title)) / 2, (160 - metrics.getHeight()) / 2 + metrics.getAscent());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The parts of a multipart body, by name, and the file names of file parts. */
    private static void multipart(byte[] body, String boundary, Map<String, byte[]> parts, Map<String, String> fileNames) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0)
                continue;
            String headers = part.substring(0, headersEnd);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find())
                continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find())
                fileNames.put(name.group(1), file.group(1));
            String content = part.substring(headersEnd + 4, part.length() - 2);
            parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    /** Query and form fields, decoded. */
    private static Map<String, String> params(String query, String form) {
        Map<String, String> params = new HashMap<>();
        for (String part : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
