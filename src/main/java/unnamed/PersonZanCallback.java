/*
 * Request callback for PersonZanActivity: code 1 replies go to the static user handler and code 2
 * replies to the static weibo handler, each receiving the activity.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.gartenix.Quick.ui.PersonZanActivity;

public class PersonZanCallback extends RequestCallback  {
	
	final PersonZanActivity activity;

	public PersonZanCallback(PersonZanActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json, int requestCode) {
		super.onSuccess(json, requestCode);
		switch (requestCode) {
		case 1:
			PersonZanActivity.handleUserResponse(activity, json);
			break;
		case 2:
			PersonZanActivity.handleWeiboResponse(activity, json);
			break;
		}
	}
	
	/**
	 * On failure the grid is emptied and shows the no-network text instead of no-data.
	 * onRefreshComplete stops the pull spinner so the user can pull again.
	 */
	@Override
	public void onFailure(String error) {
		super.onFailure(error);
		PersonZanActivity.getNoDataText(activity).setVisibility(View.GONE);
		PersonZanActivity.getNoNetText(activity).setVisibility(View.VISIBLE);
		PersonZanActivity.getEntities(activity).clear();
		PersonZanActivity.getAdapter(activity).notifyDataSetChanged();
		PersonZanActivity.getPullRefreshGrid(activity).onRefreshComplete();
	}

}
