/*
 * Backend stand-in: log-in by phone number and OTP. The OTP is "sent" by the SMS-gateway stand-in,
 * which prints one line with the phone number and the OTP to the backend's log.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * Userlogin keeps a random four-digit OTP on a ten-digit number's user record; verifyOtp consumes
 * a match and answers a new authtoken, isVendor and the seed's cities.
 */
class Login {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(final Backend backend) {
        final Store store = backend.store;
        backend.register("Userlogin", true, call -> {
            String phone = call.query.get("phonenumber");
            if (phone == null || !phone.matches("[0-9]{10}")) {
                return Backend.status(false, "Invalid Number");
            }
            String otp = String.format("%04d", RANDOM.nextInt(10000));
            store.user(phone).addProperty("otp", otp);
            backend.log("SMS gateway: to " + phone + " OTP " + otp);
            return Backend.status(true, "Verify soon");
        });
        backend.register("verifyOtp", true, call -> {
            JsonObject user = store.users.get(call.query.get("phonenumber"));
            String otp = call.query.get("otp");
            if (user == null || otp == null || !user.has("otp") || !otp.equals(user.get("otp").getAsString())) {
                return Backend.status(false, "Invalid OTP");
            }
            user.remove("otp");
            user.addProperty("authtoken", Store.token());
            JsonObject answer = Backend.status(true, "Verified");
            answer.addProperty("authtoken", user.get("authtoken").getAsString());
            answer.addProperty("isVendor", user.get("isVendor").getAsBoolean());
            JsonArray cities = new JsonArray();
            for (JsonElement c : store.seedArray("cities")) {
                cities.add(c.deepCopy());
            }
            answer.add("cities", cities);
            return answer;
        });
    }
}
