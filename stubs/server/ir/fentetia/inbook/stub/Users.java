/*
 * Part of the stand-in for the shop's server: its users, in memory. Sign-in by a one-time code
 * (written to the console instead of an SMS), profiles, referral codes, score and cash-back.
 */
package ir.fentetia.inbook.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class Users {

    final Map<String, String> codes = new HashMap<>();
    final Map<String, JsonObject> byMobile = new HashMap<>();
    final Map<String, byte[]> avatars = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, List<String>> referrals = new HashMap<>();
    private final JsonObject catalogue;
    private final String baseUrl;
    private final Random random = new Random();

    Users(JsonObject catalogue, String baseUrl) {
        this.catalogue = catalogue;
        this.baseUrl = baseUrl;
    }

    /** The user a token belongs to, or null. */
    JsonObject byToken(String token) {
        String mobile = token == null ? null : tokens.get(token);
        return mobile == null ? null : byMobile.get(mobile);
    }

    JsonObject answer(String endpoint, Map<String, String> params) {
        String mobile = params.getOrDefault("Mobile", "");
        switch (endpoint) {
            case "PostLogin":
                if (!mobile.matches("98\\d{10}"))
                    return StubServer.envelope(400, "The mobile number is not valid", null);
                return sendCode(mobile);
            case "PostResendCode":
                if (!codes.containsKey(mobile))
                    return StubServer.envelope(400, "Ask for a code first", null);
                return sendCode(mobile);
            case "PostVerifyCode":
                return verify(mobile, params.getOrDefault("VerifyCode", ""));
        }
        JsonObject user = byToken(params.get("Token"));
        if (user == null)
            return StubServer.envelope(401, "Please sign in again", null);
        switch (endpoint) {
            case "GetUserInfo":
                JsonObject data = new JsonObject();
                data.add("User", user);
                return StubServer.envelope(200, "OK", data);
            case "PostEditUserInfo":
                return edit(user, params);
            case "GetUserIntroduceCodeCalculation2":
                JsonArray lines = new JsonArray();
                referrals.getOrDefault(user.get("Mobile").getAsString(), new ArrayList<>()).forEach(lines::add);
                return StubServer.envelope(200, "OK", lines);
            default:
                return exchange(user);
        }
    }

    private JsonObject sendCode(String mobile) {
        String code = String.valueOf(10000 + random.nextInt(90000));
        codes.put(mobile, code);
        System.out.println("[stand-in SMS] code for " + mobile + ": " + code);
        JsonObject data = new JsonObject();
        data.addProperty("Resoult", "sent");
        data.addProperty("Mobile", mobile);
        return StubServer.envelope(200, "The code was sent", data);
    }

    private JsonObject verify(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile)))
            return StubServer.envelope(400, "The code is wrong", null);
        codes.remove(mobile);
        JsonObject user = byMobile.computeIfAbsent(mobile, this::newUser);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, mobile);
        user.addProperty("Token", token);
        JsonObject data = new JsonObject();
        for (String key : new String[]{"IdUser", "Token", "Mobile", "FullName", "Birthday", "AvatarUrl", "HowKnowAboutUs"})
            data.addProperty(key, user.get(key).getAsString());
        data.addProperty("Block", "0");
        data.addProperty("VerifyCode", "");
        return StubServer.envelope(200, "Welcome", data);
    }

    private JsonObject newUser(String mobile) {
        JsonObject user = catalogue.getAsJsonObject("NewUser").deepCopy();
        int id = byMobile.size() + 1;
        user.addProperty("IdUser", String.valueOf(id));
        user.addProperty("Mobile", mobile);
        user.addProperty("MyIntroduceCode", "IB" + (1000 + id));
        for (String key : new String[]{"FullName", "Birthday", "AvatarUrl", "HowKnowAboutUs", "Email", "IntroduceCode", "DiscountCode", "ToDateCashBack"})
            user.addProperty(key, "");
        return user;
    }

    private JsonObject edit(JsonObject user, Map<String, String> params) {
        for (String key : new String[]{"FullName", "Birthday", "HowKnowAboutUs", "Email"})
            if (params.containsKey(key))
                user.addProperty(key, params.get(key));
        String introducer = params.getOrDefault("IntroduceCode", "");
        if (!introducer.isEmpty() && user.get("IntroduceCode").getAsString().isEmpty()) {
            JsonObject referrer = byMobile.values().stream()
                    .filter(u -> u.get("MyIntroduceCode").getAsString().equals(introducer)).findFirst().orElse(null);
            if (referrer == null || referrer == user)
                return StubServer.envelope(400, "This referral code is not valid", null);
            user.addProperty("IntroduceCode", introducer);
            int bonus = catalogue.getAsJsonObject("Config").get("ScoreToExchange").getAsInt() / 2;
            referrer.addProperty("Score", String.valueOf(Integer.parseInt(referrer.get("Score").getAsString()) + bonus));
            referrals.computeIfAbsent(referrer.get("Mobile").getAsString(), k -> new ArrayList<>())
                    .add(user.get("Mobile").getAsString() + " signed up with your code: +" + bonus + " score");
        }
        String avatar = params.getOrDefault("Avatar", "");
        if (!avatar.isEmpty()) {
            String path = "avatars/" + user.get("IdUser").getAsString() + "-" + avatars.size() + ".jpg";
            avatars.put(path, Base64.getMimeDecoder().decode(avatar));
            user.addProperty("AvatarUrl", baseUrl + path);
        }
        JsonObject data = new JsonObject();
        data.addProperty("User", 1);
        return StubServer.envelope(200, "Saved", data);
    }

    private JsonObject exchange(JsonObject user) {
        JsonObject config = catalogue.getAsJsonObject("Config");
        int score = Integer.parseInt(user.get("Score").getAsString());
        int min = config.get("MinScoreToExchange").getAsInt();
        if (score < min)
            return StubServer.envelope(400, "You need a score of " + min + " to exchange", null);
        int rate = config.get("ScoreToExchange").getAsInt();
        int cashBack = user.get("CashBack").getAsInt() + score * catalogue.get("CashBackPerExchange").getAsInt() / rate;
        user.addProperty("CashBack", cashBack);
        user.addProperty("Score", "0");
        user.addProperty("ActiveCashBack", "1");
        user.addProperty("DiscountCode", "CB" + user.get("IdUser").getAsString());
        user.addProperty("ToDateCashBack", LocalDate.now().plusDays(config.get("DayToCashback").getAsInt()).toString());
        return StubServer.envelope(200, "Your score became cash-back", null);
    }
}
