/*
 * Resumes a Qzone share once a batch of images has been saved. batchSaved puts the saved paths
 * into the share bundle under "imageUrl", then always calls QzoneShare.a with the held activity,
 * bundle and listener. saved does nothing.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.utils.AsynLoadImgBack;

import java.util.ArrayList;

public class QzoneShareCallback implements AsynLoadImgBack {
    final QzoneShare qzoneShare;
    final Bundle bundle;
    final Activity activity;
    final IUiListener listener;

    public QzoneShareCallback(QzoneShare qzoneShare, Bundle bundle, Activity activity, IUiListener listener) {
        this.qzoneShare = qzoneShare;
        this.bundle = bundle;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void saved(int result, String filePath) {
    }

    @Override
    public void batchSaved(int result, ArrayList<String> imgPaths) {
        // On a nonzero result the bundle keeps whatever "imageUrl" it already had, and the share
        // still proceeds.
        if (result == 0) {
            bundle.putStringArrayList("imageUrl", imgPaths);
        }
        QzoneShare.a(this.qzoneShare, this.activity, this.bundle, this.listener);
    }
}
