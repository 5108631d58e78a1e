package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartenix.Quick.ui.WebViewActivity;

/**
 * Ties the activity's progress bar to page loading in its web view. The bar becomes visible when a
 * page starts loading and is hidden when it finishes. Everything else keeps the default
 * WebViewClient behavior.
 */
public class WebProgressClient extends WebViewClient
{
	final WebViewActivity activity;
	public WebProgressClient(WebViewActivity paramWebViewActivity)
	{
		this.activity = paramWebViewActivity;	
	}
	@Override
	public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
	{
		WebViewActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView paramWebView, String paramString)
	{
		WebViewActivity.getProgressBar(this.activity).setVisibility(View.GONE);
	}
}
