/*
 * Lets the user build a list of map coordinates for a flight area (one centre point with a radius,
 * a line, or a polygon) and returns them to the calling activity. initAdapter reads the incoming
 * style, points, radius and the index of a point to edit from the intent extras. It wraps each
 * coordinate as an MLatLng in points and hands that list to CreateFlightAdapter, whose select and
 * delete callbacks drive the edit panel. The user types each coordinate as degrees/minutes/seconds
 * or as decimal degrees; CoordinateFilter checks every keystroke, and switching mode converts the
 * text already entered into the other form. Add and Confirm parse the fields into points, and
 * Complete checks the point count for the style, puts the result into the intent and closes.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.Nullable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.amap.api.maps.model.LatLng;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.CreateFlightAdapter;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MLatLng;
import com.velrerel.dronecontrolsys.utils.Logger;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements OnTouchListener so a downward swipe on the drag handle at the top can close the
 * screen; see onTouch.
 */
public class CustomFlightActivity extends BaseActivity implements View.OnTouchListener{
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;
    @ViewInject(R.id.ll_container)
    private LinearLayout container;
    @ViewInject(R.id.btn_complete)
    private Button completeButton;
    @ViewInject(R.id.btn_confirm)
    private Button confirmButton;
    @ViewInject(R.id.but_add)
    private Button addButton;   //“添加”按钮
    @ViewInject(R.id.but_cancel)
    private Button cancelButton;    // “取消”按钮
    @ViewInject(R.id.rl_edit_container)
    private RelativeLayout editContainer;
    @ViewInject(R.id.rl_add_container)
    private RelativeLayout addContainer;
    @ViewInject(R.id.radiogroup)
    private RadioGroup radioGroup;  //经纬度模式选择radioGroup
    @ViewInject(R.id.drag_container)
    private LinearLayout dragContainer;
    @ViewInject(R.id.iv_drag)
    private ImageView dragIcon;
    @ViewInject(R.id.edit_decimal_container)
    private LinearLayout decimalContainer;    //小数grop
    @ViewInject(R.id.edit_dms_container)
    private LinearLayout dmsContainer;    //60进制group
    @ViewInject(R.id.edit_latitude)
    private EditText editLatitude;      //纬度
    @ViewInject(R.id.edit_longitude)
    private EditText editLongitude;     //经度
    @ViewInject(R.id.edit_latitude_degree)
    private EditText editLatitudeDegree;    //纬度度
    @ViewInject(R.id.edit_latitude_minute)
    private EditText editLatitudeMinute;    //纬度分
    @ViewInject(R.id.edit_latitude_second)
    private EditText editLatitudeSecond;    //纬度秒
    @ViewInject(R.id.edit_longitude_degree)
    private EditText editLongitudeDegree;   //经度度
    @ViewInject(R.id.edit_longitude_minute)
    private EditText editLongitudeMinute;   //经度分
    @ViewInject(R.id.edit_longitude_second)
    private EditText editLongitudeSecond;   //经度秒
    @ViewInject(R.id.edit_radius)
    private EditText editRadius;    //半径
    @ViewInject(R.id.radius_container)
    private LinearLayout radiusContainer;   //半径输入框 容器
    /**
     * Coordinates as received in the "LatLngs" extra; onComplete refills it from points and
     * returns it as the result, so it matches points only at that moment.
     */
    private ArrayList<LatLng> latLngs;
    private CreateFlightAdapter adapter;
    private CustomFlightActivity self;
    /**
     * Raw screen Y of the ACTION_DOWN on the drag handle, compared with the ACTION_UP position in
     * onTouch.
     */
    private float touchStartY;
    /**
     * Working list shown by the adapter; every add, edit and delete changes this list and then
     * passes it back through adapter.setLatLngs.
     */
    private List<MLatLng> points;       //经纬度list
    private int style = CreateFlightActivity.RESULT_STYLE_POINT;      //1=圆形；2=线；3=面。默认是圆形
    private int inputMode = MODE_DMS; //经纬度模式，默认度分秒
    private CoordinateFilter minuteFilter;  //分/秒
    private CoordinateFilter longitudeDegreeFilter; //经度
    private CoordinateFilter latitudeDegreeFilter;  //纬度
    private CoordinateFilter latitudeDecimalFilter;
    private CoordinateFilter longitudeDecimalFilter;
    private InputMethodManager inputMethodManager;
    private LatLng selectedLatLng;      //当前选中的点坐标
    /**
     * Radius from the "point_radius" extra, used to prefill editRadius and as the adapter's
     * starting radius; later radius changes are held by the adapter, not here.
     */
    private double radius;
    /**
     * Position in points of the item last selected for editing; onConfirmClick replaces that
     * entry, and while it is -1 Confirm replaces nothing.
     */
    private int editIndex = -1;      //编辑点的位置
    private static final String TAG = "CustomFlightActivity";
    //输入模式
    public static final int MODE_DMS = 10;  //60进制
    public static final int MODE_DECIMAL = 20;   //小数
    /**
     * Used by the decimal-degree filters: at most six digits after the point.
     */
    private static final int MAX_DECIMAL_DIGITS = 6;
    private static final int NO_DECIMAL_DIGITS = 0;
    /**
     * Digits and dots in any order; the number and position of dots are checked separately in
     * CoordinateFilter.filter.
     */
    private static final String DECIMAL_PATTERN = "([0-9]|\\.)*";
    private static final String INTEGER_PATTERN = "([0-9])*";
    /**
     * CoordinateFilter refuses values greater than or equal to its maximum, so typed latitudes
     * stay below 90 and longitudes below 180.
     */
    private static final int MAX_LATITUDE = 90;
    private static final int MAX_LONGITUDE = 180;
    /**
     * Also the maximum for the minute and second fields, so they accept 0 to 59.
     */
    private static final int SEXAGESIMAL_BASE = 60;
    /**
     * Built in initAdapter as "#.######" with HALF_UP: up to six decimals and no trailing zeros,
     * e.g. 30.26 prints as "30.26" and 30.1234567 as "30.123457".
     */
    private DecimalFormat decimalFormat;

