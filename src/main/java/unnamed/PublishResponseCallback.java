/*
 * Callback for submit requests: it shows the fragment's progress dialog on start, hides it on
 * finish, and routes flag 1 to handleSubmitResponse and flag 2 to handleUploadResult.
 */
package unnamed;

import android.content.Context;

class PublishResponseCallback extends RequestCallback {

	final PublishFragment fragment;
	
	PublishResponseCallback(PublishFragment publishFragment, Context context) {
		super(context);
		this.fragment = publishFragment;
	}

	@Override
	public void onStart() {
		fragment.progressDialog.show();
	}

	@Override
	public void onSuccess(String data, int flag) {
		super.onSuccess(data, flag);
		switch (flag) {
		case 1:
			fragment.handleSubmitResponse(data);
			break;

		case 2:
			fragment.handleUploadResult(data);
			break;
		}
	}

	@Override
	public void onFinish() {
		fragment.progressDialog.dismiss();
	}

}
