// Stand-in for Android-PickerView 3.x's TimePickerView: show() opens a dialog with the platform DatePicker and
// TimePicker (24 h), set to the builder's date and limited to its range; the submit button (android.R.id.button1)
// closes it and hands the chosen Date, kept within the range, to OnTimeSelectListener; cancel (button2) just closes.
// setType picks the fields shown (year/month/day by the DatePicker, hour/minute by the TimePicker; seconds are 0
// unless shown). Unit labels are the platform pickers' own.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Every show() opens a new dialog seeded from setDate's Calendar, the builder's, or the current
 * time, and rebuilds the pickers from the builder each time.
 */
public class TimePickerView {
    private final Builder builder;
    private Calendar date;

    private TimePickerView(Builder builder) {
        this.builder = builder;
        this.date = builder.date;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void show() {
        Context context = builder.context;
        // setType arrays need six entries; indexes 0 to 5 are read here and on submit.
        boolean[] type = builder.type;
        Calendar initial = (Calendar) (date != null ? date : Calendar.getInstance()).clone();

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(context);
        title.setText(builder.titleText);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize);
        title.setTextColor(builder.titleColor);
        root.addView(title);

        DatePicker datePicker = new DatePicker(context);
        // The DatePicker bounds limit only the day; the hour and minute are clamped on submit.
        datePicker.init(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH), null);
        if (builder.startDate != null) datePicker.setMinDate(builder.startDate.getTimeInMillis());
        if (builder.endDate != null) datePicker.setMaxDate(builder.endDate.getTimeInMillis());
        datePicker.setVisibility(type[0] || type[1] || type[2] ? View.VISIBLE : View.GONE);
        root.addView(datePicker);

        TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(initial.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(initial.get(Calendar.MINUTE));
        timePicker.setVisibility(type[3] || type[4] ? View.VISIBLE : View.GONE);
        root.addView(timePicker);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setId(android.R.id.button2);
        cancel.setText(builder.cancelText != null ? builder.cancelText : context.getString(android.R.string.cancel));
        cancel.setOnClickListener(v -> dialog.dismiss());
        Button submit = new Button(context);
        submit.setId(android.R.id.button1);
        submit.setText(builder.submitText != null ? builder.submitText : context.getString(android.R.string.ok));
        submit.setOnClickListener(v -> {
            Calendar chosen = (Calendar) initial.clone();
            chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(), timePicker.getCurrentMinute());
            // No picker sets seconds, so with type[5] true they stay from the start date: a start
            // of 10:15:42 gives 42.
            if (!type[5]) chosen.set(Calendar.SECOND, 0);
            chosen.set(Calendar.MILLISECOND, 0);
            // Clamping hands back the range's own Calendar, so the listener gets that exact
            // instant, milliseconds included.
            if (builder.startDate != null && chosen.before(builder.startDate)) chosen = builder.startDate;
            if (builder.endDate != null && chosen.after(builder.endDate)) chosen = builder.endDate;
            dialog.dismiss();
            builder.listener.onTimeSelect(chosen.getTime(), v);
        });
        buttons.addView(cancel);
        buttons.addView(submit);
        root.addView(buttons);

        dialog.setContentView(root);
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String cancelText;
        private String submitText;
        private String titleText = "";
        private int titleSize = 18;
        private int titleColor = Color.BLACK;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second are picked. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        /** The platform pickers place their own labels. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** The platform pickers show their own unit labels. */
        public Builder setLabel(String year, String month, String day, String hours, String minutes, String seconds) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
