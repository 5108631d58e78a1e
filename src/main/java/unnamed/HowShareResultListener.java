/*
 * Reports the outcome of a social share from HowActivity: status 200 counts as success, sends an
 * "SMR" broadcast carrying update=true and shows the success toast; any other status shows the
 * failure toast.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.HowActivity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class HowShareResultListener implements SocializeListeners.SnsPostListener {

    final HowActivity activity;

    public HowShareResultListener(HowActivity howActivity) {
        activity = howActivity;
    }

    /**
     * Nothing is done when the share starts.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SharePlatform platform, int status, ShareResponse response) {
        if (status == 200) {
            Intent intent = new Intent("SMR");
            intent.putExtra("update", true);
            activity.sendBroadcast(intent);
            Toast.makeText(activity.getApplicationContext(),
                    R.string.shark_sucess, Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.shark_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
