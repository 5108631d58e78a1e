package unnamed;

/**
 * JsonResponseHandler for the app's callbacks: a reply goes to onSuccess with its request code, a
 * failed request to onFailure, and a request to renew the session to onRetry.
 */
public class RequestTask extends JsonResponseHandler {

	@Override
	public void handleJsonResponse(String content, int index) {
		super.handleJsonResponse(content, index);
		onSuccess(content, index);
	}

	public void onSuccess(String content, int index) {
	}

	@Override
	public void onResult(String content) {
		onFailure(content);
	}

	public void onFailure(String content) {
	}

	@Override
	public void onRelogin() {
		onRetry();
	}

	public void onRetry() {
	}
}