    /**
     * 将度分秒转换为小数度
     */
    public double dmsToDecimal(String degrees, String minutes, String seconds) {
        // Any part that is empty or only spaces counts as zero; the arguments must not be null,
        // since trim is called on each. Degrees and minutes must be plain digits or they also
        // count as zero, while seconds are parsed as a double, so fractional seconds are kept.
        // Example: "30", "15", "36" gives 30 + (36/60 + 15)/60 = 30 + 15.6/60 = 30.26.
        int degree = 0, minute = 0;
        double second = 0.0;
        if (!TextUtils.isEmpty(degrees.trim()) && TextUtils.isDigitsOnly(degrees)) {
            degree = Integer.valueOf(degrees);
        }
        if (!TextUtils.isEmpty(minutes.trim()) && TextUtils.isDigitsOnly(minutes)) {
            minute = Integer.valueOf(minutes);
        }
        if (!TextUtils.isEmpty(seconds.trim())) {
            second = Double.valueOf(seconds);
        }
        return degree + (second / 60.0 + minute) / 60.0;
    }

    /**
     * 小数点坐标自动转换度分秒<br>
     * 度省略小数点
     */
    public void fillDms(double decimal, EditText editDegree, EditText editMinute, EditText editSecond) {
        // Zero or negative values return at once and leave the three fields as they were, so only
        // positive values are converted.
        if (decimal <= 0) {
            return;
        }
        int degree = (int) decimal;
        int minute = 0;
        int second = 0;
        String stringMinute = "0";
        String stringSecond = "0";
        // Example: 30.26 gives degree 30 and remainder 0.26; minutes 0.26*60 = 15.6, so 15 with
        // remainder 0.6; seconds round(36.0) = 36. The fields then read "30", "15", "36".
        double remainder = decimal - degree;
        // A whole number skips the split and is written with "0" minutes and "0" seconds.
        if (remainder != 0) {
            double dMinute = remainder * 60;
            minute = (int) dMinute;
            remainder = dMinute - minute;
            // Seconds are rounded to a whole number, so the fields show at most whole-second
            // precision.
            second = (int) Math.round(remainder * 60);
            // Rounding can reach 60 seconds; that carries into the minute and the second field
            // shows 0. Example: 10.99999 gives 59 minutes, and round(59.964) = 60 seconds, so
            // minute becomes 60.
            if (second == 60) {
                minute += 1;
                stringSecond = "0";
            } else {
                stringSecond = second + "";
            }
            // A minute of 60 after the carry becomes one more degree, and stringMinute keeps its
            // initial "0"; the 10.99999 example ends as "11", "0", "0".
            if (minute == 60) {
                degree += 1;
            } else {
                stringMinute = minute + "";
            }
        }
        editDegree.setText(degree + "");
        editMinute.setText(stringMinute);
        editSecond.setText(stringSecond);
    }

