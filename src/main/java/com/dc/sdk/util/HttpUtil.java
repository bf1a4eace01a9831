/*
 * Wraps blocking HttpURLConnection calls: postJson sends a raw string body, and getWithParams
 * sends a GET with a query built by buildEncodedParams. Both return the response body only on HTTP
 * 200, with its lines joined and line breaks dropped. On any other status, or on an exception,
 * they log it and return null. Each call opens its own connection and disconnects it in finally,
 * so no state is shared.
 */
package com.dc.sdk.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {
    /**
     * POST 请求
     */
    public static String postJson(String url, String params) {
        String response = null;
        HttpURLConnection conn = null;
        InputStreamReader in = null;

        try {
            conn = (HttpURLConnection)new URL(url).openConnection();

            // 设置conn的一些属性
            conn.setDoInput(true);
            // Output must be enabled before getOutputStream can be used to write the body.
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Charset", "utf-8");
            conn.connect();

            // 获取conn的输出流,并将请求参数传给后台
            OutputStream out = conn.getOutputStream();
            // PrintWriter encodes with the platform default charset; the Charset header above does
            // not change that.
            PrintWriter writer = new PrintWriter(out);
            writer.print(params);
            writer.flush();
            // Closing the writer finishes the body before getResponseCode reads the reply.
            writer.close();
            out.close();

            // 如果连接状态码成功
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 获取conn的输入流
                in = new InputStreamReader(conn.getInputStream());
                BufferedReader reader = new BufferedReader(in);
                StringBuffer strBuffer = new StringBuffer();
                String line;
                // readLine strips line terminators, so a multi-line reply comes back as one line.
                while ((line = reader.readLine()) != null) {
                    strBuffer.append(line);
                }
                response = strBuffer.toString();
            } else {
                Log.d("DCSDK",
                        "post connection failed. code:" + conn.getResponseCode() + ";url:" + url + ";params:" + params);
            }
        } catch (Exception e) {
            // Exceptions, connection failures included, are printed and leave response null.
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

    /**
     * GET请求
     */
    public static String getWithParams(String url, Map<String, String> requestParams) {
        InputStreamReader in = null;
        String response = null;
        HttpURLConnection conn = null;
        try {
            String paramsStr = "";
            if (requestParams != null) {
                paramsStr = buildEncodedParams(requestParams, "UTF-8");
            }
            String fullUrl = url + "?" + paramsStr;
            Log.d("DCSDK", "the fullUrl is " + fullUrl);
            Logger.error("the fullUrl is " + fullUrl);
            // No method is set, so the default GET is used; getResponseCode sends the request.
            conn = (HttpURLConnection)new URL(fullUrl).openConnection();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = new InputStreamReader(conn.getInputStream());
                BufferedReader reader = new BufferedReader(in);
                StringBuffer strBuffer = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    strBuffer.append(line);
                }
                response = strBuffer.toString();
            } else {
                Log.e("DCSDK", "get connection failed. code:" + conn.getResponseCode() + ";url:" + fullUrl);
                Logger.error("get connection failed. code:" + conn.getResponseCode() + ";url:" + fullUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

    /**
     * 将参数key和value通过特定的编码方式拼成字符串形式(key1=value1&key2=value2形式)
     *
     * @param params 参数集合
     * @param charset 指定编码方式
     * @return 返回拼接成功后符合要求的参数字符串
     * @throws UnsupportedEncodingException 不支持的编码格式异常
     */
    public static String buildEncodedParams(Map<String, String> params, String charset) throws UnsupportedEncodingException {
        StringBuilder encodedParams = new StringBuilder();
        for (String key : params.keySet()) {
            String value = params.get(key);
            // 如果当前参数名或参数值为空，直接跳过
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            // 通过指定的编码方式编码当前key和value
            key = URLEncoder.encode(key, charset);
            // URLEncoder turns spaces into '+' and '&' into %26, so key "a b" with value "1&2"
            // becomes a+b=1%262.
            value = URLEncoder.encode(value, charset);
            // 拼成参数形式
            if (encodedParams.length() > 0) {
                encodedParams.append("&");
            }
            encodedParams.append(key);
            encodedParams.append("=");
            encodedParams.append(value);
        }
        return encodedParams.toString();
    }
}
