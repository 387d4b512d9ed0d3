/*
 * Shows a dialog anchored to the bottom of the screen for choosing a date, a date and time, a time
 * of day, or one entry from a caller-supplied string list, and reports the choice as a string to
 * an OnPickListener. Callers chain the setters and then call build(), which inflates the layout,
 * fills the columns and sizes the window. pickerType decides which columns are visible and what
 * string the confirm button sends. rangeMode limits the columns to before, around or after the
 * moment the dialog was created. The selected* fields and their zero-padded text copies are shared
 * by all columns, and picking in one column rebuilds every smaller unit below it, which may clamp
 * their values.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * dialog with recycle picker view
 *
 */
public class TimePickerDialog extends Dialog {

    /**
     * The current* fields capture the clock when the dialog is constructed, not when it is shown.
     * Range modes 0 and 2 compare against this snapshot.
     */
    private int currentYear=Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Each selected* value starts at the matching current value. Picker callbacks change it, and
     * the update methods may clamp it back into range.
     */
    private int selectedYear=currentYear;
    private int currentMonth=Calendar.getInstance().get(Calendar.MONTH)+1;  //月份西方是从0开始
    private int selectedMonth=currentMonth;
    private int currentDay=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    private int selectedDay=currentDay;
    private int currentHour=Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    private int selectedHour=currentHour;
    private int currentMinute=Calendar.getInstance().get(Calendar.MINUTE);
    private int selectedMinute=currentMinute;
    // 选中的警情消息
    private String selectedMessage;

    /**
     * Used for inflating the layout and for reading the screen width in setupWindow().
     */
    private Context context;
    private int rangeMode;     //0时间止于当前,1时间不限,2时间从当前起
    private String title;
    private int pickerType;    //256警情选择 512 年月日 768 年月日时分 1024 时分型
    /**
     * The four *Text fields hold the zero-padded selected values that the confirm handlers join
     * into the result. They must be updated whenever the matching selected* field changes.
     */
    private String monthText;
    private String dayText;
    private String hourText;
    private String minuteText;
    /**
     * May stay null. In that case the confirm and cancel clicks do nothing.
     */
    private OnPickListener listener;
    /**
     * Each column is filled with the list produced by its update method. Its onSelected index is
     * mapped back through that same list.
     */
    private EasyPickerView yearPicker;
    private EasyPickerView monthPicker;
    private EasyPickerView dayPicker;
    private EasyPickerView messagePicker;
    private EasyPickerView hourPicker;
    private EasyPickerView minutePicker;
    private TextView confirmView;
    private TextView cancelView;
    private TextView titleView;
    private View contentView;
    // 消息列表
    private  ArrayList<String> messageList;

    /**
     * Only stores the context. No view exists until build() runs.
     */
    public TimePickerDialog(@NonNull Context context) {
        super(context, R.style.AlarmReportDialogTheme);
        this.context = context;
    }

    /**
     * Receives the picked value as a string whose format depends on pickerType. It also receives
     * cancel clicks, and neither click handler in this class calls dismiss().
     */
    public interface OnPickListener {
        /**
         * The string is a message entry, "year-MM-dd", "year-MM-dd HH:mm" or "HH:mm". For example,
         * month 3, day 7, hour 9 and minute 5 give "…-03-07 09:05".
         */
        void onConfirm(String dateStr);
        void onCancel();
    }

    /**
     * Every setter returns this, so calls can be chained before build().
     */
    public TimePickerDialog setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public TimePickerDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Must be called before build(), because initViews() and setupContent() read both values while
     * they run. A mode outside 0–2 leaves the date and time lists empty.
     */
    public TimePickerDialog setPickerType(int pickerType,int mode) {
        this.pickerType = pickerType;
        this.rangeMode=mode;
        return this;
    }

    /**
     * Also sets pickerType, so the caller passes the message type here. The list must not be
     * empty, because updateMessagePicker() reads its first element.
     */
    public TimePickerDialog setMessageList(int pickerType,ArrayList<String> messageList){
        this.pickerType=pickerType;this.messageList=messageList;
        return this;
    }

