// Stand-in for the Tencent Open SDK's QzoneShare, with the static step that QzoneShareCallback
// calls once the images are saved. Nothing is sent to QZone here.
package com.tencent.connect.share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;

public class QzoneShare {
	public static void a(QzoneShare share, Activity activity, Bundle params, IUiListener listener) {
	}
}
