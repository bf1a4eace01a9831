/*
 * Sends one HTTP or HTTPS request per instance on a background AsyncTask and reports the outcome
 * to a VsgSDKCallback on the main thread. The static sendGET and sendPOST create a fresh instance,
 * start the request and return that instance so the caller can call abort. Each task's
 * doInBackground opens the connection and keeps it and the response stream in the outer instance's
 * fields. It reads the body only on HTTP 200 and calls abort in its finally block to close both.
 * onPostExecute passes the body and status code to handleRequestResult, which turns an empty body
 * into a failure JSON and any other body into a success JSON.
 */
package app.vsg3.com.vsgsdk.service;

import android.os.AsyncTask;
import android.text.TextUtils;

import app.vsg3.com.vsgsdk.callback.VsgSDKCallback;
import app.vsg3.com.vsgsdk.service.help.NameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/*
	SDK专用http类库
*/
public class VsgHttp
{
	
	/**
	 * Kept in fields rather than locals so that abort, called from another thread, can close the
	 * stream and connection of a running request; abort sets them to null after closing.
	 */
	private URLConnection connection;
	private boolean isHTTPS;
	private InputStream dataInputStream;

	/**
	 * Used for both the connect timeout and the read timeout, in milliseconds, so 60000 lets each
	 * phase take up to one minute; being public and static, a change affects every later request.
	 */
	public static int MAX_HTTP_CONNECTION_TIME = 60000;

	//构造函数
	public VsgHttp()
	{
		connection = null;
		dataInputStream=null;
		isHTTPS = false;
	}

