/*
 * Runs a full-screen on-page keyboard for entering a vehicle plate and returns the result to the
 * caller through setResult. It has two modes. In the mainland mode, grid taps fill a row of
 * single-character cells at a moving cursor. In the Hong Kong/Macau mode, taps append to one
 * editable field and a region must be picked. The mode is read from the feature flag plus the
 * visibility of iv_change_gangao_car, which changeGangaoCar and the back handler toggle. Other
 * methods test this state before acting. setCurrent re-highlights the cursor cell, swaps the grid
 * contents and refreshes the save button after every edit.
 */
package com.dortemex.android.platform.input;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.uikit.toast.Toaster;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.NavigationBarUtils;
import com.dortemex.android.lib.widget.group.MGridView;
import logging.Logger2;

import java.lang.reflect.Method;

public class CarPlateInputActivityV2 extends FragmentActivity {
    /**
     * The visibility of iv_change_gangao_car doubles as the mode flag. When isOpenHongkong is true
     * and this icon is not VISIBLE, the grids, delete key, save button and title all act on the
     * Hong Kong/Macau field instead of the cells.
     */
    private ImageView iv_aomen_select, iv_xianggang_select, iv_change_gangao_car;
    private LinearLayout ll_gangao_exl, ll_anniu, ll_carplate, ll_newcar;
    private EditText tv_gangao_car;
    private RelativeLayout rl_gangao_select;
    private CheckBox cb_new_carplate;
    private TextView tv_province;
    private TextView tv_plate1;
    private TextView tv_plate2;
    private TextView tv_plate3;
    private TextView tv_plate4;
    private TextView tv_plate5;
    private TextView tv_plate6;
    private TextView tv_plate7;
    private TextView tv_sure, tv_hint;
    private ImageView iv_delete;
    /**
     * Two on-screen grids: mgv_num shows numsArray, while mgv_chars shows whatever array
     * charsAdapter currently holds (provinceArray for the first cell, charsArray otherwise).
     */
    private MGridView mgv_num;
    private MGridView mgv_chars;
    private CharsAdapter charsAdapter;
    //选中位置，默认为0
    private int defaultPosition = 0;
    //判断车牌是7位还是8位，默认是7位
    private int maxPosition = 7;
    /**
     * isQueryCar only changes the title, button and hint texts. When isInland is false (and the
     * feature is on) the page opens straight in Hong Kong/Macau mode, and the back button then
     * closes the page instead of returning to the cells.
     */
    private boolean isQueryCar = false,//是否是录入车牌号
            isInland = true; //是否是内地车牌号
    private AppCompatButton bt_save;

    /**
     * The three keyboard arrays come from resources in onCreate, and only when an intent is
     * present. The adapters and grid click handlers index into them by grid position.
     */
    private String[] provinceArray;
    private String[] charsArray;
    private String[] numsArray;
    /**
     * Cell views indexed by cursor position: 0 is the province cell, 1 to 7 the plate characters.
     * Index 7 is the extra new-energy cell, used only when maxPosition is 8, but the array always
     * holds all eight views, so loops over it include that cell.
     */
    private TextView[] mTextViews;
    //是否开启日月同辉功能
    public static boolean isOpenHongkong = false;
    //港澳车牌区域标识（港或澳）
    private String mPlateNoRegion;
    /**
     * The plate passed in by the caller, used only to prefill the cells or the Hong Kong/Macau
     * field.
     */
    private String mCarPlate;
    /**
     * Tri-state: null means no region has been tapped yet, which makes saveClick refuse to return;
     * true selects "港" and false selects "澳".
     */
    private Boolean isSelectXianggang = null;
    //是否需要让输入港澳车牌的键盘显示
    private boolean isHKMOInput = false;

