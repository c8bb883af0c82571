package com.solvitro.app.utils;

import android.content.Context;

import com.solvitro.app.bean.LazyCardEntityResponse;

/**
 * Keeps the logged-in user (the login answer's cont) in the private file "userinfo.out".
 */
public class FileUtil {

    private static final String USER_INFO_FILE = "userinfo.out";

    private FileUtil() {
    }

    /**
     * Saves the user; null deletes the saved one.
     */
    public static void saveUserInfo(Context context, LazyCardEntityResponse.UserInfoDetails userInfo) {
        // Deleting instead of writing null lets getUserInfo report "nobody logged in" as a missing
        // file.
        if (userInfo == null) {
            context.deleteFile(USER_INFO_FILE);
            return;
        }
        new OutputUtil<LazyCardEntityResponse.UserInfoDetails>().writeObjectIntoLocal(context, USER_INFO_FILE, userInfo);
    }

    /**
     * @return the saved user, or null when nobody is logged in
     */
    public static LazyCardEntityResponse.UserInfoDetails getUserInfo(Context context) {
        Object saved = new InputUtil().readObjectFromLocal(context, USER_INFO_FILE);
        // A missing file, an unreadable one or one holding another type all read as logged out.
        return saved instanceof LazyCardEntityResponse.UserInfoDetails ? (LazyCardEntityResponse.UserInfoDetails) saved : null;
    }

    /**
     * @return the saved user's token, or "" when nobody is logged in
     */
    public static String getToken(Context context) {
        LazyCardEntityResponse.UserInfoDetails userInfo = getUserInfo(context);
        // Never null: a missing user and a user without a token both give "".
        return userInfo == null || userInfo.token == null ? "" : userInfo.token;
    }

    /**
     * Forgets the saved user.
     */
    public static void Logout(Context context) {
        saveUserInfo(context, null);
    }
}
