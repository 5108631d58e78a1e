/*
 * Dismisses the date-time picker's dialog when its negative button is pressed, leaving the
 * selected value as it was.
 */
package unnamed;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final DateTimePickerDialog pickerDialog;

    CancelClickListener(DateTimePickerDialog dateTimePickerDialog) {
        this.pickerDialog = dateTimePickerDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.pickerDialog.dialog.dismiss();
    }
}