    @Override
    public void onBackPressed() {
        // Runs for the back key and also as the closing step of onComplete and of a downward drag;
        // the closing animation pair replaces the default transition after finish.
        hideKeyboard();
        finish();
        overridePendingTransition(R.anim.exit_custom_flight_in, R.anim.exit_custom_flight_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_flight);
        // Fills the @ViewInject fields and binds the @Event handler; it must run before
        // initAdapter and initViews, which use those views.
        x.view().inject(this);
        self = this;
        // initAdapter creates adapter and selectedLatLng, which initViews relies on, so the two
        // calls cannot swap.
        initAdapter();
        initViews();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the drag handle is handled. A release at the same height as the press, or below it,
        // counts as a downward drag and closes the screen; only a strictly upward drag keeps it
        // open. Returning true consumes the whole gesture for that view, and other views get false
        // so their normal handling continues.
        switch (v.getId()) {
            case R.id.drag_container:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getRawY();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        float endYPos = event.getRawY();
                        // Example: a press at 300 and a release at 450 give 300 - 450 = -150,
                        // which is not upward, so onBackPressed runs.
                        boolean dragUp = (touchStartY - endYPos > 0);
                        if (!dragUp) {
                            onBackPressed();
                        }
                        break;
                }
                return true;
        }

        return false;
    }

    /**
     * 更新清空输入框
     */
    private void clearInputs() {
        // Empties all nine fields, both coordinate forms and the radius, so no hidden field keeps
        // text that saveLatLng or onComplete could later read.
        editLatitude.setText(null);
        editLongitude.setText(null);
        editLatitudeDegree.setText(null);
        editLatitudeMinute.setText(null);
        editLatitudeSecond.setText(null);
        editLongitudeDegree.setText(null);
        editLongitudeMinute.setText(null);
        editLongitudeSecond.setText(null);
        editRadius.setText(null);
    }

    /**
     * 监听输入框输入
     */
    public class CoordinateFilter implements InputFilter {
        /**
         * Configured per field: maxDecimals limits digits after the dot, pattern is the allowed
         * character set, and maxValue is an exclusive upper bound for the whole number.
         */
        private int maxDecimals;
        private String pattern;
        private int maxValue;
        private static final String ZERO_PREFIX = "00";
        private static final String DOT = ".";

        public CoordinateFilter(int maxDecimals, String pattern, int maxValue) {
            this.maxDecimals = maxDecimals;
            this.pattern = pattern;
            this.maxValue = maxValue;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Every check works on newText, the text the field would hold after the edit, not on
            // the typed characters alone. A refusal returns dest.subSequence(dstart, dend), the
            // text that was about to be replaced, so the field stays unchanged; returning source
            // accepts the edit as typed.
            String inputContent = source.toString();
            String destContent = dest.toString();
            // Deletions arrive with an empty source and are accepted here, so the checks below do
            // not block removing characters.
            if (TextUtils.isEmpty(inputContent)) {
                return "";
            }
            //原始字符串 与新输入字符串进行拼接
            String newText = destContent.substring(0, dstart) + inputContent.substring(start, end) + destContent.substring(dend, dest.length());
            // Example: dest "8" with the cursor at the end and "9" typed gives newText "89".
            Logger.verbose("temp", "-" + newText);

            // Runs first so that parseDouble below only ever sees digits and dots.
            if (!newText.matches(pattern)) {
                Logger.debug("TAG", "!纯数字加小数点");
                AndroidUtils.showToast(CustomFlightActivity.this, "输入有误");
                return dest.subSequence(dstart, dend);
            }


            // A leading dot and a second dot are both refused before parsing, so text like ".5" or
            // "1.2.3" does not reach parseDouble.
            if (newText.contains(DOT)) {
                if (newText.startsWith(DOT)) {
                    AndroidUtils.showToast(CustomFlightActivity.this, "第一位就是小数点");
                    Logger.debug("TAG", "第一位就是小数点");
                    return dest.subSequence(dstart, dend);
                } else if (newText.indexOf(DOT) != newText.lastIndexOf(DOT)) {
                    //只允许输入一个.
                    AndroidUtils.showToast(CustomFlightActivity.this, "不止一个小数点");
                    Logger.debug("TAG", "不止一个小数点");
                    return dest.subSequence(dstart, dend);
                }
            }

            // The bound is exclusive: in a latitude degree field "89" passes and "90" is refused,
            // and in minute and second fields "59" passes and "60" is refused. A trailing dot as
            // in "12." parses as 12 and passes.
            if (Double.parseDouble(newText) >= maxValue) {
                AndroidUtils.showToast(CustomFlightActivity.this, "超出最大值:" + maxValue);
                Logger.debug("TAG", "超出最大值");
                return dest.subSequence(dstart, dend);
            }


            if (newText.contains(DOT)) {
                if (!newText.endsWith(DOT)) {
                    // Counts the digits after the single dot: with maxDecimals 6, "12.3456789" has
                    // seven and is refused. The integer pattern already excludes dots, so this
                    // branch only applies to the decimal fields.
                    if (newText.split("\\.")[1].length() > maxDecimals) {
                        AndroidUtils.showToast(CustomFlightActivity.this, "保证小数点后只能输入6位");
                        Logger.debug("TAG", "保证小数点后只能输入6位");
                        return dest.subSequence(dstart, dend);
                    }
                }
            } else {
                // Without a dot a number may not start with "00"; "0" and "05" are still accepted.
                if (newText.startsWith(DOT) || newText.startsWith(ZERO_PREFIX)) {
                    AndroidUtils.showToast(CustomFlightActivity.this, "首位只能有一个0");
                    Logger.debug("TAG", "首位只能有一个0");
                    return dest.subSequence(dstart, dend);
                }
            }
            return source;
        }
    }

    /**
     * 隐藏键盘
     */

    private void hideKeyboard() {
        // Uses the window's decor view token, so the keyboard is hidden whichever field has focus;
        // peekDecorView returns null if no decor view has been created yet, and then nothing is
        // done.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        // Besides the adapter, sets up the keyboard service, the input filters and the point list
        // from the intent extras.
        points = new ArrayList<>();//经纬度list
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        initFilters();

        latLngs = new ArrayList<>();
        // getExtras is used without a null check, so this screen expects to be started with
        // extras.
        Bundle b = getIntent().getExtras();
        // Without this extra the style falls back to RESULT_STYLE_POLYGON. The keys read here are
        // the same ones onComplete writes into the result.
        style = b.getInt("create_flight_style", CreateFlightActivity.RESULT_STYLE_POLYGON);
        int index = b.getInt("amend_latlng_click_position", -1);
        //编辑时，index 不等于-1；新增时，index为-1；
        ArrayList<LatLng> list = (ArrayList<LatLng>) b.getSerializable("LatLngs");
        // An absent or empty list leaves latLngs as the new empty list. selectedLatLng is only set
        // when the list has items and an index was passed, and that index must lie within the
        // list; initViews prefills the editor from it.
        if (list != null) {
            if (list.size() > 0) {
                if (index > -1) {
                    selectedLatLng = list.get(index);
                }
                latLngs = list;
            }

        }
        // Each coordinate is wrapped with its check flag set to false before the adapter sees it.
        for (int i = 0; i < latLngs.size(); i++) {
            MLatLng p = new MLatLng();
            p.setLatLng(latLngs.get(i));
            p.setCheck(false);
            points.add(p);
        }
        radius = b.getDouble("point_radius", 0f);

        decimalFormat = new DecimalFormat("#.######");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        // The adapter takes the current inputMode, style and radius; later changes reach it
        // through setMode and setRadius.
        adapter = new CreateFlightAdapter(self, inputMode, style, radius);
        adapter.setLatLngs(points);
        adapter.setOnItemActionListener(new CreateFlightAdapter.ItemActionListener() {
            @Override
            public void onItemSelected(MLatLng mLatLng) {
                // Opens the edit panel for the tapped point; editIndex records its position so
                // Confirm can replace that entry in place.
                editIndex = points.indexOf(mLatLng);
                editContainer.setVisibility(View.VISIBLE);  //编辑布局显示
                addContainer.setVisibility(View.GONE);  //添加布局隐藏
                // Shows the keyboard on the first field of whichever input mode is checked.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.radiobut_decimal: //小数
                        showKeyboard(editLatitude);
                        break;
                    case R.id.radiobut_dms: //60进制
                        showKeyboard(editLatitudeDegree);
                        break;
                }

                // Both forms are filled, so switching mode while editing shows the same point. The
                // decimal text is first snapped to whole seconds by roundDegree, so it matches the
                // degree-minute-second fields filled next.
                editLatitude.setText(decimalFormat.format(roundDegree(mLatLng.getLatLng().latitude)));
                editLongitude.setText(decimalFormat.format(roundDegree(mLatLng.getLatLng().longitude)));
                fillDms(mLatLng.getLatLng().latitude, editLatitudeDegree, editLatitudeMinute, editLatitudeSecond);
                fillDms(mLatLng.getLatLng().longitude, editLongitudeDegree, editLongitudeMinute, editLongitudeSecond);
                if (style == CreateFlightActivity.RESULT_STYLE_POINT) {
                    // The radius is shown truncated to an integer, e.g. 25.8 shows as 25.
                    editRadius.setText(String.valueOf((int) adapter.getRadius()));
                }
            }

            @Override
            public void onItemDelete(MLatLng mLatLng) {
                // Inputs are cleared only when the deleted item was the checked one, so text for
                // another point stays in the fields, although the panel still switches back to
                // Add.
                if (mLatLng.isCheck()) {
                    //当前点选中的基础上选择了删除按钮，则清空输入框
                    clearInputs();
                }
                editContainer.setVisibility(View.GONE);
                addContainer.setVisibility(View.VISIBLE);
                points.remove(mLatLng);
                adapter.setLatLngs(points);
            }
        });
    }

    /**
     * 初始化各种点击监听
     */
    @Event({R.id.btn_complete, R.id.btn_confirm, R.id.but_add, R.id.but_cancel, R.id.drag_container})//为view设置点击事件
    private void onViewClick(View view) {
        // Single xUtils click handler for the five views listed in @Event; the drag-handle case
        // finishes directly without going through onBackPressed.
        switch (view.getId()) {
            case R.id.btn_complete:
                onComplete();//“完成”按钮
                break;
            case R.id.but_add:
                onAddClick();//“添加”按钮
                break;
            case R.id.btn_confirm:
                onConfirmClick();//“确认”按钮
                break;
            case R.id.but_cancel:
                onCancelAdd();//“取消”按钮
                break;
            case R.id.drag_container:
                finish();
                overridePendingTransition(R.anim.exit_custom_flight_in, R.anim.exit_custom_flight_out);
                break;
        }
    }

    /**
     * “添加”按钮 点击事件
     */
    private void onAddClick() {
        //如果是圆形，只能有一个点
        if (style == CreateFlightActivity.RESULT_STYLE_POINT && points.size() == 1) {
            AndroidUtils.showToast(self, "点只能是一条数据");
            return;
        }
        // Appends the typed coordinate to the end of points.
        saveLatLng(true);   //“添加”按钮 按下对应加点
    }

    /**
     * 小数点坐标转换
     */
    private double roundDegree(double degree) {
        // Snaps a decimal degree to the nearest whole second and returns it still in decimal
        // degrees, using the same split as fillDms. Zero or negative input returns 0. Example:
        // 30.2601 gives 15.606 minutes, so 15, and round(36.36) = 36 seconds, so the result is 30
        // + (36/60 + 15)/60 = 30.26.
        if (degree <= 0) {
            return 0;
        }
        int intPart = (int) degree;
        int minutePart = 0;
        int secondPart = 0;
        double remainder = degree - intPart;
        if (remainder != 0) {
            double minuteDecimal = remainder * 60;
            minutePart = (int) minuteDecimal;
            remainder = minuteDecimal - minutePart;
            secondPart = (int) Math.round(remainder * 60);
            // Unlike fillDms, each carried field is reset to 0 here, so 10.99999 returns exactly
            // 11.
            if (secondPart == 60) {
                secondPart = 0;
                minutePart += 1;
            }
            if (minutePart == 60) {
                intPart += 1;
                minutePart = 0;
            }
        }
        double secondDecimal = (double) secondPart / SEXAGESIMAL_BASE;
        return intPart + ((secondDecimal + minutePart) / SEXAGESIMAL_BASE);
    }

    /**
     * “确认”按钮 点击事件
     */
    private void onConfirmClick() {
        // Writes the fields back over the point at editIndex instead of appending a new one.
        saveLatLng(false);
    }

    /**
     * 隐藏编辑界面，显示添加界面
     */
    private void onCancelAdd() {
        // Leaves points untouched; notifyDataSetChanged redraws the list from the adapter's
        // current state, and the inputs are emptied so the next Add starts blank.
        editContainer.setVisibility(View.GONE);
        addContainer.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        clearInputs();
    }

    /**
     * 保存输入的经纬度到列表
     */
    private void saveLatLng(boolean insertLast) {
        // Shared by Add (insertLast true, which appends) and Confirm (false, which replaces the
        // point at editIndex). All nine fields are read whatever the current mode, because hidden
        // fields can still hold text.
        String latStr = editLatitude.getText().toString().trim();        //纬度文本
        String lngStr = editLongitude.getText().toString().trim();       //经度文本
        String degreeLat = editLatitudeDegree.getText().toString().trim();      //纬度度
        String minuteLat = editLatitudeMinute.getText().toString().trim();      //纬度分
        String secondLat = editLatitudeSecond.getText().toString().trim();      //纬度秒
        String radiusText = editRadius.getText().toString().trim();             //半径
        String degreeLng = editLongitudeDegree.getText().toString().trim();     //经度度
        String minuteLng = editLongitudeMinute.getText().toString().trim();     //经度分
        String secondLng = editLongitudeSecond.getText().toString().trim();     //经度秒
        // Enough input means either all six degree-minute-second fields or both decimal fields;
        // any other combination is refused before anything is parsed.
        boolean hasCoordinates = (!TextUtils.isEmpty(degreeLat)
                && !TextUtils.isEmpty(minuteLat)
                && !TextUtils.isEmpty(secondLat)
                && !TextUtils.isEmpty(degreeLng)
                && !TextUtils.isEmpty(minuteLng)
                && !TextUtils.isEmpty(secondLng))
                ||
                (!TextUtils.isEmpty(latStr) && !TextUtils.isEmpty(lngStr));
        if (!hasCoordinates) {
            AndroidUtils.showToast(self, "经纬度未填写");
            //隐藏键盘
            inputMethodManager.hideSoftInputFromWindow(addButton.getWindowToken(), 0);
            return;
        }

        // For the point style a radius is required, and it is stored in the adapter, where
        // onComplete later reads it.
        if (style == CreateFlightActivity.RESULT_STYLE_POINT) {
            if (TextUtils.isEmpty(radiusText)) {
                AndroidUtils.showToast(self, "半径未填写");
                return;
            }
            adapter.setRadius(Float.valueOf(radiusText.trim()));
        }
        double lat;
        double lng;
        // The degree-minute-second fields are used in that mode, and also in decimal mode when a
        // decimal field is empty; hasCoordinates then guarantees all six of them are filled. In
        // degree-minute-second mode they are read even if only the decimal pair was filled, with
        // empty parts counting as zero.
        if (inputMode == MODE_DMS || TextUtils.isEmpty(latStr) || TextUtils.isEmpty(lngStr)) {
            lat = dmsToDecimal(degreeLat, minuteLat, secondLat);
            lng = dmsToDecimal(degreeLng, minuteLng, secondLng);
        } else {
            lat = Double.valueOf(latStr);
            lng = Double.valueOf(lngStr);
        }
        MLatLng point = new MLatLng();
        point.setLatLng(new LatLng(lat, lng));
        // With insertLast false and editIndex still -1 nothing is stored, but the panel and the
        // fields are still reset below.
        if (insertLast) {
            points.add(point);
        } else {
            if (editIndex != -1) {
                points.set(editIndex, point);
            }
        }
        // The adapter gets the same list object back after every change.
        adapter.setLatLngs(points);
        editContainer.setVisibility(View.GONE);
        addContainer.setVisibility(View.VISIBLE);
        // Clearing after the save keeps the text from being read again by onComplete's point-style
        // check.
        clearInputs();
        //隐藏键盘
        inputMethodManager.hideSoftInputFromWindow(addButton.getWindowToken(), 0);
    }

    /**
     * “完成”按钮 点击事件
     */
    private void onComplete() {
        // Refuses an empty list, then checks the count each style needs: a line needs two points
        // and a polygon three; the point style has no count check here.
        if (points == null || points.size() == 0) {
            AndroidUtils.showToast(self, "没有添加点");
            return;
        }
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();

        switch (style) {
            case CreateFlightActivity.RESULT_STYLE_POINT:
                // For the point style, a radius made only of digits updates the adapter; text such
                // as "12.5", or an empty field, leaves the radius already saved in the adapter.
                String radiusText = editRadius.getText().toString().trim();
                //判断是否填写半径
                if (!TextUtils.isEmpty(radiusText) && TextUtils.isDigitsOnly(radiusText)) {
                    adapter.setRadius(Float.valueOf(radiusText));
                }
                double pointRadius = adapter.getRadius();
                Logger.error(TAG, "pointRadius:" + pointRadius);
                // point_radius is only written for the point style.
                bundle.putDouble("point_radius", pointRadius);
                String latStr = editLatitude.getText().toString().trim();        //纬度文本
                String lngStr = editLongitude.getText().toString().trim();       //经度文本
                String degreeLat = editLatitudeDegree.getText().toString().trim();      //纬度度
                String minuteLat = editLatitudeMinute.getText().toString().trim();      //纬度分
                String secondLat = editLatitudeSecond.getText().toString().trim();      //纬度秒
                String degreeLng = editLongitudeDegree.getText().toString().trim();     //经度度
                String minuteLng = editLongitudeMinute.getText().toString().trim();     //经度分
                String secondLng = editLongitudeSecond.getText().toString().trim();     //经度秒
                boolean hasCoordinates = (!TextUtils.isEmpty(degreeLat)
                        && !TextUtils.isEmpty(minuteLat)
                        && !TextUtils.isEmpty(secondLat)
                        && !TextUtils.isEmpty(degreeLng)
                        && !TextUtils.isEmpty(minuteLng)
                        && !TextUtils.isEmpty(secondLng))
                        ||
                        (!TextUtils.isEmpty(latStr) && !TextUtils.isEmpty(lngStr));
                //如果编辑栏经纬度非空，直接更新到points
                if (hasCoordinates) {
                    double lat;
                    double lng;
                    if (inputMode == MODE_DMS || TextUtils.isEmpty(latStr) || TextUtils.isEmpty(lngStr)) {
                        lat = dmsToDecimal(degreeLat, minuteLat, secondLat);
                        lng = dmsToDecimal(degreeLng, minuteLng, secondLng);
                    } else {
                        lat = Double.valueOf(latStr);
                        lng = Double.valueOf(lngStr);
                    }
                    MLatLng point = new MLatLng();
                    point.setLatLng(new LatLng(lat, lng));
                    // Coordinates still in the editor replace the first point, the only one
                    // onAddClick lets the point style hold; points is non-empty here because of
                    // the empty check at the top.
                    points.set(0, point);
                    clearInputs();
                }
                break;
            case CreateFlightActivity.RESULT_STYLE_LINE:
                if (points.size() < 2) {
                    AndroidUtils.showToast(self, "线需要至少两个点");
                    return;
                }
                break;
            case CreateFlightActivity.RESULT_STYLE_POLYGON:
                if (points.size() < 3) {
                    AndroidUtils.showToast(self, "面需要至少三个点");
                    return;
                }
                break;
        }
        // latLngs is rebuilt from points, so the result holds plain LatLng values in the displayed
        // order; when a list arrived in the extras, this is that same list object.
        latLngs.clear();
        for (int j = 0; j < points.size(); j++) {
            latLngs.add(points.get(j).getLatLng());
        }
        bundle.putInt("create_flight_style", style);
        bundle.putSerializable("LatLngs", latLngs);
        resultIntent.putExtras(bundle);
        // The result must be set before onBackPressed calls finish, or the calling activity does
        // not receive it.
        setResult(Activity.RESULT_OK, resultIntent);
        onBackPressed();
    }

    /**
     * 初始化过滤器
     */
    private void initFilters() {
        //分/秒 最多输入2位 不能小数
        minuteFilter = new CoordinateFilter(NO_DECIMAL_DIGITS, INTEGER_PATTERN, SEXAGESIMAL_BASE);
        //经度 整数部分最大值180
        longitudeDegreeFilter = new CoordinateFilter(NO_DECIMAL_DIGITS, INTEGER_PATTERN, MAX_LONGITUDE);
        //纬度 整数部分最大值90
        latitudeDegreeFilter = new CoordinateFilter(NO_DECIMAL_DIGITS, INTEGER_PATTERN, MAX_LATITUDE);
        //经度
        longitudeDecimalFilter = new CoordinateFilter(MAX_DECIMAL_DIGITS, DECIMAL_PATTERN, MAX_LONGITUDE);
        //纬度
        latitudeDecimalFilter = new CoordinateFilter(MAX_DECIMAL_DIGITS, DECIMAL_PATTERN, MAX_LATITUDE);
    }

    /**
     * 初始化各种view
     */
    private void initViews() {
        // Wires the drag handle, the mode switch and the list, prefills the editor for a point
        // passed for editing, and attaches the filters last.
        dragContainer.setOnTouchListener(this);
        //检测用户输入模式Radio选择
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching mode converts what was typed into the other form before showing it, so
                // the value carries over; the adapter is then told the new mode and redrawn.
                switch (checkedId) {
                    case R.id.radiobut_decimal:
                        inputMode = MODE_DECIMAL;
                        decimalContainer.setVisibility(View.VISIBLE);   //小数显示
                        dmsContainer.setVisibility(View.GONE);  //60进制隐藏
                        syncDecimalFromDms();   //度分秒赋值到小数
                        break;
                    case R.id.radiobut_dms:
                        inputMode = MODE_DMS;
                        decimalContainer.setVisibility(View.GONE);
                        dmsContainer.setVisibility(View.VISIBLE);
                        syncDmsFromDecimal();
                        break;
                }
                adapter.setMode(inputMode);
                adapter.notifyDataSetChanged();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // selectedLatLng is only set when the caller passed an edit index. Unlike onItemSelected,
        // the decimal fields here get the raw value, without rounding or formatting.
        if (selectedLatLng != null) {
            if (style == CreateFlightActivity.RESULT_STYLE_POINT) {
                editRadius.setText(String.valueOf(radius));
            }
            editLatitude.setText(String.valueOf(selectedLatLng.latitude));
            editLongitude.setText(String.valueOf(selectedLatLng.longitude));
            fillDms(selectedLatLng.latitude, editLatitudeDegree, editLatitudeMinute, editLatitudeSecond);
            fillDms(selectedLatLng.longitude, editLongitudeDegree, editLongitudeMinute, editLongitudeSecond);
        }
        // Shows the input container that matches inputMode.
        if (inputMode == MODE_DMS) {
            decimalContainer.setVisibility(View.GONE);
            dmsContainer.setVisibility(View.VISIBLE);
        } else {
            decimalContainer.setVisibility(View.VISIBLE);
            dmsContainer.setVisibility(View.GONE);
        }
        if (latLngs == null || latLngs.size() == 0) {
            latLngs = new ArrayList<>();
        }
        if (style == CreateFlightActivity.RESULT_STYLE_POINT) {   //如果是圆形
            radiusContainer.setVisibility(View.VISIBLE);   //半径编辑布局显示
        } else {
            radiusContainer.setVisibility(View.GONE);      //半径编辑布局隐藏
        }

        //添加过滤器
        editLatitude.setFilters(new InputFilter[]{latitudeDecimalFilter});
        // The filters are attached only after the prefill above, because setText also passes
        // through InputFilters; a raw value with more than six decimals, for example, would
        // otherwise be refused. One minuteFilter instance serves all four minute and second
        // fields, since it keeps no per-field state.
        editLongitude.setFilters(new InputFilter[]{longitudeDecimalFilter});
        editLatitudeDegree.setFilters(new InputFilter[]{latitudeDegreeFilter});
        editLongitudeDegree.setFilters(new InputFilter[]{longitudeDegreeFilter});
        editLatitudeMinute.setFilters(new InputFilter[]{minuteFilter});
        editLatitudeSecond.setFilters(new InputFilter[]{minuteFilter});
        editLongitudeMinute.setFilters(new InputFilter[]{minuteFilter});
        editLongitudeSecond.setFilters(new InputFilter[]{minuteFilter});
    }

    /**
     * 小数点坐标 赋值到度分秒
     */
    private void syncDmsFromDecimal() {
        // Only non-empty decimal fields are converted, and fillDms skips values of zero or below;
        // in both cases the degree-minute-second fields keep their previous text.
        String latStr = editLatitude.getText().toString().trim();
        String lngStr = editLongitude.getText().toString().trim();
        if (!TextUtils.isEmpty(latStr)) {
            fillDms(Double.valueOf(latStr), editLatitudeDegree, editLatitudeMinute, editLatitudeSecond);
        }
        if (!TextUtils.isEmpty(lngStr)) {
            fillDms(Double.valueOf(lngStr), editLongitudeDegree, editLongitudeMinute, editLongitudeSecond);
        }
    }

    /**
     * 度分秒坐标 赋值到小数
     */
    private void syncDecimalFromDms() {
        // Each coordinate is computed from its three fields, with empty parts counting as zero. A
        // result of zero or below is not written, so blank fields leave the decimal field as it
        // was. Example: 30/15/36 writes "30.26".
        String latDeg = editLatitudeDegree.getText().toString().trim();
        String latMin = editLatitudeMinute.getText().toString().trim();
        String latSec = editLatitudeSecond.getText().toString().trim();
        String lngDeg = editLongitudeDegree.getText().toString().trim();
        String lngMin = editLongitudeMinute.getText().toString().trim();
        String lngSec = editLongitudeSecond.getText().toString().trim();
        double lat = dmsToDecimal(latDeg, latMin, latSec);
        double lng = dmsToDecimal(lngDeg, lngMin, lngSec);
        if (lat > 0) {
            editLatitude.setText(decimalFormat.format(lat));
        }
        if (lng > 0) {
            editLongitude.setText(decimalFormat.format(lng));
        }
    }

    /**
     * 显示输入框
     */
    private void showKeyboard(EditText editText) {
        // Asks the input method to show the keyboard for the given field, with no flags.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);

    }

}
