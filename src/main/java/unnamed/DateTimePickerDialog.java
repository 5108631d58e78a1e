/*
 * Shows an AlertDialog holding a DatePicker and an optional 24-hour TimePicker, and keeps a
 * formatted text of the chosen moment. show2 inflates the layout, seeds the pickers in initPickers
 * from the initial string or the current time, and builds the dialog. It then calls onDateChanged
 * once, so selectedTime and the title exist before any change. Each later picker change runs
 * onDateChanged again, which rebuilds selectedTime from the pickers. The confirm listener reads
 * that field, and the cancel listener dismisses the shared dialog field.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.gartenix.Quick.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimePickerDialog implements OnDateChangedListener, OnTimeChangedListener {
    private DatePicker datePicker;
    private TimePicker timePicker;
    private Activity activity;
    private String initialValue;
    private boolean showTime;
    AlertDialog dialog;
    String selectedTime;
    public DateTimePickerDialog(Activity activity, String initalDateTime, boolean showTime) {
        this.activity = activity;
        this.initialValue = initalDateTime;
        this.showTime = showTime;
    }

    public void initPickers(DatePicker datePicker, TimePicker timePicker) {
        Calendar date = Calendar.getInstance();
        // A non-empty initial value must suit the parser chosen by showTime: date, a space and
        // hour:minute with time, or a dash-separated date without; otherwise the parser throws.
        if (this.initialValue != null && !"".equals(this.initialValue)) {
            if (showTime) {
                date = parseDateTime(this.initialValue);
            } else {
                date = parseDate(this.initialValue);
            }
        } else {
            // On this path the built string only serves as the dialog title set in show2.
            this.initialValue = date.get(Calendar.YEAR) + "-" + date.get(Calendar.MONTH) + "-" + date.get(Calendar.DAY_OF_MONTH) +"-"+date.get(Calendar.HOUR_OF_DAY) + ":" + date.get(Calendar.MINUTE);
        }

        // Passing this as the listener makes every date change call onDateChanged.
        datePicker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), this);
        if (showTime) {
            timePicker.setCurrentHour(date.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(date.get(Calendar.MINUTE));
        }
    }

    /**
     * 显示时间选择对话框，选择后直接赋值到相应的TextView中
     * @param tv
     * @return
     */
    public AlertDialog show2(TextView tv, Handler handler) {
        LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_data, null);
        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
        timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
        timePicker.setIs24HourView(true);
        initPickers(datePicker, timePicker);
        // Without time the picker is only hidden; onDateChanged still reads its hour and minute,
        // but the date-only format drops them.
        if (!showTime) {
            timePicker.setVisibility(View.GONE);
        } else {
            timePicker.setOnTimeChangedListener(this);
        }
        dialog =
                new AlertDialog.Builder(activity)
                        .setTitle(this.initialValue)
                        .setView(dateTimeLayout)
                        .setPositiveButton("设置", new ConfirmClickListener(this, tv, handler))
                        .setNegativeButton("取消", new CancelClickListener(this)).show();
        // Must run after dialog is assigned, because onDateChanged sets the dialog title; its
        // arguments are ignored, so nulls and zeros are passed.
        this.onDateChanged(null, 0, 0, 0);
        return dialog;
    }
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // The time arguments are not needed, because onDateChanged reads both pickers directly.
        this.onDateChanged(null, 0, 0, 0);
    }
    @SuppressLint("SimpleDateFormat")
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Seconds and milliseconds are not set here, so with showTime the ss field shows the
        // seconds from when getInstance ran.
        Calendar calendar = Calendar.getInstance();
        calendar.set(this.datePicker.getYear(), 
                        this.datePicker.getMonth(), 
                        this.datePicker.getDayOfMonth(), 
                        this.timePicker.getCurrentHour(), 
                        this.timePicker.getCurrentMinute());
        SimpleDateFormat sdf = null;
        if(showTime){
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }
        selectedTime=sdf.format(calendar.getTime());
        dialog.setTitle(selectedTime);
    }

    /**
     * 功能：实现日期时间字符串转日历类Calendar
     * @param dateTimeStr 日期时间字符串
     * @return 由日期时间字符串转换而来的Calendar对象
     */
    private Calendar parseDateTime(String dateTimeStr) {
        Calendar date = Calendar.getInstance();
        // Needs a space between date and time, at least three "-" parts and two ":" parts, else an
        // ArrayIndexOutOfBoundsException; non-numeric parts throw NumberFormatException, and any
        // seconds are ignored.
        String[] datetime = dateTimeStr.split(" ");
        String[] dateStr = datetime[0].split("-");
        String[] timeStr = datetime[1].split(":");
        // Months are reduced by one because Calendar months are zero-based: a month field of 5
        // becomes Calendar month 4.
        date.set(Integer.valueOf(dateStr[0].trim()), Integer
                .valueOf(dateStr[1].trim())-1, Integer.valueOf(dateStr[2].trim()),
                Integer.valueOf(timeStr[0].trim()), Integer.valueOf(timeStr[1].trim()));
        return date;
    }
    /**
     * 功能：实现日期字符串转日历类Calendar
     * @param dateTimeStr 日期字符串
     * @return 由日期字符串转换而来的Calendar对象
     */
    private Calendar parseDate(String dateTimeStr) {
        Calendar date = Calendar.getInstance();
        if(StringUtils.isEmpty(dateTimeStr)) {
             return date;
         }
        String[] datetime = dateTimeStr.split("-");
        int year = Integer.valueOf(datetime[0]);
        int month = Integer.valueOf(datetime[1]);
        int day = Integer.valueOf(datetime[2]);
        // A zero or negative field leaves the current date; hour and minute always stay those from
        // getInstance.
        if (year>0&&month>0&&day>0) {
            date.set(year, month - 1, day);
        }
        
        return date;
    }

    /**
     * 将字符串转换成日期
     * @param dateString 待转换的字符串日期
     * @param pattern 日期格式
     * @return 如果转换成功则返回转换后的日期，否则返回null
     */
    @SuppressLint("SimpleDateFormat")
    public static Date parseDate(String dateString, String pattern){
        // Differs from the private parseDate by its pattern argument; text that does not match
        // returns null after printing the trace.
        DateFormat df = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = df.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    
    /**
     * 按分隔符截取字符串，找不到分隔符时返回空字符串
     * @param firstOrLastIndexString "index"表示取分隔符第一次出现的位置，否则取最后一次出现的位置
     * @param frontOrBackString "front"表示返回分隔符之前的部分，否则返回之后的部分
     */
    public static String substringAround(String sourceString, String seperatorString,
            String firstOrLastIndexString, String frontOrBackString) {
        // 是否是按索引号
        boolean isByIndex = false;
        // The comparison ignores case, so "INDEX" also counts; any other value means the last
        // occurrence.
        if (firstOrLastIndexString.equalsIgnoreCase("index")) {
            isByIndex = true;
        }
        // 是否是返回分割字符串之前的部分
        boolean isFront = false;
        if (frontOrBackString.equalsIgnoreCase("front")) {
            isFront = true;
        }
        // Example: for source "a.b.c" and separator ".", "index" gives position 1 and any other
        // mode gives 3; "front" then yields "a" or "a.b", and any other mode yields "b.c" or "c".
        int index = isByIndex ? sourceString.indexOf(seperatorString)
                : sourceString.lastIndexOf(seperatorString);
        String result = "";
        result =
                isFront ? (index != -1 ? sourceString.substring(0, index) : "") : (index != -1 ?
                        sourceString.substring(index + 1, sourceString.length()) : "");
        return result;
    }
}