    /**
     * The order matters. The views must exist before setupContent() fills them. setupContent()
     * calls setContentView() before setupWindow() changes the window attributes.
     */
    public TimePickerDialog build() {
        initViews();
        setupContent();
        setupWindow();
        return this;
    }

    /**
     * 配置Window
     */
    private void setupWindow() {
        // Places the dialog at the bottom, as wide as the value from AndroidUtils.getScreenWidth,
        // and as tall as its content.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = AndroidUtils.getScreenWidth(context);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        // Inflated with no parent, so its own root layout params are not applied. The window
        // attributes set later decide the size.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_timepicker, null);
        cancelView=contentView.findViewById(R.id.tv_cancel);
        titleView=contentView.findViewById(R.id.tv_title);
        confirmView=contentView.findViewById(R.id.tv_confirm);
        yearPicker = contentView.findViewById(R.id.tp_year);
        monthPicker = contentView.findViewById(R.id.tp_month);
        dayPicker = contentView.findViewById(R.id.tp_day);
        hourPicker = contentView.findViewById(R.id.tp_hour);
        minutePicker = contentView.findViewById(R.id.tp_minute);
        messagePicker=contentView.findViewById(R.id.tp_msg);
        LinearLayout messagePickerLayout=contentView.findViewById(R.id.ll_msg);
        LinearLayout timePickerLayout=contentView.findViewById(R.id.ll_time_yymmdd);
        TextView yearTextView=contentView.findViewById(R.id.tv_year);
        TextView monthTextView=contentView.findViewById(R.id.tv_month);
        TextView dayTextView=contentView.findViewById(R.id.tv_day);
        TextView hourTextView=contentView.findViewById(R.id.tv_hour);
        TextView minuteTextView=contentView.findViewById(R.id.tv_minute);

        // Shows or hides columns and their labels for each pickerType. An unknown type keeps the
        // layout's default visibility.
        switch (pickerType){
            // Message mode hides the whole date and time block and shows only the message list.
            case 256: {
                timePickerLayout.setVisibility(View.GONE);
                messagePickerLayout.setVisibility(View.VISIBLE);
                break;
            }
            // Date only: the hour and minute columns and their labels are hidden.
            case 512: {
                messagePickerLayout.setVisibility(View.GONE);
                timePickerLayout.setVisibility(View.VISIBLE);
                hourTextView.setVisibility(View.GONE);
                hourPicker.setVisibility(View.GONE);
                minuteTextView.setVisibility(View.GONE);
                minutePicker.setVisibility(View.GONE);
                break;
            }
            // Date and time: the hour and minute columns are made visible. This case does not
            // touch the message block, so it keeps its visibility from the layout.
            case 768: {
                timePickerLayout.setVisibility(View.VISIBLE);
                hourTextView.setVisibility(View.VISIBLE);
                hourPicker.setVisibility(View.VISIBLE);
                minuteTextView.setVisibility(View.VISIBLE);
                minutePicker.setVisibility(View.VISIBLE);
                break;
            }
            // Time only: the year, month and day columns and their labels are hidden.
            // selectedYear, selectedMonth and selectedDay stay at today's values, so range modes 0
            // and 2 still limit the hour and minute to the current hour and minute.
            case 1024:{
                timePickerLayout.setVisibility(View.VISIBLE);
                yearPicker.setVisibility(View.GONE);
                monthPicker.setVisibility(View.GONE);
                dayPicker.setVisibility(View.GONE);
                yearTextView.setVisibility(View.GONE);
                monthTextView.setVisibility(View.GONE);
                dayTextView.setVisibility(View.GONE);
                hourTextView.setVisibility(View.VISIBLE);
                hourPicker.setVisibility(View.VISIBLE);
                minuteTextView.setVisibility(View.VISIBLE);
                minutePicker.setVisibility(View.VISIBLE);
                break;
            }
            default:break;
        }
    }

