/*
 * Receives the outcome of an HTTP request made on a worker thread and turns it into callbacks that
 * subclasses override. Worker code calls handleResponse or the send*Message methods, and each
 * builds a Message. That message goes to the Looper thread the handler was built on, or is handled
 * at once on the caller's thread when there is no Looper. A success flows through handleSuccess,
 * onSuccess and handleJsonResponse, which parses the body, reacts to status codes and stores a new
 * session id in ComomnUtil.session_id. Both success and failure end by sending the finish message.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.gartenix.aafoundation.packet.ComomnUtil;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseHandler {
	/// <summary>
	   /// 接收消息
	   /// </summary>
	protected static final int MSG_SUCCESS = 0;
	protected static final int MSG_FAILURE = 1;
	protected static final int MSG_START = 2;
	protected static final int MSG_FINISH = 3;
    
    /**
     * This is null when the constructor ran on a thread without a Looper; sendMessage and
     * obtainMessage then fall back to handling messages directly.
     */
    protected Handler handler;
	protected Handler getHandler() {
		return handler;
	}
	@SuppressLint("HandlerLeak")
	public JsonResponseHandler() {
        
        // The handler binds to the constructing thread's Looper, so the callbacks run on the
        // thread that created this object.
        if(Looper.myLooper() != null)
            handler = new ResponseMessageHandler(this);
    }
    public void onStart() {
    }
    public void onFinish() {
    }
	
	public void onRelogin() {
		
	}
	/**
	 * A q.s code of 1107, 1100 or 1012 calls onRelogin, 1002 calls onLoginRequired, and any other
	 * code does nothing. A non-empty top-level s replaces the shared session id. Unparseable
	 * content is printed and ignored, and a q without s throws before the session id is read, so
	 * the id then stays unchanged.
	 */
	public void handleJsonResponse(String content,int index){
		try {
			JSONObject json=new JSONObject(content);
			if(json.has("q")){
				JSONObject qjson = json.getJSONObject("q");
				String s = qjson.getString("s");
				if(s.equals("1107") || s.equals("1100") || s.equals("1012")){
					this.onRelogin();
				}else if(s.equals("1002")){
					this.onLoginRequired();
				}
			}
			if(json.has("s") && !TextUtils.isEmpty(json.getString("s"))){
				ComomnUtil.session_id = json.getString("s");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	public void onLoginRequired() {
		
	}
	/**
	 * Removes every U+FEFF character, not only a leading one, so the text parses as JSON; a null
	 * input gives an empty string.
	 */
	public static String stripBom(String srt
			) {
		if(srt!=null){
			Pattern pattern = Pattern.compile("\uFEFF");
			Matcher matcher = pattern.matcher(srt);
			return matcher.replaceAll("");  
		}
		
		return "";
    }
	 public void onSuccess(int statusCode, Header[] headers,
	  String responseBody,int index) {
		 if(RequestSender.isDebug())
			 Log.i(RequestSender.TAG, responseBody);
		 this.handleJsonResponse(stripBom(responseBody), index);
	 }
	 public void onResult(String content) {}
	@SuppressWarnings("deprecation")
	@SuppressLint("UseValueOf")
    protected void sendSuccessMessage(int statusCode, Header[] headers,String responseBody,int index) {
        // The fields are packed as status, headers, body and index; handleMessage unpacks them by
        // the same positions, so both must change together.
        sendMessage(obtainMessage(MSG_SUCCESS, new Object[] { new Integer(statusCode), headers, responseBody, Integer.valueOf(index)}));
    }
	protected void sendFailureMessage(Throwable e, String responseBody) {
        sendMessage(obtainMessage(MSG_FAILURE, new Object[] { e, responseBody }));
    }
	/**
	 * RequestSender calls this when it holds a request until a session exists. The handler reports
	 * that login is needed and finishes, and since no start message was sent, onFinish comes
	 * without a preceding onStart.
	 */
	protected void onQueued(){
		this.onLoginRequired();
        this.onFinish();
	}
	protected void sendStartMessage() {
        sendMessage(obtainMessage(MSG_START, null));
    }
	protected void sendFinishMessage() {
        sendMessage(obtainMessage(MSG_FINISH, null));
    }
	
	protected void handleSuccess(int statusCode, Header[] headers,String responseBody,int index) {  
		this.onSuccess(statusCode, headers, responseBody, index);
	  }
	/**
	 * A success payload that is not an Object[] is treated as raw text and parsed with index 0.
	 * The failure branch passes only the body string to onResult, so the Throwable is not handed
	 * on.
	 */
	protected void handleMessage(Message message) {
        Object response;

        switch(message.what) {
            case MSG_SUCCESS:
                response = message.obj;
                if (response instanceof Object[]) {
                	Object[] objs = (Object[])response;
                	handleSuccess(((Integer)objs[0]).intValue(),(Header[])objs[1],(String)objs[2],(Integer)objs[3]);
                } else {
                	this.handleResponseText(message.obj.toString());
                }
                // Finish goes out as its own message, so onFinish runs after onSuccess returns.
                sendFinishMessage();
                break;
            case MSG_FAILURE:
                response = message.obj;
                Object[] reponse1 = (Object[])response;

                onResult((String)reponse1[1]);
                sendFinishMessage();
                break;
            case MSG_START:
                onStart();
                break;
            case MSG_FINISH:
                onFinish();
                break;
        }
    }
	
	/**
	 * Without a Looper, the message is handled synchronously, so the callbacks run on the calling
	 * worker thread.
	 */
	protected void sendMessage(Message message) {
        if(handler != null)
            handler.sendMessage(message);
        else
            handleMessage(message);
    }
	protected void handleResponseText(String content) {
		this.handleJsonResponse(content, 0);
	}
    protected Message obtainMessage(int responseMessage, Object response) {
        Message message = null;
        if(handler != null)
            message = handler.obtainMessage(responseMessage, response);
        else {
            message = Message.obtain();
            message.what = responseMessage;
            message.obj = response;
        }
        return message;
    }
    /**
     * Runs on the request thread. The entity is buffered and decoded as UTF-8, and a missing
     * entity leaves the body null. A status of 300 or more is a failure carrying an
     * HttpResponseException, and anything lower is a success. An IOException while reading sends
     * one failure and then still reaches the status check, which sends a second message.
     */
    protected void handleResponse(HttpResponse response,int index) {
        StatusLine status = response.getStatusLine();
        if(RequestSender.isDebug())
 	       Log.w(RequestSender.TAG, "StatusCode=" + status.getStatusCode());
        String responseBody = null;
        try {
            HttpEntity entity = null;
            HttpEntity temp = response.getEntity();
            if(temp != null) {
                entity = new BufferedHttpEntity(temp);
                responseBody = EntityUtils.toString(entity, "UTF-8");
            }
        } catch(IOException e) {
            sendFailureMessage(e, (String)null);
        }
        if(status.getStatusCode() >= 300)
            sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), responseBody);
        else
            sendSuccessMessage(status.getStatusCode(), response.getAllHeaders(), responseBody,index);
    }
}
