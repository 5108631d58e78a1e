/*
 * Sends JSON requests as multipart HTTP POSTs, each on a new thread, and routes each response to a
 * JsonResponseHandler. dispatchRequest first asks needsSessionQueue whether a request needs a
 * session it does not have yet. Such requests are parked in a static queue, and their handler
 * hears of it through onQueued. When a request does go out, a RequestThread starts and the queue
 * is replayed with the current ComomnUtil.session_id written into each queued JSON as s. The URL,
 * queue and last Session JSON are static and shared by all instances, while the timeouts belong to
 * each instance.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.gartenix.aafoundation.packet.ComomnUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class can be used to perform HTTP requests and deal with responses.
 */
public class RequestSender {
	private static boolean debug = false;
	public static final String TAG = "AIIQUERY";
	/**
	 * Both timeouts are in milliseconds, and RequestThread applies them to each request's
	 * parameters.
	 */
	private int connectionTimeout = 10000;
	private int socketTimeout = 10000;
	/**
	 * Holds the last JSON whose n was Session, saved by needsSessionQueue; sendJsonRequest sends
	 * it again.
	 */
	private static String sessionJson;
	private HttpPost httpPost;
	/**
	 * Each entry holds the keys json, handler and index; the list is static, so every instance
	 * queues into and replays the same list.
	 */
	private static ArrayList<HashMap<String, Object>> queue = new ArrayList<>();
	public static boolean isDebug() {
		return debug;
	}

	public static void setDebug(boolean debug) {
	}


	public static boolean isDebugEnabled() {
		return debug;
	}

	private static String url;

	/**
	 * creates an instance of this object with ones activity which request are being initiated
	 *
	 */
	public RequestSender(Context context) {
	}

	public void setUrl(String url) {
		httpPost = new HttpPost(url);
		// url is static, so setting it on one instance changes the target for every instance.
		RequestSender.url = url;
	}

	/**
	 * return the time for connecting,defautl is 10000 ms
	 *
	 */
	public long getConnectionTimeout() {
		return connectionTimeout;
	}

	/**
	 * set the time for connecting
	 *
	 * @param connectionTimeout the connect time
	 */
	public void setConnectionTimeout(final int connectionTimeout) {

		this.connectionTimeout = connectionTimeout;

	}

	/**
	 * return the time for transforming
	 *
	 */
	public long getSocketTimeout() {
		return socketTimeout;
	}

