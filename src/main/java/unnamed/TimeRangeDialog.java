/*
 * Shows an AlertDialog with two 24-hour TimePickers for a start and an end time, reusing the
 * date-time layout with its DatePicker hidden. show3 seeds the pickers from "HH:mm" strings and
 * builds the dialog. It then calls onTimeChanged for each picker, so the startTime and endTime
 * fields are set. Each later change updates the matching field and the title. The confirm listener
 * sends both fields, and the cancel listener dismisses the shared dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.gartenix.Quick.R;

public class TimeRangeDialog implements OnTimeChangedListener {
    private TimePicker timePicker;
    private TimePicker timePickerEnd;
    private Context context;
    AlertDialog dialog;
    String startTime ;
    String endTime ;
    public TimeRangeDialog(Context context) {
        this.context =  context;
    }
    public AlertDialog show3(String startTime,String endTime,Handler handler) {
        View dateTimeLayout = LayoutInflater.from(context).inflate(R.layout.dialog_data, null);
        dateTimeLayout.findViewById(R.id.datepicker).setVisibility(View.GONE);
        timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
        timePickerEnd = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker_end);
        timePickerEnd.setVisibility(View.VISIBLE);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);
        timePickerEnd.setIs24HourView(true);
        timePickerEnd.setOnTimeChangedListener(this);
        int startHour=0,startMiniute=0,endHour=0,endMiniute=0;
        // Input without exactly one ":" leaves its picker at its default time but its local values
        // at 0, so the stored value becomes "00:00"; non-numeric parts throw
        // NumberFormatException.
        String[] altstart = startTime.split(":");
        String[] altend = endTime.split(":");
        if(altstart.length==2){
            startHour= Integer.parseInt(altstart[0]);
            startMiniute=Integer.parseInt(altstart[1]);
            // Setting the time can fire onTimeChanged before dialog is assigned, which is why
            // onTimeChanged checks dialog for null.
            timePicker.setCurrentHour(startHour);
            timePicker.setCurrentMinute(startMiniute);
        }
        if(altend.length==2){
            endHour= Integer.parseInt(altend[0]);
            endMiniute=Integer.parseInt(altend[1]);
            timePickerEnd.setCurrentHour(endHour);
            timePickerEnd.setCurrentMinute(endMiniute);
        }
        // The title first shows the raw arguments, and the calls below replace it with the padded
        // values.
        dialog= new AlertDialog.Builder(context)
                .setTitle(startTime+" -- "+endTime)
                .setView(dateTimeLayout)
                .setPositiveButton("设置", new ConfirmRangeClickListener(this, handler))
                .setNegativeButton("取消", new CancelRangeClickListener(this)).show();
        // Needed so both fields hold values even if the user never touches a picker.
        this.onTimeChanged(timePicker,startHour,startMiniute);
        this.onTimeChanged(timePickerEnd,endHour,endMiniute);
        return dialog;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // The picker's identity, not the arguments, decides which field changes; a view matching
        // neither only refreshes the title.
        if(view== timePicker){
            startTime = twoDigits(hourOfDay)+":"+twoDigits(minute);
        } else if(view== timePickerEnd){
            endTime = twoDigits(hourOfDay)+":"+twoDigits(minute);
        }
        if(dialog!=null)
            dialog.setTitle(startTime+" -- "+endTime);
    }
    private String twoDigits(int time){
        // Example: 7 becomes "07" and 15 stays "15"; negative values are not padded.
        return time>=0&&time<10?"0"+time:""+time;
    }
}
