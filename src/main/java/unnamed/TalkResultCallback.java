/*
 * Dispatches the talk screen's network responses to static handlers on TalkActivity. Action 1
 * carries a letter list and action 2 a submit result. On failure both refresh indicators are
 * stopped, so neither stays active after an error.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.TalkActivity;

public class TalkResultCallback extends RequestCallback {
 
	final TalkActivity activity;
	
	public TalkResultCallback(TalkActivity activity,Context context)
	{
		super(context);
		this.activity = activity;
	}
	@Override
	public void onSuccess(String res, int action) 
	{
		super.onSuccess(res, action);
		// Codes other than 1 and 2 get only the base class's handling.
		switch (action)
		{
		case 1:
			TalkActivity.handleLetterResponse(activity, res);
			break;
		case 2:
			TalkActivity.handleSubmitResponse(activity, res);
			break;
		}
		
	 
	}
	 
	@Override
	public void onFailure(String res) {
		super.onFailure(res);
		TalkActivity.getRefreshView(activity).onFooterRefreshComplete();
		TalkActivity.getRefreshView(activity).onHeaderRefreshComplete();
	}
}
