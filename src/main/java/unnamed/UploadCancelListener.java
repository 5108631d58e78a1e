/*
 * Cancelling the upload progress dialog sets uploadCancelled, so the next uploadImage call submits
 * the task without uploading further images.
 */
package unnamed;

import android.content.DialogInterface;

class UploadCancelListener implements DialogInterface.OnCancelListener {

	final PublishFragment fragment;
	
	UploadCancelListener(PublishFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.progressDialog.dismiss();
		fragment.uploadCancelled = true;
	}

}
