/*
 * Handles the time-range dialog's confirm button by sending the dialog's current start and end
 * strings to the Handler; with a null Handler the click sends nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ConfirmRangeClickListener implements DialogInterface.OnClickListener {
    final TimeRangeDialog rangeDialog;

    private final Handler handler;

    ConfirmRangeClickListener(TimeRangeDialog timeRangeDialog, Handler paramHandler) {
        this.rangeDialog = timeRangeDialog;
        this.handler = paramHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Receivers read the two "HH:mm" strings from the Bundle under "startTime" and "endTime";
        // what stays 0.
        if (this.handler != null) {
            Message message = new Message();
            Bundle data = new Bundle();
            data.putString("startTime", this.rangeDialog.startTime);
            data.putString("endTime", this.rangeDialog.endTime);
            message.setData(data);
            this.handler.sendMessage(message);
        }
    }
}
