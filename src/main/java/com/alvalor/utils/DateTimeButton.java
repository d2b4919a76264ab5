/*
 * Button that, when clicked, opens a date dialog and then a time dialog, writes the chosen moment
 * as text into a TextView it was given, and makes that TextView and an ImageView visible. Both
 * views come in through setters and must be set before the user confirms a time, since the time
 * callback uses them directly. Cancelling either dialog leaves the text and views as they were.
 */
package com.alvalor.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 定时发送按钮：点击后先选日期再选时间，选好的时间（yyyy-MM-dd HH:mm）写进 choice_date_str，
 * 并把 choice_date_str 和定时图标 choice_date 显示出来（发送时读取 choice_date_str 的文字作定时时间）
 */
public class DateTimeButton extends Button {

    private TextView choice_date_str;
    private ImageView choice_date;

    public DateTimeButton(Context context) {
        super(context);
        init();
    }

    public DateTimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setChoice_date_str(TextView choice_date_str) {
        this.choice_date_str = choice_date_str;
    }

    public void setChoice_date(ImageView choice_date) {
        this.choice_date = choice_date;
    }

    private void init() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate();
            }
        });
    }

    private void pickDate() {
        // One Calendar, started at the click moment, is carried from the date callback into the
        // time callback, so date and time end up in the same instance.
        final Calendar c = Calendar.getInstance();
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based like Calendar's, so month passes straight
                // through.
                c.set(year, month, day);
                pickTime(c);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void pickTime(final Calendar c) {
        new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);
                // Seconds from the click moment remain in the Calendar but the pattern drops them;
                // hour 9 and minute 5 print as 09:05.
                choice_date_str.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(c.getTime()));
                choice_date_str.setVisibility(View.VISIBLE);
                choice_date.setVisibility(View.VISIBLE);
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
    }
}
