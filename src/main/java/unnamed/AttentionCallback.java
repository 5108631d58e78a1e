/*
 * Request callback for AttentionActivity. It shows and hides the loading dialog around a request
 * and hands a successful action 1 response to dispatchUserList.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.AttentionActivity;

public class AttentionCallback extends RequestCallback{
	
	final AttentionActivity activity ;
	
	public AttentionCallback (AttentionActivity activity, Context context) {
		super(context);
		this.activity = activity ;
	}
	
	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}
	
	@Override
	public void onSuccess(String json, int action) {
		super.onSuccess(json, action);
		switch (action) {
			case 1:
				AttentionActivity.dispatchUserList(activity, json);
				break;
		}
	}
	
	@Override
	public void onFinish() {
		activity.loadingDialog.dismiss();
	}
	
	@Override
	public void onFailure(String message) {
		super.onFailure(message);
		ToastUtil.show(activity.getApplicationContext(), message);
		// On failure the message is shown as a toast, and the list's pull state is ended according
		// to the page: page 1 ends refreshing, and any later page ends loading.
		if(AttentionActivity.getPage(activity) == 1){
			AttentionActivity.getListView(activity).finishRefreshing();
		}else{
			AttentionActivity.getListView(activity).finishLoading();
		}
	}
}
