// Stand-in for the app's backend (not available), its account endpoints: login gateway, captcha, SMS
// code, register, login by password or SMS code, the Account Kit sign-in, passwords and logout. The
// SMS gateway is replaced by the server log: each code is printed to System.out.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

final class Account {
    private Account() {
    }

    static void register(Map<String, StubServer.Handler> r, final Store s) {
        r.put("/api/gateway", req -> Json.bean(Json.obj("gateWay", s.gateWay,
                "countryCode", Json.str(s.data.getAsJsonObject("app"), "countryCode")), null));

        r.put("/api/captcha", req -> {
            String key = s.hex(8);
            String code = s.digits(4);
            s.captchas.put(key, code);
            s.lastCaptchaKey = key;
            return Json.bean(Json.obj("captchakey", key, "captchacont", Images.captcha(code, s.random)), null);
        });

        r.put("/api/sms/send", req -> {
            String phone = phone(req);
            String expected = s.captchas.get(req.str("captchakey"));
            if (expected == null) {
                throw ApiError.bad("CAPTCHA_EXPIRED", "The picture code has expired, tap it for a new one");
            }
            if (!expected.equalsIgnoreCase(req.str("captcha"))) {
                throw ApiError.bad("CAPTCHA_ERR", "Wrong picture code");
            }
            s.captchas.remove(req.str("captchakey"));
            String code = s.digits(6);
            s.smsCodes.put(phone, code);
            System.out.println("[stubserver] SMS to " + phone + ": your verification code is " + code);
            return Json.bean(null, null);
        });

        r.put("/api/user/register", req -> {
            String phone = phone(req);
            if (s.users.containsKey(phone)) {
                throw ApiError.bad("PHONE_ALREADY_REGIST", "Phone number already registered");
            }
            String password = newPassword(req.str("password"), req.str("password"));
            checkCode(s, phone, req.str("code"));
            Store.User u = s.createUser(phone);
            u.password = password;
            return signIn(s, req, u, true);
        });

        r.put("/api/user/login", req -> {
            String phone = phone(req);
            Store.User u = s.users.get(phone);
            if ("pwd".equals(req.str("type"))) {
                if (u == null) {
                    throw ApiError.bad("USER_NOT_EXIST", "This phone number is not registered");
                }
                if (u.password == null || !u.password.equals(req.str("password"))) {
                    throw new ApiError(400, "PWD_ERR", "Wrong phone number or password", 1);
                }
                return signIn(s, req, u, false);
            } else if ("msg".equals(req.str("type"))) {
                checkCode(s, phone, req.str("code"));
                boolean created = u == null;
                return signIn(s, req, created ? s.createUser(phone) : u, created);
            }
            throw ApiError.bad("TYPE_ERR", "Unknown login type");
        });

        // The Account Kit stand-in's code is "fb-<phone>"; any other code is itself taken as the
        // account's phone, so one code always maps to one user (created on first use).
        r.put("/api/user/fblogin", req -> {
            String code = req.str("authCode");
            if (code.isEmpty()) {
                throw ApiError.bad("AUTH_CODE_EMPTY", "Facebook login failed");
            }
            String phone = code.startsWith("fb-") ? code.substring(3) : code;
            Store.User u = s.users.get(phone);
            boolean created = u == null;
            return signIn(s, req, created ? s.createUser(phone) : u, created);
        });

        r.put("/api/user/forgetpwd", req -> {
            String phone = phone(req);
            Store.User u = s.users.get(phone);
            if (u == null) {
                throw ApiError.bad("USER_NOT_EXIST", "This phone number is not registered");
            }
            String password = newPassword(req.str("newpwd"), req.str("confirmpwd"));
            checkCode(s, phone, req.str("code"));
            u.password = password;
            return Json.bean(null, null);
        });

        r.put("/api/user/modifypwd", req -> {
            Store.User u = s.auth(req);
            if (u.password == null || !u.password.equals(req.str("currentpwd"))) {
                throw ApiError.bad("PWD_ERR", "The current password is wrong");
            }
            u.password = newPassword(req.str("newpwd"), req.str("confirmpwd"));
            return Json.bean(null, null);
        });

        r.put("/api/user/setpwd", req -> {
            Store.User u = s.auth(req);
            u.password = newPassword(req.str("newpwd"), req.str("confirmpwd"));
            return Json.bean(null, null);
        });

        // Logging out always succeeds: it ends the session when the token still names one.
        r.put("/api/user/logout", req -> {
            s.sessions.remove(req.token());
            return Json.bean(null, null);
        });
    }

    private static String phone(Req req) {
        String phone = req.str("phone");
        if (phone.isEmpty()) {
            throw ApiError.bad("PHONE_EMPTY", "Please enter your phone number");
        }
        return phone;
    }

    /** Checks the SMS code sent to the phone; a code is good for one use. */
    private static void checkCode(Store s, String phone, String code) {
        if (code.isEmpty() || !code.equals(s.smsCodes.get(phone))) {
            throw ApiError.bad("CODE_ERR", "Wrong or expired SMS code");
        }
        s.smsCodes.remove(phone);
    }

    private static String newPassword(String pwd, String confirm) {
        if (pwd.length() < 6) {
            throw ApiError.bad("PWD_SHORT", "The password needs at least 6 characters");
        }
        if (!pwd.equals(confirm)) {
            throw ApiError.bad("PWD_NOT_SAME", "The two passwords differ");
        }
        return pwd;
    }

    /** A new session for the user, answered as UserInfoResponse; isLogin 0 marks a new account. */
    private static JsonObject signIn(Store s, Req req, Store.User u, boolean created) {
        if (req.has("pushToken")) {
            u.pushToken = req.str("pushToken");
            s.pushTokens.add(u.pushToken);
        }
        String token = s.newSession(u);
        return Json.bean(Json.obj("id", u.id, "token", token, "bag", Store.BAG, "phone", u.phone,
                "isLogin", created ? 0 : 1, "effective", 1, "setpwd", u.password == null ? 0 : 1,
                "countryCode", Json.str(s.data.getAsJsonObject("app"), "countryCode"), "sex", 0, "status", 1), null);
    }
}