	//中断请求
	public synchronized void abort()
	{
		// Closes the stream first, then disconnects, casting by the isHTTPS flag set when the URL
		// was opened. It is synchronized so a task's finally block and a caller's abort do not
		// close the same objects at once. Exceptions are printed and swallowed, and once the
		// fields are null a repeated call does nothing.
		try
		{
			//中断输入流
			if (dataInputStream != null)
			{
				try
				{
					dataInputStream.close();
					dataInputStream=null;
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
			if ( connection != null )
			{
				//中断连接器
				if(isHTTPS){
					((HttpsURLConnection)connection).disconnect();
				}else {
					((HttpURLConnection)connection).disconnect();
				}
				connection = null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	//处理请求结果
	private void handleRequestResult(String backString, int reportCode, VsgSDKCallback callback){
		// A null or empty body covers three cases: a non-200 status, an exception (code -1001) and
		// a failed read (code still 200). Each becomes result -5000 with the code in msg, so a 404
		// reports code 404.
		if(TextUtils.isEmpty(backString)){
			JSONObject json = new JSONObject();
			try {
				json.put("result", -5000);
				json.put("msg", "网络错误,错误码:" + reportCode);
				if (callback != null) {
					callback.onFailure(json);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return;
		}
		// Any non-empty body succeeds with result 0 and the raw text under content; the body is
		// not parsed as JSON here.
		JSONObject content = new JSONObject();
		try {
			content.put("result", 0);
			content.put("content", backString);
			if (callback != null) {
				callback.onSuccess(content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ;
	}

	//InputStream类型转为String,读取出错时返回null
	private String inputStreamToString(InputStream in){
		String line = "";
		try {
			// Lines are decoded as UTF-8 and joined with no separator, so line breaks in the body
			// are dropped; a body "a\nb" becomes "ab".
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
			StringBuffer strBufferString=new StringBuffer();
			while ((line = reader.readLine()) != null) {
				strBufferString.append(line);
			}
			return strBufferString.toString();
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A read that fails, mid-body or before, gives null, which the result handler reports as a failure.
		return null;
	}


	//执行get请求
	private void get(String apiUrl, String content, VsgSDKCallback callback){
		new HttpGetHandler(callback).execute(apiUrl.contains("?") ? (apiUrl + "&" + content) : (apiUrl + "?" + content));
	}
	private class HttpGetHandler extends AsyncTask<String,Integer,String> {

		private VsgSDKCallback  callback;
		/**
		 * Starts at 200 and is overwritten by the server status, or by -1001 on an exception; it
		 * is read only in onPostExecute, after doInBackground has finished.
		 */
		private int resultCode = 200;

		public HttpGetHandler(VsgSDKCallback callback) {
			this.callback = callback;
		}

		@Override
		protected String doInBackground(String... params) {
			String response = null;
			try {
				String apiUrl = params[0];
				if (!TextUtils.isEmpty(apiUrl)) {
					// The scheme check decides which connection class the casts below and in abort
					// use.
					isHTTPS = apiUrl.toLowerCase().startsWith("https://");
					URL url = new URL(apiUrl);
					connection = url.openConnection();
					connection.setDoOutput(false);
					connection.setUseCaches(false);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					if(isHTTPS) {
						((HttpsURLConnection)connection).setRequestMethod("GET");
					}else {
						((HttpURLConnection)connection).setRequestMethod("GET");
					}
					connection.setConnectTimeout(MAX_HTTP_CONNECTION_TIME);
					connection.setReadTimeout(MAX_HTTP_CONNECTION_TIME);
					connection.connect();
					if(isHTTPS) {
						resultCode = ((HttpsURLConnection)connection).getResponseCode();
					}else {
						resultCode = ((HttpURLConnection)connection).getResponseCode();
					}
					// Only a 200 has its body read; any other status leaves response null, so the
					// callback gets a failure naming that status.
					if (resultCode == HttpURLConnection.HTTP_OK) {
						dataInputStream = connection.getInputStream();
						response = inputStreamToString(dataInputStream);
					}
				}
			} catch (Exception e) {
                e.printStackTrace();
				resultCode = -1001;
            }finally {
				// Runs on success and failure alike, releasing the stream and connection before
				// the result is delivered.
				abort();
			}
			return response;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onStart runs on the main thread before the background work begins.
			if(callback != null) {
				callback.onStart();
			}
		}
		@Override
		protected void onPostExecute(String backString) {
			handleRequestResult(backString, resultCode, callback);
		}
	}


	//执行post请求
	private void post(String apiUrl, List<NameValuePair> params, VsgSDKCallback callback) {
		// A null list is replaced by an empty one, so the request is sent with an empty body.
		params = params == null ? new ArrayList<NameValuePair>() : params;
		new HttpPostHandler(params, callback).execute(apiUrl);
	}
    private class HttpPostHandler extends AsyncTask<String, Integer, String> {

		private VsgSDKCallback  callback;
		private List<NameValuePair> params;
		private int resultCode = 200;

		public HttpPostHandler(List<NameValuePair> params, VsgSDKCallback callback) {
			this.params = params;
			this.callback = callback;
		}

		@Override
		protected String doInBackground(String... args) {
			String response = null;
			try {
				String apiUrl = args[0];
				if (!TextUtils.isEmpty(apiUrl)) {
					isHTTPS = apiUrl.toLowerCase().startsWith("https://");
					URL url = new URL(apiUrl);
					connection = url.openConnection();
					connection.setDoOutput(true);
					connection.setUseCaches(false);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					if(isHTTPS) {
						((HttpsURLConnection)connection).setRequestMethod("POST");
					}else {
						((HttpURLConnection)connection).setRequestMethod("POST");
					}
					connection.setConnectTimeout(MAX_HTTP_CONNECTION_TIME);
					connection.setReadTimeout(MAX_HTTP_CONNECTION_TIME);
					StringBuilder stringBuilder = new StringBuilder();
					int len = params.size();
					for (int i = 0; i < len; i++) {
						if (i > 0) {
							stringBuilder.append("&");
						}
						// Builds name=value pairs joined by &, URL-encoding each value as UTF-8;
						// for example, [(a, "x y"), (b, "1")] gives "a=x+y&b=1".
						stringBuilder.append(params.get(i).getName() + "=" + URLEncoder.encode(params.get(i).getValue(), "UTF-8"));
					}
					byte[] data = stringBuilder.toString().getBytes();
					// The body is written before the response code is requested, and that request
					// is what sends it and waits for the reply.
					connection.getOutputStream().write(data);
					connection.connect();
					if(isHTTPS) {
						resultCode = ((HttpsURLConnection)connection).getResponseCode();
					}else {
						resultCode = ((HttpURLConnection)connection).getResponseCode();
					}
					if (resultCode == HttpURLConnection.HTTP_OK) {
						dataInputStream = connection.getInputStream();
						response = inputStreamToString(dataInputStream);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				resultCode = -1001;
			}finally {
				abort();
			}
			return response;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(callback != null) {
				callback.onStart();
			}
		}
		@Override
		protected void onPostExecute(String backString) {
			handleRequestResult(backString, resultCode, callback);
		}
    }


	//get&post对外提供的方法
    public static VsgHttp sendGET(String apiUrl, String content, VsgSDKCallback callback){
    	// Each call uses a new instance, so abort on the returned object affects only this
    	// request.
    	VsgHttp httpRequest = new VsgHttp();
		httpRequest.get(apiUrl, content, callback);
    	return httpRequest;
    }
    public static VsgHttp sendPOST(String apiUrl, List<NameValuePair> params, VsgSDKCallback callback){
    	VsgHttp httpRequest = new VsgHttp();
		httpRequest.post(apiUrl, params, callback);
    	return httpRequest;
     }

}