	/**
	 * set the time for transforming
	 *
	 * @param socketTimeout the transform time
	 */
	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}

	/**
	 * Returns true, meaning hold the request, when the JSON has an n other than Session and no
	 * non-empty s, and also when it cannot be parsed. A Session request is remembered in
	 * sessionJson and sent at once. JSON without n, or with a non-empty s, is also sent at once.
	 * Example: n set to any other name with no s gives true, and adding a non-empty s gives false.
	 */
	private boolean needsSessionQueue(String json) {
		boolean flag = true;
		try {
			JSONObject object = new JSONObject(json);
			if (object.has("n")) {
				if (object.getString("n").equals("Session")) {
					sessionJson = json;
					flag = false;
				}
				else if (!object.has("s") || object.getString("s") == null || object.getString("s").equals("")) {
					flag = true;
				}
				else {
					flag = false;
				}
			}
			else {
				flag = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 发送一个JSON格式的请求
	 */
	public void sendJsonRequest(JsonResponseHandler responseHandler, int index) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// If no Session JSON has been saved yet, json is null, so nothing is queued and the
		// request goes out with no json part.
		params.put("json", sessionJson);
		dispatchRequest(params,responseHandler, index);
	}

	/**
	 * 处理请求
	 *
	 * @param params          请求内容
	 * @param responseHandler 请求接收
	 */
	public void dispatchRequest(HashMap<String, Object> params,
			JsonResponseHandler responseHandler, int index) {
		// With no URL, the request is dropped and the handler gets no callback at all, not even
		// onFinish.
		if (TextUtils.isEmpty(url)) {
			Log.e(TAG, "没有设置请求URL");
			return;
		}
		if (debug) {
			Log.w(TAG, url);
		}
		// Only a json parameter can cause queueing; a request without one, such as a file upload,
		// is sent directly.
		if (params.get("json") != null) {
			if (debug) {
				Log.w(TAG, (String) params.get("json"));
			}
			if (params.get("json") != null) {
				String json = (String) params.get("json");
				// The held request's handler gets onQueued at once; its real response arrives only
				// when a later dispatch replays it.
				if (needsSessionQueue(json)) {
					HashMap<String, Object> map = new HashMap<>();
					map.put("json", json);
					map.put("handler",responseHandler);
					map.put("index",index);
					queue.add(map);
					responseHandler.onQueued();
					return;
				}
			}

		}
		if (httpPost == null && !TextUtils.isEmpty(url)) {
			httpPost = new HttpPost(url);
		}
		// The current request goes out first, then every queued one is replayed below. Each gets
		// its own HttpPost: RequestThread sets the entity on it, so a shared one mixes requests sent
		// together.
		Thread requestThread = new RequestThread(params, responseHandler,
				new HttpPost(url),index);
		requestThread.start();
		// At this point session_id may still be empty, because the request started above has not
		// returned. An entry is removed only when the id is non-empty, and i steps back so the
		// next entry is not skipped. Entries left in the queue are still sent now and are sent
		// again on the next dispatch.
		for(int i = 0;i < queue.size();i++) {
			HttpPost newHttpPost = new HttpPost(url);
			HashMap<String, Object> map = queue.get(i);
			String json = (String) map.get("json");
			if (!TextUtils.isEmpty(json)) {
				try {
					JSONObject object = new JSONObject(json);
					object.put("s", ComomnUtil.session_id);
					if(!TextUtils.isEmpty(ComomnUtil.session_id)) {
						queue.remove(i);
						i--;
					}
					json = object.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JsonResponseHandler handler = (JsonResponseHandler) map.get("handler");
				int idx = (int) map.get("index");
				HashMap<String,Object> newParams = new HashMap<>();
				newParams.put("json",json);
				Thread thread = new RequestThread(newParams,handler,newHttpPost,idx);
				thread.start();
			}
		}
	}

	/**
	 * Builds a multipart form from params and sends it with a new DefaultHttpClient and the outer
	 * instance's timeouts. It then hands the response to the handler, all on this thread.
	 */
	class RequestThread extends Thread {
		private HashMap<String, Object> params;
		private JsonResponseHandler responseHandler;
		private HttpPost httpPost;
		private int index;

		public RequestThread(HashMap<String, Object> params,
				JsonResponseHandler responseHandler, HttpPost httpPost,int index) {
			this.params = params;
			this.responseHandler = responseHandler;
			this.httpPost = httpPost;
			this.index = index;
		}

		@Override
		@SuppressLint("DefaultLocale")
		public void run() {

			// 可以上传多个文件
			MultipartEntity formBody = new MultipartEntity(); // 表单体
			boolean flag = false;
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();
				// A key ending in file, in any case, must hold a byte[]; every such value goes
				// under the same part name file[], with the key passed along as the second
				// argument.
				if (key.toLowerCase().endsWith("file")) { // 如果参数名以”file”结尾
					byte[] file = (byte[]) params.get(key);
					if (debug) {
						Log.w("AQUERY", "length=" + file.length);
					}
					formBody.addPart("file[]", new ByteArrayFormBody(file, key));
				} else { // 其他非上传文件字段，作为普通参数

					try {
						// Flags a "Session" request. If the JSON cannot be parsed, the exception
						// also skips addPart, so that value is not sent.
						if (key.equals("json")) {
							if (value != null
									&& new JSONObject(value.toString())
											.optString("n").equals("Session")) {
								flag = true;
							}
						}

						if (value != null) {
							formBody.addPart(
									key,
									new StringBody((String) value,
											Charset.forName("UTF-8")));
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			httpPost.setEntity(formBody);
			// onStart is signalled only after the form is built, just before the network call.
			responseHandler.sendStartMessage();
			HttpConnectionParams.setConnectionTimeout(httpPost.getParams(),
					connectionTimeout);
			HttpConnectionParams.setSoTimeout(httpPost.getParams(),
					socketTimeout);
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpResponse response = httpClient.execute(httpPost);
				// handleResponse sends the success or failure message itself, and handleMessage
				// follows it with the finish message.
				responseHandler.handleResponse(response,index);
			} catch (Exception e) {
				e.printStackTrace();
				// Errors in a Session request are not reported, so its handler gets onStart but
				// neither onResult nor onFinish. Any other request gets onResult with the fixed
				// message, then onFinish.
				if (flag == false)
					responseHandler.sendFailureMessage(e, "网络不给力哦~");
			}
		}
	}
}
