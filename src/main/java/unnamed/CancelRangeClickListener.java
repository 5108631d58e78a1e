/*
 * Dismisses the time-range dialog when its negative button is pressed; the start and end times
 * stay as they were.
 */
package unnamed;

import android.content.DialogInterface;

class CancelRangeClickListener implements DialogInterface.OnClickListener {
    final TimeRangeDialog rangeDialog;
    CancelRangeClickListener(TimeRangeDialog timeRangeDialog) {
        this.rangeDialog = timeRangeDialog;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.rangeDialog.dialog.dismiss();
    }
}
