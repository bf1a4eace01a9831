/*
 * Runs HTTP work off the main thread with AsyncTask. One path downloads a patch jar into the app's
 * files directory and compares its MD5 with VsgApp.SDK_UPDATE_HASH. The other path sends a
 * form-encoded POST or a plain GET and passes the reply body, wrapped in a JSONObject, to a
 * VsgSDKCallback. send adds the stored patch version and the game version to the parameters,
 * format turns them into the request body, and HttpHandler sends them. Callbacks are invoked from
 * onPostExecute on the UI thread, so callers never handle the response on the worker thread.
 */
package app.vsg3.com.vsgsdk.http;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.vsg3.com.vsgsdk.bean.VsgApp;
import app.vsg3.com.vsgsdk.callback.VsgSDKCallback;
import app.vsg3.com.vsgsdk.conf.VsgConf;
import app.vsg3.com.vsgsdk.service.VsgSdkUpdateService;
import app.vsg3.com.vsgsdk.util.VsgLog;
import app.vsg3.com.vsgsdk.util.VsgMD5;
import app.vsg3.com.vsgsdk.util.VsgSPManage;
import app.vsg3.com.vsgsdk.util.VsgUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VsgHttp {
    /**
     * Values that the download task's doInBackground hands to onPostExecute to pick the success or
     * failure branch.
     */
    private static final int DOWNLOAD_SUCCESS = 0x01;
    private static final int DOWNLOAD_FAILED = 0x02;

    /**
     * Creates an instance only to host the inner task, starts the download and returns at once,
     * before any bytes arrive; the outcome is seen only through the callback and the log.
     */
    public static VsgHttp downLoadFile(Context context, String url, VsgSDKCallback vsgSDKCallback) {
        VsgHttp http = new VsgHttp();
        http.download(context, url, vsgSDKCallback);
        return http;
    }

    private void download(Context context, String url, VsgSDKCallback vsgSDKCallback) {
        DownloadFileHandler downloadFileHandler = new DownloadFileHandler(context, vsgSDKCallback);
        downloadFileHandler.execute(url);
    }

    /**
     * Inner class so it can use the enclosing constants; its Integer result is always
     * DOWNLOAD_SUCCESS or DOWNLOAD_FAILED.
     */
    private class DownloadFileHandler extends AsyncTask<String, Integer, Integer> {
        private VsgSDKCallback mCallback;
        private Context mContext;
        public DownloadFileHandler(Context context, VsgSDKCallback vsgSDKCallback) {
            mCallback = vsgSDKCallback;
            mContext = context;
        }
        @Override
        protected Integer doInBackground(String... strings) {
            // Only the first argument is read; download passes exactly one URL.
            String urlStr = strings[0];
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                // The file here, the stream path below and the check in onPostExecute all name
                // filesDir/VsgPatch.jar, so a rename must change all three together.
                File file = new File(mContext.getFilesDir(), "VsgPatch.jar");
                if (file.exists()) file.delete();
                URL url = new URL(urlStr);
                conn = (HttpURLConnection) url.openConnection();
                int hasread = 0;
                byte[] buf = new byte[1024];
                inputStream = conn.getInputStream();
                fileOutputStream = new FileOutputStream(mContext.getFilesDir().getPath() + "/VsgPatch.jar");
                // Copies the body in chunks of up to 1024 bytes until read returns -1 at end of
                // stream; for example, a 2500-byte body is written as 1024, 1024 and 452 bytes.
                while (true) {
                    hasread = inputStream.read(buf);
                    if (hasread == -1) {
                        break;
                    }
                    fileOutputStream.write(buf, 0, hasread);
                    fileOutputStream.flush();
                }
                fileOutputStream.close();
                inputStream.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return DOWNLOAD_FAILED;
            } catch (IOException e) {
                e.printStackTrace();
                return DOWNLOAD_FAILED;
            } finally {
                try {
                    if (inputStream != null) inputStream.close();
                    if (fileOutputStream != null) fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return DOWNLOAD_SUCCESS;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // DOWNLOAD_SUCCESS only means the bytes were copied. The callback fires and the update
            // status is reported only when the file's MD5 equals the hash that gameStartReport
            // stored in VsgApp.SDK_UPDATE_HASH.
            if (integer == DOWNLOAD_SUCCESS) {
                File file = new File(mContext.getFilesDir(), "VsgPatch.jar");
                if (!file.exists())
                    Log.e("Vsg", "Error:文件不存在");
                if (VsgMD5.md5Hash(file.getPath()).equals(VsgApp.SDK_UPDATE_HASH)) {
                    if (mCallback != null) {
                        mCallback.onSuccess(null);
                    }
                    VsgSdkUpdateService.reportStart(VsgSdkUpdateService.HOTFIX_STATUS_UPDATED);
                } else {
                    // On a mismatch the jar is removed and the saved patch version and hash are
                    // set to empty strings, so the next send falls back to its default version
                    // string.
                    Log.e("Vsg", "Error:文件Hash错误");
                    //删除文件
                    file.delete();
                    //重置相关数据
                    VsgSPManage.getInstance().savePatchVersion("");
                    VsgSPManage.getInstance().savePatchHash("");
                }
            } else if (integer == DOWNLOAD_FAILED) {
                Log.e("Vsg", "DownloadError:补丁下载失败");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Percent-encodes with URLEncoder. A null charset means ISO-8859-1, and an unsupported charset
     * name is rethrown as IllegalArgumentException.
     */
    private static String encode(String content, String charset) {
        if (charset == null) {
            charset = "ISO-8859-1";
        }
        try {
            return URLEncoder.encode(content, charset);
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * Joins the pairs as name=value with "&" between them and no leading separator; a null value
     * gives an empty value. For example, pairs (a,"1") and (b,null) produce "a=1&b=". An empty
     * list gives "", and the list itself must not be null.
     */
    public static String format(final List<? extends VsgNameValuePair> parameters, final String charset) {
        final StringBuilder result = new StringBuilder();

        for (final VsgNameValuePair parameter : parameters) {
            final String encodedName = encode(parameter.getName(), charset);
            final String value = parameter.getValue();
            final String encodedValue = value != null ? encode(value, charset) : "";
            if (result.length() > 0)
                result.append("&");
            result.append(encodedName);
            result.append("=");
            result.append(encodedValue);
        }
        VsgLog.debug("ZZY", "============doInBackground: " + result.toString());
        return result.toString();
    }

    /**
     * Adds sv and gv to the list passed in, so the caller's own list gains these two entries; a
     * null list is replaced with a new one. An empty saved patch version is sent as "v2.1.2". This
     * constructor leaves requestStyle at 0, which means POST.
     */
    public void send(String url, List<VsgNameValuePair> params, VsgSDKCallback callback) {
        String patchVersion = VsgSPManage.getInstance().getPatchVersion();
        if (patchVersion.equals("")) {
            patchVersion = "v2.1.2";
        }
        if (params == null) {
            params = new ArrayList<>();
        }
        params.add(new VsgBasicNameValuePair("sv", patchVersion));
        params.add(new VsgBasicNameValuePair("gv", VsgApp.gameVersion));
        HttpHandler handler = new HttpHandler(params, callback);
        handler.execute(url);
    }

    /**
     * Expects params to be an already encoded query string and puts it after "?". Unlike send, it
     * does not add sv or gv. A requestStyle of 1 makes HttpHandler skip the POST body.
     */
    public void sendGet(String url, String params, int requestStyle, VsgSDKCallback callback) {
        HttpHandler handler = new HttpHandler(callback, requestStyle);
        handler.execute(url + "?" + params);
    }

    private class HttpHandler extends AsyncTask<String, Integer, String> {
        private List<VsgNameValuePair> params;
        private VsgSDKCallback callback;
        /**
         * Starts at 200 and keeps that value if an exception happens before getResponseCode, so
         * the failure message then shows 200.
         */
        private int resultCode = 200;
        private int requestStyle = 0;//0,POST,方式 1,GET方式
        private int REQUEST_STYLE_GET = 1;

        public HttpHandler(VsgSDKCallback vsgSDKCallback, int requestStyle) {
            callback = vsgSDKCallback;
            this.requestStyle = requestStyle;
        }

        public HttpHandler(List<VsgNameValuePair> params, VsgSDKCallback callback) {
            this.params = params;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(String... urls) {
            String urlStr = urls[0];
            HttpURLConnection conn = null;
            String response = null;
            InputStream is = null;
            try {
                URL url = new URL(urlStr);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(VsgConf.MAX_HTTP_CONNECTION_TIME);
                conn.setReadTimeout(VsgConf.MAX_HTTP_CONNECTION_TIME);
                // The POST body has to be written before connect and getResponseCode, and
                // setDoOutput has to be set before getOutputStream; format yields ASCII-only
                // percent-encoded text, so getBytes gives the same bytes under any common charset.
                if (requestStyle != REQUEST_STYLE_GET) {
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
                    conn.setRequestMethod("POST");
                    byte[] bytes = format(params, "UTF-8").getBytes();
                    conn.getOutputStream().write(bytes);
                }
                conn.connect();
                this.resultCode = conn.getResponseCode();
                // Only an HTTP 200 reply is read. Any other status, or any exception in the try
                // block, leaves response null, and onPostExecute treats that as a failure.
                if (this.resultCode == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    response = VsgUtil.inputStreamToString(is);
                }
                requestStyle = 0;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, and callback must be non-null here.
            callback.onStart();
        }

        @Override
        protected void onPostExecute(String s) {
            VsgLog.debug("Response:" + s);
            JSONObject jsonObject = null;
            // A null body becomes result -5000 with a msg that ends in resultCode; for example, a
            // 404 reply gives a msg ending in "404". A non-null body becomes result 0 with the raw
            // text under "content", and callers parse that text again.
            if (s == null) {
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("result", -5000);
                    jsonObject.put("msg", "请求失败,错误码:" + this.resultCode);
                    callback.onFailure(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            } else {
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("result", 0);
                    jsonObject.put("content", s);
                    callback.onSuccess(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