    /**
     * The order matters here. The intent extras and arrays must be read before initView, because
     * initView builds the adapters and prefills from them. setListener must run before setCurrent
     * so the keyboard and highlight match the initial cursor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.platform_input_activity_input_carplate_v2);
        // This is a static field refreshed from MmkvStore on every creation, so every instance of
        // this page reads the latest stored value.
        isOpenHongkong = MmkvStore.getInstance(this).getBoolean("support_hongkong_macau_vehicles", false);
        if (ObjectUtil.checkNotNull(getIntent())) {

            //是否是车牌录入
            isQueryCar = getIntent().getBooleanExtra("isQueryCar", false);
            //默认是内地车牌 位数7位
            isInland = getIntent().getBooleanExtra("isInland", true);
            //车牌标识
            mPlateNoRegion = getIntent().getStringExtra("plateNoRegion");
            //车牌内容（例：粤B12345）
            mCarPlate = getIntent().getStringExtra("carPlate");
            //键盘数据
            provinceArray = getResources().getStringArray(R.array.platform_input_provinces);
            charsArray = getResources().getStringArray(R.array.platform_input_chars);
            numsArray = getResources().getStringArray(R.array.platform_input_nums);
        }
        initView();
        initTitleBar();
        // initView already builds this array; the check here only creates it if it is still null.
        if (ObjectUtil.checkNull(mTextViews)) {
            mTextViews = new TextView[]{tv_province, tv_plate1, tv_plate2, tv_plate3, tv_plate4, tv_plate5, tv_plate6
                    , tv_plate7};
        }
        setListener();
        // Highlights cell 0 and shows the province keyboard; defaultPosition stays 0 even when the
        // cells were prefilled.
        setCurrent();
        //将导航条修改成白色底色
        NavigationBarUtils.fitNavigationBarColor(this, R.color.platform_input_th_color_white);
        //非内地车牌直接显示港澳车牌输入
        if (!isInland && isOpenHongkong) changeGangaoCar();
    }

    /**
     * 切换到港澳车牌输入
     */
    private void changeGangaoCar() {
        // setCurrent reads this flag to keep the full letter keyboard showing while in Hong
        // Kong/Macau mode.
        isHKMOInput = true;
        // Hiding the switch icon is what puts the rest of the page in Hong Kong/Macau mode. It
        // must happen before initTitleBar and setBtnBg below, which read that visibility.
        iv_change_gangao_car.setVisibility(View.GONE);
        bt_save.setVisibility(View.GONE);
        tv_sure.setVisibility(View.VISIBLE);
        ll_anniu.setVisibility(View.VISIBLE);
        ll_carplate.setVisibility(View.GONE);
        cb_new_carplate.setVisibility(View.INVISIBLE);
        ll_gangao_exl.setVisibility(View.VISIBLE);
        rl_gangao_select.setVisibility(View.VISIBLE);
        tv_gangao_car.setVisibility(View.VISIBLE);
        // Replaces the province list with the full character set, because the free-form field has
        // no province slot.
        charsAdapter.setChars(charsArray);
        charsAdapter.notifyDataSetChanged();
        mgv_num.setVisibility(View.VISIBLE);
        mgv_chars.setVisibility(View.VISIBLE);
        tv_hint.setVisibility(View.GONE);
        // Called again so the title reads the Hong Kong/Macau text now that the icon is hidden.
        initTitleBar();
        setBtnBg();
        try {
            tv_gangao_car.requestFocus();
            tv_gangao_car.setCursorVisible(true);
            tv_gangao_car.setSelection(tv_gangao_car.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps the system input method closed. The reflective setShowSoftInputOnFocus(false) call
        // stops focus from opening it, so only the on-page grids type into the field. Any
        // exception is printed and ignored, leaving the field still usable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{boolean.class});
            method.setAccessible(true);
            method.invoke(tv_gangao_car, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化车牌7，8位UI展示
     */
    private void initCNCarPlateView() {
        try {
            // Only lengths 7 and 8 prefill anything. Any other length leaves the cells blank and
            // maxPosition unchanged, and exceptions here are printed and swallowed.
            if (mCarPlate.length() == 7) {//内地车牌7位
                tv_plate7.setText("");
                tv_plate7.setVisibility(View.GONE);
                // No check listener is attached yet, because this runs from initView before
                // setListener. That is why maxPosition and the seventh cell's visibility are set
                // here directly.
                cb_new_carplate.setChecked(false);
                maxPosition = 7;
                // Example: "粤B12345" has 7 characters, so 粤 goes to cell 0, B to cell 1, and 1 to
                // 5 to cells 2 to 6, one character per cell.
                for (int i = 0; i < maxPosition; i++) {
                    if (mTextViews[i] != null)
                        mTextViews[i].setText(String.valueOf(mCarPlate.charAt(i)));
                }
            } else if (mCarPlate.length() == 8) {//内地新能源车牌8位
                tv_plate7.setVisibility(View.VISIBLE);
                cb_new_carplate.setChecked(true);
                maxPosition = 8;
                for (int i = 0; i < maxPosition; i++) {
                    if (mTextViews[i] != null)
                        mTextViews[i].setText(String.valueOf(mCarPlate.charAt(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化车牌
     */
    private void initCarPlateView() {
        if (isOpenHongkong) {
            if (ObjectUtil.checkNotNull(mPlateNoRegion)) {
                // Only "港" and "澳" switch to the Hong Kong/Macau field. Any other non-null region
                // falls through to the mainland prefill by length.
                switch (mPlateNoRegion) {
                    case "港"://香港
                        changeGangaoCar();
                        isSelectXianggang = true;
                        iv_xianggang_select.setImageResource(R.mipmap.platform_input_select);
                        iv_aomen_select.setImageResource(R.mipmap.platform_input_unselect);
                        // The whole plate goes into the editable field unsplit, and the region
                        // tick is preset so saveClick's region check passes.
                        tv_gangao_car.setText(mCarPlate);
                        break;
                    case "澳"://澳门
                        changeGangaoCar();
                        isSelectXianggang = false;
                        iv_aomen_select.setImageResource(R.mipmap.platform_input_select);
                        iv_xianggang_select.setImageResource(R.mipmap.platform_input_unselect);
                        tv_gangao_car.setText(mCarPlate);
                        break;
                    default:
                        //不是港澳车牌
                        //根据车牌长度判断是7位还是8位
                        if (ObjectUtil.checkNotNull(mCarPlate)) {
                            //初始化车牌
                            initCNCarPlateView();
                        }
                        break;
                }
            } else { //为null，说明不是港澳车牌
                if (ObjectUtil.checkNotNull(mCarPlate)) {
                    //初始化车牌
                    initCNCarPlateView();
                }
            }
        } else {
            // The feature is off but the caller passed a region. The toast is shown and the method
            // returns before prefill and before the setBtnBg call below. setCurrent in onCreate
            // still refreshes the button afterwards.
            if (ObjectUtil.checkNotNull(mPlateNoRegion)) {
                THToast.getInstance().showFailIconTHToast(CarPlateInputActivityV2.this, "当前门店暂不支持港澳车牌录入");
                return;
            } else {
                if (ObjectUtil.checkNotNull(mCarPlate)) {
                    //初始化车牌
                    initCNCarPlateView();
                }
            }
        }
        //根据已输入车牌决定完成按钮是否可用
        setBtnBg();
    }

    // 初始化标题栏
    @SuppressLint("ClickableViewAccessibility")
    private void initTitleBar() {

        // The status bar placeholder view, tinted white by TitleBarHelper at the end of this
        // method.
        View statusView = findViewById(R.id.status_bar);

        TextView tvTitle = (TextView) findViewById(R.id.title);
        View ll_back = findViewById(R.id.ll_back);
        //根据页面所处状态区别标题
        tvTitle.setText(isQueryCar ? "输入车牌" : "添加车牌");
        // changeGangaoCar calls this method again after hiding the icon, so this branch switches
        // the title. Each call re-registers both back listeners, and the newest ones replace the
        // earlier ones.
        if (iv_change_gangao_car.getVisibility() == View.GONE && isOpenHongkong) {
            tvTitle.setText("港澳车牌号");
        }
        // Tints the back area while pressed and clears it on release or cancel. Returning false
        // lets the click listener below still fire.
        ll_back.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setBackgroundColor(Color.parseColor("#30171a25"));
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.setBackgroundColor(Color.parseColor("#00000000"));
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.setBackgroundColor(Color.parseColor("#00000000"));
                }
                return false;
            }
        });
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back returns to the cell keyboard only when all three hold: the feature is on,
                // the page is in Hong Kong/Macau mode, and it was opened as a mainland plate.
                // Otherwise it closes the page.
                if (isOpenHongkong && iv_change_gangao_car.getVisibility() != View.VISIBLE && isInland) {
                    //显示内地车牌
                    isHKMOInput = false;
                    // Making the icon visible again is what flips every mode check back to the
                    // cells. The visibility changes below undo those made by changeGangaoCar.
                    iv_change_gangao_car.setVisibility(View.VISIBLE);
                    rl_gangao_select.setVisibility(View.GONE);
                    tv_hint.setVisibility(View.VISIBLE);
                    bt_save.setVisibility(View.VISIBLE);
                    tv_gangao_car.setVisibility(View.GONE);
                    ll_gangao_exl.setVisibility(View.GONE);
                    ll_carplate.setVisibility(View.VISIBLE);
                    cb_new_carplate.setVisibility(View.VISIBLE);
                    tv_sure.setVisibility(View.GONE);
                    tvTitle.setText(isQueryCar ? "输入车牌" : "添加车牌");
                    setBtnBg();
                    // Re-shows the grid for the current cursor cell and re-evaluates the save
                    // button.
                    setCurrent();
                } else {
                    // No setResult is called on this path, so by standard Android behaviour the
                    // caller receives RESULT_CANCELED.
                    finish();
                    UiHelper.finishTransparent(CarPlateInputActivityV2.this);
                }
            }
        });
        TitleBarHelper.setTitleBarColor(this, statusView, R.color.platform_input_th_color_white, true);
    }

    /**
     * initCarPlateView must stay last here because it uses the adapters, the region icons and
     * tv_gangao_car, which are all assigned above it.
     */
    private void initView() {
        tv_province = (TextView) findViewById(R.id.tv_provice);
        tv_plate1 = (TextView) findViewById(R.id.tv_plate1);
        tv_plate2 = (TextView) findViewById(R.id.tv_plate2);
        tv_plate3 = (TextView) findViewById(R.id.tv_plate3);
        tv_plate4 = (TextView) findViewById(R.id.tv_plate4);
        tv_plate5 = (TextView) findViewById(R.id.tv_plate5);
        tv_plate6 = (TextView) findViewById(R.id.tv_plate6);
        tv_plate7 = (TextView) findViewById(R.id.tv_plate7);
        mgv_num = (MGridView) findViewById(R.id.mgv_num);
        mgv_chars = (MGridView) findViewById(R.id.mgv_chars);
        cb_new_carplate = (CheckBox) findViewById(R.id.cb_new_carplate);
        ll_anniu = (LinearLayout) findViewById(R.id.ll_anniu);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        bt_save = findViewById(R.id.bt_save);
        tv_hint = findViewById(R.id.tv_hint);
        ll_carplate = findViewById(R.id.ll_carplate);
        ll_newcar = findViewById(R.id.ll_newcar);
        iv_change_gangao_car = findViewById(R.id.iv_change_gangao_car);
        // When the feature is off the icon is hidden even though the page is in mainland mode.
        // This is why every mode check also tests isOpenHongkong.
        if (isOpenHongkong) {
            iv_change_gangao_car.setVisibility(View.VISIBLE);
        } else {
            iv_change_gangao_car.setVisibility(View.GONE);
        }
        //填充数据
        if (ObjectUtil.checkNull(mTextViews)) {
            mTextViews = new TextView[]{tv_province, tv_plate1, tv_plate2, tv_plate3, tv_plate4, tv_plate5, tv_plate6
                    , tv_plate7};
        }

        //日月同辉
        rl_gangao_select = (RelativeLayout) findViewById(R.id.rl_gangao_select);
        ll_gangao_exl = (LinearLayout) findViewById(R.id.ll_gangao_exl);
        tv_gangao_car = (EditText) findViewById(R.id.tv_gangao_car);
        // Only makes the cursor visible. Returning false keeps normal touch handling, so the click
        // listener below still runs.
        tv_gangao_car.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tv_gangao_car.setCursorVisible(true);
                return false;
            }
        });
        // Tapping the field brings back the grids, which tv_sure hides before saving (for example
        // after a failed validation).
        tv_gangao_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mgv_num.setVisibility(View.VISIBLE);
                mgv_chars.setVisibility(View.VISIBLE);
                ll_anniu.setVisibility(View.VISIBLE);
                tv_gangao_car.requestFocus();
            }
        });
        iv_change_gangao_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeGangaoCar();
            }
        });
        // The character grid starts with provinceArray, matching the initial cursor at cell 0.
        NumAdapter numAdapter = new NumAdapter(CarPlateInputActivityV2.this);
        charsAdapter = new CharsAdapter(CarPlateInputActivityV2.this, provinceArray);
        mgv_chars.setAdapter(charsAdapter);
        mgv_num.setAdapter(numAdapter);


        bt_save.setText(isQueryCar ? "输入车牌" : "添加车牌");
        //设置label提示语
        tv_hint.setText(isQueryCar ? "请输入真实有效的车牌号码" : "请添加真实有效的车牌号码");


        //日月同辉 选择区域
        iv_xianggang_select = (ImageView) findViewById(R.id.iv_xianggang_select);
        iv_xianggang_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only records and shows the region choice; the region is turned into a code in
                // saveClick.
                isSelectXianggang = true;
                iv_xianggang_select.setImageResource(R.mipmap.platform_input_select);
                iv_aomen_select.setImageResource(R.mipmap.platform_input_unselect);
            }
        });
        iv_aomen_select = (ImageView) findViewById(R.id.iv_aomen_select);
        iv_aomen_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSelectXianggang = false;
                iv_aomen_select.setImageResource(R.mipmap.platform_input_select);
                iv_xianggang_select.setImageResource(R.mipmap.platform_input_unselect);
            }
        });
        //初始化车牌
        initCarPlateView();
    }

    /**
     * 保存车牌
     */
    private void saveClick() {
        // Defaults used for a mainland plate: code "86" and an empty region.
        String plateNo, placeNum = "86", plateNoRegion = "";
        // This is the mainland path: it is taken when the switch icon is visible, or when the
        // feature is off entirely.
        if (iv_change_gangao_car.getVisibility() == View.VISIBLE || !isOpenHongkong) {
            StringBuilder sb = new StringBuilder();
            // Joins the trimmed text of all eight cells. The seventh cell is blank for 7-character
            // plates, so cells 粤, B, 1, 2, 3, 4, 5 plus "" give "粤B12345". No length check is made
            // here.
            for (TextView textView : mTextViews) {
                sb.append(textView.getText().toString().trim());
            }
            Logger2.e("车牌号：" + sb.toString());
            plateNo = sb.toString();
        } else {
            String gangao_car = tv_gangao_car.getText().toString();
            if (TextUtils.isEmpty(gangao_car)) {
                Toaster.builder(CarPlateInputActivityV2.this, "车牌号不能为空")
                        .toastIcon(getResources().getString(R.string.uikit_icon_mianxing_jinggao))
                        .build()
                        .show();
                return;
            }
            // Neither region icon has been tapped, so the method returns without a result.
            if (isSelectXianggang == null) {
                Toaster.builder(CarPlateInputActivityV2.this, "请选择车牌号归属地区")
                        .toastIcon(getResources().getString(R.string.uikit_icon_mianxing_jinggao))
                        .build()
                        .show();

                return;
            }
            // "港" maps to code "852" and "澳" maps to code "853". The field text is returned as
            // typed.
            if (isSelectXianggang) {
                plateNoRegion = "港";
                placeNum = "852";
            } else {
                plateNoRegion = "澳";
                placeNum = "853";
            }
            plateNo = gangao_car;
        }
        // Result extras: placeNum, plateNoRegion and carplate. Note that this key is lower-case,
        // unlike the incoming "carPlate" extra.
        Intent intent = new Intent();
        intent.putExtra("placeNum", placeNum);
        intent.putExtra("plateNoRegion", plateNoRegion);
        intent.putExtra("carplate", plateNo);
        setResult(Activity.RESULT_OK, intent);
        finish();
        UiHelper.finishTransparent(CarPlateInputActivityV2.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setBtnBg() {
        // In Hong Kong/Macau mode the button is always enabled, and emptiness is checked in
        // saveClick instead.
        if (isOpenHongkong && iv_change_gangao_car.getVisibility() != View.VISIBLE) {
            bt_save.setEnabled(true);
        } else {
            // The province cell and plate cells 1 to 6 must be non-blank after trimming. The
            // seventh cell is required only when maxPosition is 8.
            if (!tv_province.getText().toString().trim().equals("") && !tv_plate1.getText().toString().trim().equals("")
                    && !tv_plate2.getText().toString().trim().equals("") && !tv_plate3.getText().toString().trim().equals("")
                    && !tv_plate4.getText().toString().trim().equals("") && !tv_plate5.getText().toString().trim().equals("")
                    && !tv_plate6.getText().toString().trim().equals("")) {
                if (maxPosition == 7) {
                    bt_save.setEnabled(true);
                } else {
                    if (!tv_plate7.getText().toString().trim().equals("")) {
                        bt_save.setEnabled(true);
                    } else bt_save.setEnabled(false);
                }
            } else {
                bt_save.setEnabled(false);
            }
        }
    }

    /**
     * 设置监听事件
     */
    @SuppressLint("SetTextI18n")
    private void setListener() {
        // 点击textView，给textView设置高亮，其他设置普通样式
        for (TextView textView : mTextViews) {
            // A cell tap moves the cursor to that cell; see mOnClickListener.
            textView.setOnClickListener(mOnClickListener);
        }

        // 点击数字，填充textView
        mgv_num.setOnItemClickListener((adapterView, view, i, l) -> {
            // In Hong Kong/Macau mode the digit is appended to the end of the field, whatever the
            // cursor position, and the cursor is then moved to the end.
            if (isOpenHongkong && iv_change_gangao_car.getVisibility() != View.VISIBLE) {
                tv_gangao_car.setText(tv_gangao_car.getText().toString() + numsArray[i]);
                tv_gangao_car.setSelection(tv_gangao_car.getText().length());
            } else {
                // The cell is written only while the cursor is inside the plate, but the cursor
                // advances every time. Example: with maxPosition 7, typing at cell 6 moves it to
                // 7, and setCurrent then hides the keyboard.
                if (defaultPosition < maxPosition) {
                    mTextViews[defaultPosition].setText(numsArray[i]);
                }
                defaultPosition++;
                setCurrent();
            }
        });

        // 点击字母，填充textView
        mgv_chars.setOnItemClickListener((adapterView, view, i, l) -> {
            if (isOpenHongkong && iv_change_gangao_car.getVisibility() != View.VISIBLE) {
                String chars = charsAdapter.getChars()[i];
                // These characters are ignored in Hong Kong/Macau mode; CharsAdapter greys out the
                // same list.
                if ("Q".equals(chars) || "港".equals(chars) || "澳".equals(chars) || "学".equals(chars) || "警".equals(chars) || "领".equals(chars)) {
                    return;
                }
                tv_gangao_car.setText(tv_gangao_car.getText().toString() + charsAdapter.getChars()[i]);
                tv_gangao_car.setSelection(tv_gangao_car.getText().length());
            } else {
                if (defaultPosition < maxPosition) {
                    mTextViews[defaultPosition].setText(charsAdapter.getChars()[i]);
                }
                defaultPosition++;
                setCurrent();
            }
        });

        //添加是否新能源车按钮
        cb_new_carplate.setOnCheckedChangeListener((compoundButton, b) -> {
            // Checking the box shows the eighth cell and allows 8 characters. Unchecking hides it
            // and limits the plate to 7.
            if (b) {
                tv_plate7.setVisibility(View.VISIBLE);
                maxPosition = 8;
            } else {
                // Clearing the hidden cell keeps a stale character out of the string saveClick
                // builds.
                tv_plate7.setText("");
                tv_plate7.setVisibility(View.GONE);
                maxPosition = 7;
            }
            // Re-evaluates the highlight, the button state and whether the cursor now sits at the
            // end.
            setCurrent();
        });
        //删除一个字符
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In Hong Kong/Macau mode this drops the last character of the field; an empty
                // field stays empty.
                if (isOpenHongkong && iv_change_gangao_car.getVisibility() != View.VISIBLE) {
                    String car = tv_gangao_car.getText().toString();
                    if (car.length() > 0) {
                        car = car.substring(0, car.length() - 1);
                    }
                    tv_gangao_car.setText(car);
                    tv_gangao_car.setSelection(tv_gangao_car.getText().length());
                } else {
                    // The cursor can reach 8 after a full 8-character plate, which is past the
                    // last index, so nothing is deleted then.
                    if (defaultPosition >= mTextViews.length) {
                        return;
                    }
                    // This clears the current cell unless its text compares equal to "". Otherwise
                    // the cursor steps back one cell (never below 0) and clears that cell.
                    if (!mTextViews[defaultPosition].getText().equals("")) {
                        mTextViews[defaultPosition].setText("");
                    } else {
                        if (defaultPosition > 0) {
                            defaultPosition--;
                        }
                        mTextViews[defaultPosition].setText("");
                    }
                    setCurrent();
                }
            }
        });
        // Hides the grids first, then saves. If validation fails the page stays open with the
        // keyboard hidden until the field is tapped.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mgv_num.setVisibility(View.GONE);
                mgv_chars.setVisibility(View.GONE);
                ll_anniu.setVisibility(View.GONE);
                saveClick();
            }
        });
        //保存按钮
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveClick();
            }

        });

    }

    // 给textView设置选中样式
    private void setCurrent() {
        // Gives only the cursor cell the bordered background; all the others get the plain
        // background color.
        for (int i = 0; i < mTextViews.length; i++) {
            if (i == defaultPosition) {
                mTextViews[i].setBackgroundResource(R.drawable.platform_input_shape_white_bg_red_line_border_nocorners);
            } else {
                mTextViews[i].setBackgroundResource(R.color.platform_input_background);
            }
        }
        //根据已经输入的车牌  决定完成按钮的可点击状态
        setBtnBg();
        //已输入到最后一位，键盘消失
        if (defaultPosition == maxPosition) {
            // The cursor has moved past the last cell, so the keyboard is hidden. Tapping any cell
            // sets a position below maxPosition and shows it again.
            mgv_chars.setVisibility(View.GONE);
            mgv_num.setVisibility(View.GONE);
            ll_anniu.setVisibility(View.GONE);
            return;
        }
        // This applies only when a region came in with the intent and the page is in Hong
        // Kong/Macau mode: the full character grid with digits is shown regardless of the cursor
        // cell.
        if (isOpenHongkong && ObjectUtil.checkNotNull(mPlateNoRegion) && isHKMOInput) {
            mgv_num.setVisibility(View.VISIBLE);
            mgv_chars.setVisibility(View.VISIBLE);
            ll_anniu.setVisibility(View.VISIBLE);
            charsAdapter.setChars(charsArray);
            charsAdapter.notifyDataSetChanged();
            return;
        }
        // Position 0 shows the province list only, 1 shows letters only, and 2 to 7 show both
        // grids. Any other value leaves the grids as they were.
        switch (defaultPosition) {
            case 0: //省份把键盘显示出来，数字禁用
                mgv_num.setVisibility(View.GONE);
                mgv_chars.setVisibility(View.VISIBLE);
                ll_anniu.setVisibility(View.VISIBLE);
                charsAdapter.setChars(provinceArray);
                charsAdapter.notifyDataSetChanged();
                break;
            case 1: //车牌号第一位，只有字母可选
                mgv_num.setVisibility(View.GONE);
                mgv_chars.setVisibility(View.VISIBLE);
                ll_anniu.setVisibility(View.VISIBLE);
                charsAdapter.setChars(charsArray);
                charsAdapter.notifyDataSetChanged();
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                //车牌号
                mgv_num.setVisibility(View.VISIBLE);
                mgv_chars.setVisibility(View.VISIBLE);
                ll_anniu.setVisibility(View.VISIBLE);
                charsAdapter.setChars(charsArray);
                charsAdapter.notifyDataSetChanged();
                break;
        }
    }

    // textView 点击事件
    View.OnClickListener mOnClickListener = view -> {
        // Maps the tapped cell to its cursor index. This field is set at construction, so it
        // already exists when setListener attaches it.
        int id = view.getId();
        if (id == R.id.tv_provice) {
            defaultPosition = 0;
        } else if (id == R.id.tv_plate1) {
            defaultPosition = 1;
        } else if (id == R.id.tv_plate2) {
            defaultPosition = 2;
        } else if (id == R.id.tv_plate3) {
            defaultPosition = 3;
        } else if (id == R.id.tv_plate4) {
            defaultPosition = 4;
        } else if (id == R.id.tv_plate5) {
            defaultPosition = 5;
        } else if (id == R.id.tv_plate6) {
            defaultPosition = 6;
        } else if (id == R.id.tv_plate7) {
            defaultPosition = 7;
        }
        setCurrent();

    };


    /**
     * Caches the item's text view on the recycled row so getView skips findViewById.
     */
    static class ViewHolder {
        TextView tv_text;
    }

    //数字键盘适配器
    private class NumAdapter extends BaseAdapter {

        ViewGroup.LayoutParams params;

        /**
         * Ten square keys per row: (screen width minus 4.5dp) / 10 using integer division. For
         * example, a 1080 px screen with a 14 px margin gives 106 px.
         */
        NumAdapter(Activity context) {
            // 屏幕宽度
            int width = (ScreenUtils2.getScreenWidth(context) - DensityUtils2.dp2px(context, 4.5f)) / 10;
            Logger2.e("宽度：" + width);

            params = new AbsListView.LayoutParams(width, width);
        }

        @Override
        public int getCount() {
            return numsArray.length;
        }

        @Override
        public Object getItem(int position) {
            return numsArray[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Inflates a new item only when there is no view to reuse; a recycled view gets its
            // holder back from the tag.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.platform_input_item_carplate, null);
                holder.tv_text = view.findViewById(R.id.tv_text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_text.setText(numsArray[position]);
            // 设置宽高
            holder.tv_text.setLayoutParams(params);
            holder.tv_text.setGravity(Gravity.CENTER);
            return view;
        }

    }

    //字母键盘适配器
    private class CharsAdapter extends BaseAdapter {
        ViewGroup.LayoutParams params;
        String[] mChars;

        /**
         * The array passed here is held by reference; later, setChars swaps it to change the whole
         * grid.
         */
        CharsAdapter(Activity context, String[] chars) {
            mChars = chars;
            // 屏幕宽度
            int width = (ScreenUtils2.getScreenWidth(context) - DensityUtils2.dp2px(context, 4.0f)) / 9;
            Logger2.e("宽度：" + width);
            params = new AbsListView.LayoutParams(width, width);
        }


        @Override
        public int getCount() {
            return mChars.length;
        }

        @Override
        public Object getItem(int position) {
            return mChars[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.platform_input_item_carplate, null);
                holder.tv_text = view.findViewById(R.id.tv_text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_text.setText(mChars[position]);
            // 设置宽高
            holder.tv_text.setLayoutParams(params);
            holder.tv_text.setGravity(Gravity.CENTER);
            // In Hong Kong/Macau mode the characters blocked by the chars click handler are drawn
            // in the lighter grey. Context.getColor(int) needs API 23, and below that the text
            // color is not changed.
            if (iv_change_gangao_car.getVisibility() == View.GONE && isOpenHongkong) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!"Q".equals(mChars[position]) && !"港".equals(mChars[position]) && !"澳".equals(mChars[position]) && !"学".equals(mChars[position]) && !"警".equals(mChars[position]) && !"领".equals(mChars[position])) {
                        //获取颜色
                        holder.tv_text.setTextColor(getColor(R.color.gray700));
                    } else {
                        holder.tv_text.setTextColor(getColor(R.color.gray200));
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.tv_text.setTextColor(getColor(R.color.gray700));
                }
            }
            return view;
        }

        String[] getChars() {
            return mChars;
        }

        /**
         * Only swaps the array; callers must call notifyDataSetChanged afterwards for the grid to
         * redraw.
         */
        void setChars(String[] chars) {
            mChars = chars;
        }
    }
}
