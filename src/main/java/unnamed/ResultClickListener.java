package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.ui.ScanResultActivity;
import com.gartenix.Quick.ui.WebViewActivity;

/**
 * 点击扫描结果：网址在内置浏览器打开，其它内容交给系统处理。
 */
public class ResultClickListener implements View.OnClickListener {
	final ScanResultActivity activity;

	public ResultClickListener(ScanResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String result = ScanResultActivity.getResultText(activity);
		if (result == null) {
			return;
		}
		if (result.startsWith("http://") || result.startsWith("https://")) {
			Bundle bundle = new Bundle();
			bundle.putString("url", result);
			bundle.putString("title", "扫描结果");
			activity.openActivityWithBundle(activity.getApplicationContext(), WebViewActivity.class, bundle);
			return;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result)));
		} catch (ActivityNotFoundException e) {
		}
	}
}
