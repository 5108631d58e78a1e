package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.TalkActivity;

public class TalkResultCallback extends ResponseCallback {
 
	final TalkActivity activity;
	
	public TalkResultCallback(TalkActivity activity,Context context)
	{
		super(context);
		this.activity = activity;
	}
	@Override
	public void onResponse(String res, int action) 
	{
		super.onResponse(res, action);
		switch (action)
		{
		// Action 1 is a letter list response and 2 a submit response; other codes are ignored.
		case 1:
			TalkActivity.handleLetterResponse(activity, res);
			break;
		case 2:
			TalkActivity.handleSubmitResponse(activity, res);
			break;
		}
		
	 
	}
	 
	@Override
	public void onFinish(String res) {
		super.onFinish(res);
		TalkActivity.getRefreshView(activity).onFooterRefreshComplete();
		TalkActivity.getRefreshView(activity).onHeaderRefreshComplete();
	}
}
