/*
 * Routes successful network responses for the search screen back to the activity. Action code 1,
 * the code requestLabelList sends with, is forwarded to onLabelListResponse, and other codes get
 * only the base class's handling.
 */
package unnamed;

import android.content.Context;

/** @classname: SearchResultCallback
 * @description: 搜索请求回调
 */
class SearchResultCallback extends RequestCallback {
    
	final TaskSearchActivity activity;
	
	SearchResultCallback(TaskSearchActivity activity, Context context)
	{
		super(context);
		this.activity = activity;
	}
	@Override
	public void onSuccess(String res, int action) {
		super.onSuccess(res, action);
		switch (action) {
		case 1:
			activity.onLabelListResponse(res);
			break;

		default:
			break;
		}
	}
	 
}
