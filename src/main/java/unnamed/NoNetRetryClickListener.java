/*
 * Retry button handler. When AppUtils reports any network type other than -1, it reinitialises the
 * activity's HTTP client. Otherwise it only shows a toast saying the network is weak.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.NoNetActivity;

public class NoNetRetryClickListener implements View.OnClickListener {

	final NoNetActivity activity;
	
	public NoNetRetryClickListener(NoNetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(AppUtils.getNetworkType(activity.getApplicationContext()) != -1){
			activity.initHttpClient();
		}else{
			ToastUtil.show(activity.getApplicationContext(), "网络不给力哦！");
		}
	}

}
