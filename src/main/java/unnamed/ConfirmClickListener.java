/*
 * Handles the date-time picker's confirm button by taking the text last built in the picker's
 * selectedTime. It copies that text into an optional TextView and, if a Handler was given, sends
 * it there too; a null target is skipped.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final DateTimePickerDialog pickerDialog;

    private final TextView textView;

    private final Handler handler;

    ConfirmClickListener(DateTimePickerDialog dateTimePickerDialog, TextView tv, Handler paramHandler) {
        this.pickerDialog = dateTimePickerDialog;
        this.textView = tv;
        this.handler = paramHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.textView != null)
            this.textView.setText(this.pickerDialog.selectedTime);
        if (this.handler != null) {
            // The message keeps the default what of 0, and receivers read the value from the
            // Bundle under the key "time".
            Message message = new Message();
            Bundle data = new Bundle();
            data.putString("time", this.pickerDialog.selectedTime);
            message.setData(data);
            this.handler.sendMessage(message);
        }
    }
}
