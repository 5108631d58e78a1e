/*
 * Callback for image uploads: only flag 514, the decimal value of REQUEST_UPLOAD 0x202, reaches
 * handleFileUploadResponse, and start and finish leave the progress dialog alone.
 */
package unnamed;

import android.content.Context;

class UploadResponseCallback extends RequestCallback {

	final PublishFragment fragment;
	
	UploadResponseCallback(PublishFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onStart() {}

	@Override
	public void onSuccess(String data, int flag) {
		super.onSuccess(data, flag);
		switch (flag) {
		case 514:
			fragment.handleFileUploadResponse(data);
			break;
		}
	}

	@Override
	public void onFinish() {}

}
