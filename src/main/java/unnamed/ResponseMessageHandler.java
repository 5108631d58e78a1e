/*
 * Forwards each message to its JsonResponseHandler's handleMessage, running it on the thread whose
 * Looper this handler uses.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ResponseMessageHandler extends Handler
{
	final JsonResponseHandler responder;
	
	ResponseMessageHandler(JsonResponseHandler responseHandler) {
		this.responder = responseHandler;
	}

	@Override
	public void handleMessage(Message message) {
		this.responder.handleMessage(message);
	}
	
}
