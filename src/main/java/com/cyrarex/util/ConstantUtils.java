/*
 * App-wide constants: shared-preference keys, the server host, external-storage paths, and
 * builders for request URLs. Each URL has the form HOST + "/" + VERSION + the MessageType path,
 * then an access_token query parameter and, in the three-argument form, an optional uid parameter.
 */
package com.cyrarex.util;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.types.MessageType;

import java.io.File;

public class ConstantUtils {

    public final static String VERSION = "1.0";
    public final static String SHARED_NAME = "etao";
    public final static String TOKEN_KEY = "ACCESS_TOKEN_ETAO";
    public final static String USER = "USER_ENTITY";
    public static final String USER_ID = "KEY_USER_ID";
    public static final String USER_EM_PWD = "KEY_EM_PWD";

    /**
     * Read from the etao.host system property when it is set, and otherwise from the literal
     * default.
     */
    public static final String HOST = System.getProperty("etao.host", "http://203.0.113.10:8081");

    /**
     * SD卡路径的路径
     */
    public static String BASE_PATH = Environment.getExternalStorageDirectory() + File.separator + "com.cyrarex";

    /**
     * 文件保存路径
     */
    public static String FILE_PATH = BASE_PATH + File.separator + "files";
    /**
     * 图片保存路径
     */
    public static String TEMP_IMAGE = FILE_PATH + File.separator + "images";

    /**
     * 地点存储
     */
    public static JSONObject latlng;

    /**
     * 拼接url
     */
    public static String getURL(MessageType messageType, String access_token) {
        // For example, VERSION "1.0" and a path "/x" give HOST + "/1.0/x". No separator is added
        // between VERSION and the path, so each path must start with its own slash.
        String url = HOST+"/" + ConstantUtils.VERSION + messageType.path;
        url += "?access_token="+"YOUR_ACCESS_TOKEN";
        // The logged text is the base URL only, without the query string built above.
        LogUtils.d("DEBUG", "url--->" + HOST + "/" + ConstantUtils.VERSION + messageType.path);
        return url;
    }

    public static String getURL(MessageType messageType, String access_token,int uid) {
        String url = HOST+"/" + ConstantUtils.VERSION + messageType.path;
        // A null or empty access_token falls back to the fixed literal value.
        url += "?access_token="+(TextUtils.isEmpty(access_token) ? "YOUR_ACCESS_TOKEN" : access_token);
        // A uid of 0 adds no uid parameter, while uid 12, for example, appends "&uid=12".
        if(uid != 0){
            url += "&uid="+uid;
        }
        LogUtils.d("DEBUG", "url--->" + HOST + "/" + ConstantUtils.VERSION + messageType.path);
        return url;
    }

}
