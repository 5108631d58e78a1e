// Stand-in for Umeng social SDK's WXCallbackActivity (renamed WechatHandlerActivity): the screen
// the WeChat client calls back into; it has nothing to handle here and closes.
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
