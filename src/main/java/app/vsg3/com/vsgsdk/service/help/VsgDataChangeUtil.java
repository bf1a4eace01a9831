/*
 * Static conversion helpers: JSON to a Bundle or to flat key-value text, Gson object mapping,
 * second-resolution timestamps, and reading a stream or a bundled file into a string. readRawFile
 * passes its stream to Inputstr2StrReader and closes it afterwards.
 */
package app.vsg3.com.vsgsdk.service.help;

import android.content.Context;
import android.os.Bundle;

import app.vsg3.com.vsgsdk.util.VsgResFinder;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class VsgDataChangeUtil {

    public static Bundle jsonToBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next().toString();
            // Empty keys are skipped and each value is stored as a string via getString, so
            // {"n":5} gives n="5"; a value that fails is logged and left out.
            if (key == null || "".equals(key)) continue;
            try {
                bundle.putString(key, json.getString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }

    public static long getSecondTimeStamp() {
        // Integer division truncates: 12999 ms gives 12.
        return System.currentTimeMillis() / 1000;
    }

    public static String getSecondTimeStampStr() {
        return String.valueOf(getSecondTimeStamp());
    }

    // Gson的工具处理json数据
    public static <T> T getDataFromJson(String json, Class<T> mJsonClass) {
        T json_data = null;
        Gson gson = new Gson();
        try {
            // Any Gson failure, such as malformed JSON or a type mismatch, is logged and returns
            // null.
            json_data = gson.fromJson(json, mJsonClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return json_data;

    }

    public static String GsonString(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    public static String jsonToKeyValueString(String response) {
        String str = "";
        JSONObject json;
        try {
            // Builds quoted key:value pairs joined by commas, with no braces and no escaping:
            // {"a":1,"b":"x"} becomes "a":"1","b":"x" in keys() order. Invalid JSON is logged and
            // gives the empty string.
            json = new JSONObject(response);
            Iterator iterator = json.keys();
            while (iterator.hasNext()) {
                String jsonKey = "" + iterator.next();
                Object jsonValue = json.get(jsonKey);
                str += "\"" + jsonKey + "\":\"" + jsonValue.toString() + "\",";
            }
            if (str.length() > 0) {
                str = str.substring(0, str.length() - 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String Inputstr2StrReader(InputStream inStream, String encode) {
        // 出错时返回最后读到的一行
        String line = "";
        try {
            if (encode == null || encode.equals("")) {
                // 默认以utf-8形式
                encode = "utf-8";
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inStream, encode));
            StringBuffer sb = new StringBuffer("");

            // readLine strips line terminators, so lines are joined with no separator: "a\nb"
            // becomes "ab".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The stream is not closed here; readRawFile closes it after this returns.
        return line;

    }

    public static String readRawFile(Context mContext, String filename) {
        InputStream inputStream = null;
        String File_Prefix = filename;
        String File_type = "";
        // Splits on a literal dot and keeps only the first two parts: "cfg.json" gives cfg and
        // .json, "a.b.c" gives a and .b, and a name without a dot is used whole.
        String[] result = filename.split("[.]");
        if (result.length > 1) {
            File_Prefix = result[0];
            File_type = "." + result[1];
        }
        try {
            // Looks under META-INF via the context class's loader first, then falls back to a raw
            // resource found by the name before the dot; lookup errors are only logged.
            inputStream = mContext.getClass().getClassLoader().getResourceAsStream("META-INF/" + File_Prefix + File_type);
            if (inputStream == null) {
                inputStream = mContext.getResources().openRawResource(VsgResFinder.getId(mContext, "raw", File_Prefix));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (inputStream != null) {
            String text = Inputstr2StrReader(inputStream, null);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return text;
        }
        // Empty string when neither source gives a stream.
        return "";
    }

}