    /**
     * Fills the visible columns and sets the confirm handler that matches pickerType. It then sets
     * the content view, which is the last step.
     */
    private void setupContent() {
        titleView.setText(title);
        // These starting texts come from the current values. The update methods called below
        // overwrite them from the selected values, which are equal at this point.
        if(currentMonth<10) monthText="0"+currentMonth;
        else monthText=""+currentMonth;
        if(currentDay<10) dayText="0"+currentDay;
        else dayText=""+currentDay;
        if(currentHour<10) hourText="0"+currentHour;
        else hourText=""+currentHour;
        if(currentMinute<10) minuteText="0"+currentMinute;
        else minuteText=""+currentMinute;
        // Each case fills its columns from the largest unit to the smallest. Later lists depend on
        // values that earlier ones may have clamped.
        switch (pickerType){
            case 256: {
                updateMessagePicker();
                //处理确认按钮点击事件
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Sends the message last chosen in the list, or the first entry if the
                            // list was never scrolled.
                            listener.onConfirm(selectedMessage);
                        }
                    }
                });
                break;
            }
            case 512:{
                updateYearPicker();
                updateMonthPicker();
                updateDayPicker();
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // Joins the year with the padded month and day, for example month 3
                            // and day 7 give "…-03-07".
                            listener.onConfirm(selectedYear+"-"+monthText+"-"+dayText);
                        }
                    }
                });
                break;
            }
            case 768:{
                updateYearPicker();
                updateMonthPicker();
                updateDayPicker();
                updateHourPicker();
                updateMinutePicker();
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener!=null){
                            // Reads the text fields at click time, so it reports whatever the
                            // columns last set, including any clamped values.
                            listener.onConfirm(selectedYear+"-"+monthText+"-"+dayText+" "+hourText+":"+minuteText);
                        }
                    }
                });
                break;
            }
            case 1024:{
                updateHourPicker();
                updateMinutePicker();
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener!=null){
                            // For example, hour 9 and minute 5 are sent as "09:05".
                            listener.onConfirm(hourText+":"+minuteText);
                        }
                    }
                });
                break;
            }
            default:break;
        }

        // The cancel click is sent to the listener in every picker type.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        // Must run after all the views above are set up. setupWindow() then changes the window of
        // this content.
        setContentView(contentView);
    }

    /**
     * 年月日三个滚动选择器在滚动后数据的联动
     */
    private void updateYearPicker(){
        // The list always begins with selectedYear. Scrolling to a new year calls this method
        // again only indirectly, so the year list itself is built once.
        final ArrayList<String> years=new ArrayList<>();
        switch (rangeMode){
            // Looking backwards: the selected year and the 80 years before it, newest first, 81
            // entries in all.
            case 0: {
                //显示截止到今天从今天向前显示
                for (int i = selectedYear; i >= selectedYear - 80; i--) {
                    years.add(i + "");
                }
                break;
            }
            case 1:{
                // Any range: the picker is switched to recycle mode so that the list wraps around.
                yearPicker.setRecycleMode(true);
                for(int i=selectedYear;i>=selectedYear-5;i--) years.add(i+"");
                // For selected year Y, the list becomes Y, Y-1 … Y-5, then Y+5 … Y+1. Read in a
                // circle, this keeps chronological order around Y.
                for(int i=selectedYear+5;i>selectedYear;i--) years.add(i+"");
                break;
            }
            case 2:{
                // Looking forwards: the selected year and the next ten years, oldest first.
                for (int i = selectedYear; i <= selectedYear + 10; i++) {
                    years.add(i + "");
                }
                break;
            }
            default:break;
        }
        // An unknown rangeMode passes an empty list.
        yearPicker.setDataList(years);
        yearPicker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollFinished(int currentItemPosition) {

            }
            @Override
            public void onSelected(int selectedItemPosition) {
                // The index is mapped back through the same list that was given to the picker. The
                // rebuilds that follow use the new year to recheck leap days and the limits of the
                // current year.
                selectedYear=Integer.parseInt(years.get(selectedItemPosition));
                updateMonthPicker();
                updateDayPicker();
                updateHourPicker();  //修正年月日的变动使时分更合理
                updateMinutePicker();
            }
        });
    }

    /**
     * Rebuilds the month list around selectedMonth and may clamp it. It writes monthText, then
     * rebuilds nothing else until the user picks a month.
     */
    private void updateMonthPicker(){
        final ArrayList<String> months=new ArrayList<>();
        switch (rangeMode){
            case 0: {
                // In mode 0 the current year can only offer months up to the current month.
                if (selectedYear == currentYear) {
                    if (selectedMonth <= currentMonth) {
                        for (int i = selectedMonth; i > 0; i--) {
                            addPaddedNumber(months,i);
                        }
                        // Example: current month 5 and selected month 3 give 03, 02, 01, 05, 04,
                        // so the selection comes first and the list wraps.
                        for (int i = currentMonth; i > selectedMonth; i--) {
                            addPaddedNumber(months, i);
                        }
                    } else {
                        // The selected month is after the current one, which can happen after
                        // switching back from another year. Only months currentMonth down to 1 are
                        // offered, and the selection is pulled back to the current month.
                        for (int i = currentMonth; i > 0; i--) {
                            addPaddedNumber(months,i);
                        }
                        selectedMonth=currentMonth;
                    }
                } else {
                    // For any other year, all twelve months are offered, starting at the selection
                    // and going downwards, then from 12 back to selection+1.
                    for (int i = selectedMonth; i > 0; i--) {
                        if (i < 10) months.add("0" + i);
                        else months.add(i + "");
                    }
                    if(selectedMonth!=12) for(int i=12;i>selectedMonth;i--) addPaddedNumber(months,i);
                }
                break;
            }
            case 1:{
                // Any range: all twelve months starting at the selection, for example selection 3
                // gives 03, 02, 01, 12 … 04.
                for (int i = selectedMonth; i > 0; i--) {
                    addPaddedNumber(months,i);
                }
                for (int i = 12; i > selectedMonth; i--) {
                    addPaddedNumber(months, i);
                }
                break;
            }
            case 2:{
                if (selectedYear == currentYear) {
                    // In mode 2, the current year offers only months from the current month up to
                    // 12, starting at the selection.
                    if (selectedMonth >= currentMonth) {
                        for (int i = selectedMonth; i <= 12; i++) {
                            addPaddedNumber(months,i);
                        }
                        for (int i = currentMonth; i < selectedMonth; i++) {
                            addPaddedNumber(months, i);
                        }
                    } else {
                        // The selection is before the current month, so it moves to the current
                        // month and only the months from there up to 12 are listed.
                        for (int i = currentMonth; i <= 12; i++) {
                           addPaddedNumber(months,i);
                        }
                        selectedMonth=currentMonth;
                    }
                } else {
                    // For any other year, the list runs from the selection up to 12 and then wraps
                    // to 1 … selection-1.
                    for (int i = selectedMonth; i <= 12; i++) {
                        if (i < 10) months.add("0" + i);
                        else months.add(i + "");
                    }
                    if(selectedMonth!=1) for(int i=1;i<selectedMonth;i++) addPaddedNumber(months,i);
                }
                break;
            }
            default:break;
        }
        // Brings monthText in line with any clamp above before the user scrolls.
        monthText=selectedMonth<10?"0"+selectedMonth:""+selectedMonth;
        monthPicker.setDataList(months);
        monthPicker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollFinished(int currentItemPosition) {
            }
            @Override
            public void onSelected(int selectedItemPosition){
                // Changing the month can change the number of days and whether today's limits
                // apply, so the day, hour and minute columns are rebuilt.
                selectedMonth=Integer.parseInt(months.get(selectedItemPosition));
                if(selectedMonth<10) monthText="0"+selectedMonth;
                else monthText=""+selectedMonth;
                updateDayPicker();
                updateHourPicker();
                updateMinutePicker();
            }
        });
    }

    /**
     * Builds the day list from the length of selectedMonth, from rangeMode, and, in February, from
     * whether selectedYear is a leap year. Out-of-range days are clamped first.
     */
    private void updateDayPicker(){
        final ArrayList<String> days=new ArrayList<>();
        // Months 4, 6, 9 and 11 have 30 days. February has 28 or 29. Every other value, including
        // 1, 3, 5, 7, 8, 10 and 12, falls into the 31-day branch.
        switch (selectedMonth){
            case 4:case 6:case 9:case 11:{
                // Clamps a day such as 31 carried over from a longer month down to 30 before any
                // list is built.
                if(selectedDay>30) selectedDay=30;
                switch (rangeMode){
                    case 0:{
                        // Today's month in mode 0: only days up to today are offered, starting at
                        // the selection. For example, today 10 and selection 4 give 04 … 01, then
                        // 10 … 05.
                        if(selectedYear==currentYear&&selectedMonth==currentMonth){
                            if(selectedDay<=currentDay){
                                for (int i=selectedDay;i>0;i--) addPaddedNumber(days,i);
                                for (int i=currentDay;i>selectedDay;i--) addPaddedNumber(days,i);
                            }else{
                                for(int i=currentDay;i>0;i--) addPaddedNumber(days,i);
                                selectedDay=currentDay;
                            }
                        }else{
                            // Other months list the selection down to 1, then 30 down to
                            // selection+1, which is every day once.
                            for(int i=selectedDay;i>0;i--) addPaddedNumber(days,i);
                            if(selectedDay!=30){
                                for(int i=30;i>selectedDay;i--) addPaddedNumber(days,i);
                            }
                        }
                        break;
                    }
                    case 1:{
                        for(int i=selectedDay;i>0;i--) addPaddedNumber(days,i);
                        for(int i=30;i>selectedDay;i--) addPaddedNumber(days,i);
                        break;
                    }
                    case 2:{
                        if(selectedYear==currentYear&&selectedMonth==currentMonth){
                            if(selectedDay>=currentDay){
                                for(int i=selectedDay;i<=30;i++) addPaddedNumber(days,i);
                                for(int i=currentDay;i<selectedDay;i++) addPaddedNumber(days,i);
                            }else{
                                for(int i=currentDay;i<=30;i++) addPaddedNumber(days,i);
                                selectedDay=currentDay;
                            }
                        }else{
                            for(int i=selectedDay;i<=30;i++) addPaddedNumber(days,i);
                            if(selectedDay!=1){
                                for(int i=1;i<selectedDay;i++) addPaddedNumber(days,i);
                            }
                        }
                        break;
                    }
                    default:break;
                }
                break;
            }
            // February uses the Gregorian leap rule: divisible by 4 but not by 100, or divisible
            // by 400. Leap years have 29 days.
            case 2:{
                switch (rangeMode){
                    case 0:{
                        if(selectedYear==currentYear&&selectedMonth==currentMonth){
                            if(selectedDay<=currentDay){
                                for(int i=selectedDay;i>0;i--) addPaddedNumber(days,i);
                                for(int i=currentDay;i>selectedDay;i--) addPaddedNumber(days,i);
                            }else{
                                for(int i=currentDay;i>0;i--) addPaddedNumber(days,i);
                                selectedDay=currentDay;
                            }
                        }else if((selectedYear%4==0&&selectedYear%100!=0)||(selectedYear%400==0)){
                            if(selectedDay>29) selectedDay=29;
                            for(int i=selectedDay;i>0;i--) addPaddedNumber(days,i);
                            if(selectedDay!=29){
                                for(int i=29;i>selectedDay;i--) addPaddedNumber(days,i);
                            }
                        }else{
                            if(selectedDay>28) selectedDay=28;
                            for(int i=selectedDay;i>0;i--) addPaddedNumber(days,i);
                            if(selectedDay!=28){
                                for(int i=28;i>selectedDay;i--) addPaddedNumber(days,i);
                            }
                        }
                        break;
                    }
                    case 1:{
                        // Any range: the selection is clamped to 29 or 28, then the list is built
                        // with wrap-around so that each day appears once.
                        if((selectedYear%4==0&&selectedYear%100!=0)||(selectedYear%400==0)){
                            if(selectedDay>29) selectedDay=29;
                            for(int i=selectedDay;i>0;i--) addPaddedNumber(days,i);
                            for(int i=29;i>selectedDay;i--) addPaddedNumber(days,i);
                        }else{
                            if(selectedDay>28) selectedDay=28;
                            for(int i=selectedDay;i>0;i--) addPaddedNumber(days,i);
                            for(int i=28;i>selectedDay;i--) addPaddedNumber(days,i);
                        }
                        break;
                    }
                    case 2:{
                        // Today's February in mode 2: the list covers today through the end of the
                        // month.
                        if(selectedYear==currentYear&&selectedMonth==currentMonth){
                            // This branch raises a selection earlier than today before building
                            // the list. The 30- and 31-day branches instead replace it in their
                            // else path.
                            if(selectedDay<currentDay) selectedDay=currentDay;
                            if((selectedYear%4==0&&selectedYear%100!=0)||(selectedYear%400==0)){
                                if(selectedDay>29) selectedDay=29;
                                for(int i=selectedDay;i<=29;i++) addPaddedNumber(days,i);
                                // This adds the days from today up to selection-1 after the wrap.
                                // When the selection equals today, nothing is added.
                                for(int i=currentDay;i<selectedDay;i++) addPaddedNumber(days,i);
                            }else{
                                if(selectedDay>28) selectedDay=28;
                                for(int i=selectedDay;i<=28;i++) addPaddedNumber(days,i);
                                for(int i=currentDay;i<selectedDay;i++) addPaddedNumber(days,i);
                            }
                        }else if((selectedYear%4==0&&selectedYear%100!=0)||(selectedYear%400==0)){
                            if(selectedDay>29) selectedDay=29;
                            for(int i=selectedDay;i<=29;i++) addPaddedNumber(days,i);
                            if(selectedDay!=1){
                                for(int i=1;i<selectedDay;i++) addPaddedNumber(days,i);
                            }
                        }else{
                            if(selectedDay>28) selectedDay=28;
                            for(int i=selectedDay;i<=28;i++) addPaddedNumber(days,i);
                            if(selectedDay!=1){
                                for(int i=1;i<selectedDay;i++) addPaddedNumber(days,i);
                            }
                        }
                        break;
                    }
                    default:break;
                }
                break;
            }
            // Combines the 31-day months with the switch's default, so any unmatched month value
            // gets 31 days.
            case 1:case 3:case 5:case 7: case 8:case 10:case 12:default:{
                switch (rangeMode){
                    case 0: {
                        // Same rule as for 30-day months: in mode 0, days never pass today within
                        // today's month.
                        if(selectedYear==currentYear&&selectedMonth==currentMonth){
                            if(selectedDay<=currentDay){
                                for (int i=selectedDay;i>0;i--) addPaddedNumber(days,i);
                                for (int i=currentDay;i>selectedDay;i--) addPaddedNumber(days,i);
                            }else{
                                for(int i=currentDay;i>0;i--) addPaddedNumber(days,i);
                                selectedDay=currentDay;
                            }
                        }else{
                            for(int i=selectedDay;i>0;i--) addPaddedNumber(days,i);
                            if(selectedDay!=31){
                                for(int i=31;i>selectedDay;i--) addPaddedNumber(days,i);
                            }
                        }
                        break;
                    }
                    case 1:{
                        for(int i=selectedDay;i>0;i--) addPaddedNumber(days,i);
                        for(int i=31;i>selectedDay;i--) addPaddedNumber(days,i);
                        break;
                    }
                    case 2:{
                        if(selectedYear==currentYear&&selectedMonth==currentMonth){
                            if(selectedDay>=currentDay){
                                for(int i=selectedDay;i<=31;i++) addPaddedNumber(days,i);
                                for(int i=currentDay;i<selectedDay;i++) addPaddedNumber(days,i);
                            }else{
                                for(int i=currentDay;i<=31;i++) addPaddedNumber(days,i);
                                selectedDay=currentDay;
                            }
                        }else{
                            for(int i=selectedDay;i<=31;i++) addPaddedNumber(days,i);
                            if(selectedDay!=1){
                                for (int i=1;i<selectedDay;i++) addPaddedNumber(days,i);
                            }
                        }
                        break;
                    }
                    default:break;
                }
                break;
            }
        }
        // Brings dayText in line with any clamp above.
        dayText=selectedDay<10?"0"+selectedDay:""+selectedDay;
        dayPicker.setDataList(days);
        dayPicker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollFinished(int currentItemPosition) {
            }
            @Override
            public void onSelected(int selectedItemPosition){
                // A new day can start or end today's limits on hours and minutes, so both columns
                // are rebuilt.
                selectedDay=Integer.parseInt(days.get(selectedItemPosition));
                if(selectedDay<10)dayText="0"+selectedDay;
                else dayText=""+selectedDay;
                // The hour is rebuilt first, because the minute list depends on selectedHour.
                updateHourPicker();
                updateMinutePicker();
            }
        });
    }

    /**
     * Hours run 0–23. Limits apply only when the selected date is today. This switch has no
     * default branch, so an unknown mode gives an empty list.
     */
    private void updateHourPicker(){
        final ArrayList<String> hours=new ArrayList<>();
        switch (rangeMode){
            case 0:{
                // Mode 0 on today: hours only up to the current hour. For example, current hour 14
                // and selection 9 give 09 … 00, then 14 … 10.
                if(selectedYear==currentYear&&selectedMonth==currentMonth&&selectedDay==currentDay){
                    if(selectedHour<=currentHour){
                        for(int i=selectedHour;i>=0;i--) addPaddedNumber(hours,i);   //这里注意时分都是包括0的
                        for(int i=currentHour;i>selectedHour;i--) addPaddedNumber(hours,i);

                    }else{
                        // A later hour carried over from another day is pulled back to the current
                        // hour.
                        for(int i=currentHour;i>=0;i--) addPaddedNumber(hours,i);
                        selectedHour=currentHour;
                    }
                }else{
                    // Any other day lists the selection down to 0, then 23 down to selection+1.
                    for(int i=selectedHour;i>=0;i--) addPaddedNumber(hours,i);
                    //注意时分如果选的是23点就没必要再循环一遍了，因为上面循环已经包括到23了
                    if(selectedHour!=23){
                        for(int i=23;i>selectedHour;i--) addPaddedNumber(hours,i);
                    }
                }
                break;
            }
            case 1:{
                // Any range: all 24 hours, starting at the selection and wrapping.
                for(int i=selectedHour;i>=0;i--) addPaddedNumber(hours,i);
                for(int i=23;i>selectedHour;i--) addPaddedNumber(hours,i);
                break;
            }
            // Mode 2 on today: hours from the current hour to 23. An earlier selection is raised
            // to the current hour.
            case 2:{
                if(selectedYear==currentYear&&selectedMonth==currentMonth&&selectedDay==currentDay){
                    if(selectedHour>=currentHour){
                        for(int i=selectedHour;i<=23;i++) addPaddedNumber(hours,i);   //这里注意时分都是包括0的
                        for(int i=currentHour;i<selectedHour;i++) addPaddedNumber(hours,i);

                    }else{
                        for(int i=currentHour;i<=23;i++) addPaddedNumber(hours,i);
                        selectedHour=currentHour;
                    }
                }else{
                    // Any other day: the selection up to 23, then 0 up to selection-1.
                    for(int i=selectedHour;i<=23;i++) addPaddedNumber(hours,i);
                    if(selectedHour!=0){
                        for(int i=0;i<selectedHour;i++) addPaddedNumber(hours,i);
                    }
                }
                break;
            }
        }
        // Brings hourText in line with any clamp above.
        hourText=selectedHour<10?"0"+selectedHour:""+selectedHour;
        hourPicker.setDataList(hours);
        hourPicker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollFinished(int currentItemPosition) {

            }

            @Override
            public void onSelected(int selectedItemPosition) {
                // Only the minute column depends on the hour, so only that column is rebuilt.
                selectedHour=Integer.parseInt(hours.get(selectedItemPosition));
                if(selectedHour<10) hourText="0"+selectedHour;
                else hourText=""+selectedHour;
                updateMinutePicker();
            }
        });
    }

    /**
     * Minutes run 0–59. Limits apply only when the selected date and hour match the snapshot taken
     * at construction.
     */
    private void updateMinutePicker(){
        final ArrayList<String> minutes=new ArrayList<>();
        switch (rangeMode){
            case 0:{
                // Mode 0 in the current hour: minutes only up to the current minute. A later
                // selection falls back to the current minute.
                if(selectedYear==currentYear&&selectedMonth==currentMonth&&selectedDay==currentDay&&selectedHour==currentHour){
                    if(selectedMinute<=currentMinute){
                        for(int i=selectedMinute;i>=0;i--) addPaddedNumber(minutes,i);   //这里注意时分都是包括0的
                        for(int i=currentMinute;i>selectedMinute;i--) addPaddedNumber(minutes,i);
                    }else{
                        for(int i=currentMinute;i>=0;i--) addPaddedNumber(minutes,i);
                        selectedMinute=currentMinute;
                    }
                }else{
                    for(int i=selectedMinute;i>=0;i--) addPaddedNumber(minutes,i);
                    if(selectedMinute!=59){
                        for(int i=59;i>selectedMinute;i--) addPaddedNumber(minutes,i);
                    }
                }
                break;
            }
            // Any range: all 60 minutes, starting at the selection and wrapping.
            case 1:{
                for(int i=selectedMinute;i>=0;i--) addPaddedNumber(minutes,i);
                for(int i=59;i>selectedMinute;i--) addPaddedNumber(minutes,i);
                break;
            }
            case 2:{
                // Mode 2 in the current hour: minutes from the current minute to 59. An earlier
                // selection is raised to the current minute.
                if(selectedYear==currentYear&&selectedMonth==currentMonth&&selectedDay==currentDay&&selectedHour==currentHour){
                    if(selectedMinute>=currentMinute){
                        for(int i=selectedMinute;i<=59;i++) addPaddedNumber(minutes,i);   //这里注意时分都是包括0的
                        for(int i=currentMinute;i<selectedMinute;i++) addPaddedNumber(minutes,i);
                    }else{
                        for(int i=currentMinute;i<=59;i++) addPaddedNumber(minutes,i);
                        selectedMinute=currentMinute;
                    }
                }else{
                    // Outside the current hour, every minute is listed, starting at the selection
                    // and going up.
                    for(int i=selectedMinute;i<=59;i++) addPaddedNumber(minutes,i);
                    if(selectedMinute!=0){
                        for(int i=0;i<selectedMinute;i++) addPaddedNumber(minutes,i);
                    }
                }
                break;
            }
            default:break;
        }
        // Brings minuteText in line with any clamp above.
        minuteText=selectedMinute<10?"0"+selectedMinute:""+selectedMinute;
        minutePicker.setDataList(minutes);
        minutePicker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollFinished(int currentItemPosition) {

            }

            @Override
            public void onSelected(int selectedItemPosition) {
                // Minute is the smallest unit, so a pick here only updates the text and rebuilds
                // no other column.
                selectedMinute=Integer.parseInt(minutes.get(selectedItemPosition));
                if(selectedMinute<10) minuteText="0"+selectedMinute;
                else minuteText=""+selectedMinute;
            }
        });
    }

    /**
     * Puts the supplied messages into the message column and selects the first one by default.
     */
    private void updateMessagePicker(){
        final ArrayList<String> messages=new ArrayList<>();
        // Copies the entries into a new list, so the picker and the index lookup use this list.
        for(int i=0;i<messageList.size();i++) messages.add(messageList.get(i));

        messagePicker.setDataList(messages);

        // Sets a default so that confirming without scrolling still sends a value. An empty
        // message list makes this get(0) throw.
        selectedMessage=messages.get(0);
        messagePicker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollFinished(int currentItemPosition) {

            }

            @Override
            public void onSelected(int selectedItemPosition) {
                // Maps the picker index back through the same copied list.
                selectedMessage=messages.get(selectedItemPosition);
            }
        });
    }

    /**
     * Appends the value as at least two digits. For example, 7 becomes "07", 0 becomes "00" and 23
     * stays "23".
     */
    private void addPaddedNumber(ArrayList<String> times,int time){
        if(time<10) times.add("0"+time);
        else times.add(""+time);
    }
}
