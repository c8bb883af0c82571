package com.solvitro.app.utils;

import android.content.Context;

import com.solvitro.app.bean.LazyCardEntityResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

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
        File file = new File(context.getFilesDir(), USER_INFO_FILE);
        if (userInfo == null) {
            file.delete();
            return;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(userInfo);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * @return the saved user, or null when nobody is logged in
     */
    public static LazyCardEntityResponse.UserInfoDetails getUserInfo(Context context) {
        File file = new File(context.getFilesDir(), USER_INFO_FILE);
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return (LazyCardEntityResponse.UserInfoDetails) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * @return the saved user's token, or "" when nobody is logged in
     */
    public static String getToken(Context context) {
        LazyCardEntityResponse.UserInfoDetails userInfo = getUserInfo(context);
        return userInfo == null || userInfo.token == null ? "" : userInfo.token;
    }

    /**
     * Forgets the saved user.
     */
    public static void Logout(Context context) {
        saveUserInfo(context, null);
    }
}
