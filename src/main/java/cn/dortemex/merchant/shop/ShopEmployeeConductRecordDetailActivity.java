/*
 * Shows one employee conduct record, either as a form for adding a new record or as a read-only
 * view, and onCreate picks the mode from the launching intent's extras. In add mode it loads the
 * behavior categories into a three-column grid and sets both dates to today. The occurrence date
 * can be changed through a date picker, and tapping "完成" posts the record; a success dialog then
 * closes the screen with a result. In view mode it disables editing and fetches the record by id
 * to fill the dates, type and remark. Extras must be parsed before the title bar and content are
 * set up, since both branch on techMode, and views must be bound before setupContent uses them.
 */
package cn.dortemex.merchant.shop;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.adapter.BehaviorAdapter;
import cn.dortemex.merchant.shop.model.Behavior;
import cn.dortemex.merchant.shop.model.ConductRecord;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.RequestCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHelper;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.platform.dialog.CommonAlertDialog;
import com.dortemex.android.platform.dialog.DateSelectDialog;
import com.dortemex.android.thbase.lanhu.model.ClickPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:员工操行记录详情页
 */
public class ShopEmployeeConductRecordDetailActivity extends BaseV2Activity implements View.OnClickListener{

    TextView recordDateText;
    LinearLayout occurDateLayout;
    TextView occurDateText;
    TextView recordTypeText;
    AppCompatEditText remarkEditText;
    AppCompatTextView remarkLengthText;
    ImageView occurDateIcon;
    /**
     * Filled only by the by-id request in view mode, so it stays null in add mode.
     */
    ConductRecord conductRecord;
    TitleBarHelper titleBarHelper;

    /**
     * The list given to the adapter; getBehaviorType refills it in place and then notifies the
     * adapter, so grid positions index straight into it.
     */
    List<Behavior> behaviors;
    BehaviorAdapter behaviorAdapter;
    /**
     * The selected grid position, -1 for none. This same instance is passed to BehaviorAdapter's
     * constructor, and it is created only in add mode, so it is null in view mode.
     */
    ClickPosition behaviorSelection;

    /**
     * True only when the extras carry "techID" without "recordPkid". Any other launch, including
     * one with no extras, leaves it false and opens the read-only view.
     */
    boolean techMode;//是否为新增模式
    /**
     * 员工id
     */
    private int techId;
    /**
     * 门店id
     */
    private int shopId;
    /**
     * 操行记录id
     */
    private int recordPkid;
    private RecyclerView behaviorRecyclerView;
    /**
     * Set only in add mode, so hideKeyboard does nothing in view mode.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Created on the first tap of the occurrence date row and reused after that.
     */
    private DateSelectDialog datePickerDialog;

    //内容
    private String recordDate;
    /**
     * Day-level date strings. The picker writes year-month-day with a two-digit month and day, and
     * addConductRecord adds a midnight time to occurDate when sending it.
     */
    private String occurDate;
    private String remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_employee_conduct_record_detail);

        // recordPkid is checked first, so a bundle holding both keys opens view mode.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            if(bundle.containsKey("recordPkid")){
                recordPkid = getIntent().getExtras().getInt("recordPkid");
                techMode = false;
            }else if(bundle.containsKey("techID")){
                techMode = true;
                // -1 stands for a missing employee or shop id and is sent unchanged in the add
                // request.
                techId = getIntent().getIntExtra("techID",-1);
                shopId = getIntent().getIntExtra("shopID",-1);
            }
        }

        // Title bar setup comes after the extras because it reads techMode, and the view binding
        // must come before setupContent, which uses the bound fields.
        checkGuideIfNeeded();
        requestHasGuide();
        setupContent();
    }

    /**
     * 设置标题栏
     */
    private void checkGuideIfNeeded() {
        View view = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        titleBarHelper = new TitleBarHelper(view);

        titleBarHelper.titleText.setVisibility(View.VISIBLE);
        titleBarHelper.backLayout.setVisibility(View.VISIBLE);
        titleBarHelper.backLayout.setOnClickListener(this::onCloseClick);
        titleBarHelper.titleText.setText("操行记录");

        // In add mode "完成" starts disabled and grey. The remark TextWatcher and behavior clicks enable it.
        if(techMode){
            titleBarHelper.backIcon.setVisibility(View.GONE);
            titleBarHelper.leftText.setVisibility(View.VISIBLE);
            titleBarHelper.leftText.setText("取消");
            titleBarHelper.rightText.setVisibility(View.VISIBLE);
            titleBarHelper.rightText.setEnabled(false);
            titleBarHelper.rightText.setTextColor(getResources().getColor(R.color.text_not_enable));
            titleBarHelper.rightText.setText("完成");
            titleBarHelper.rightText.setOnClickListener(this::onSaveClick);
        }

        setTitleBarColor(titleBarHelper.titleBarView, R.color.th_color_white);
    }

    private void onCloseClick(View v){
        hideKeyboard();
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onSaveClick(View v){
        hideKeyboard();
        // A second guard on top of the disabled button: with no behavior selected nothing is
        // posted, though the keyboard is still hidden.
        if(behaviorSelection.getPosition()!=-1){
            addConductRecord();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**加载控件*/
    private void requestHasGuide() {
        recordDateText = (TextView) findViewById(R.id.tv_record_date);
        occurDateLayout = (LinearLayout) findViewById(R.id.ll_occur_date);
        occurDateText = (TextView) findViewById(R.id.tv_occur_date);
        occurDateText =  findViewById(R.id.tv_occur_date);
        occurDateIcon =  findViewById(R.id.iv_occur_date);
        // The grid's id comes from the midlib resource package, not from this app's R.
        behaviorRecyclerView =  findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
        remarkEditText = (AppCompatEditText) findViewById(R.id.et_remark);
        remarkLengthText= (AppCompatTextView) findViewById(R.id.tv_length);
        recordTypeText = (TextView) findViewById(R.id.tv_recordType);
    }

    private void setupContent(){

        if(techMode){
            //新增模式加载固定内容
            behaviorRecyclerView.setVisibility(View.VISIBLE);
            recordTypeText.setVisibility(View.GONE);

            behaviors = new ArrayList<Behavior>();
            // Starting at -1 keeps isSaveEnabled false until a behavior is tapped.
            behaviorSelection = new ClickPosition(-1);
            behaviorAdapter = new BehaviorAdapter(behaviorSelection);
            behaviorAdapter.setNewData(behaviors);
            behaviorRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
            behaviorRecyclerView.setAdapter(behaviorAdapter);
            behaviorAdapter.setOnItemClickListener(this::onBehaviorItemClick);

            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Asks for the keyboard on the remark field as soon as the form opens.
            inputMethodManager.showSoftInput(remarkEditText, InputMethodManager.SHOW_FORCED);

            recordDate = DateUtil.getTodayDateFormat();
            occurDate = DateUtil.getTodayDateFormat();
            recordDateText.setText(recordDate);
            occurDateText.setText(occurDate);

            occurDateLayout.setOnClickListener(this);
            remarkEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Shows the current length against 50; for example, a 12-character remark
                    // reads "12/50".
                    remarkLengthText.setText(remarkEditText.getText().toString().length() + "/50");
                    // Save enablement is recomputed when the remark text changes and when a
                    // behavior is picked.
                    if (isSaveEnabled()) {
                        titleBarHelper.rightText.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
                        titleBarHelper.rightText.setEnabled(true);
                    } else {
                        titleBarHelper.rightText.setEnabled(false);
                        titleBarHelper.rightText.setTextColor(getResources().getColor(R.color.text_not_enable));
                    }
                }
            });

            // The grid stays empty until this response arrives.
            getBehaviorType();

        }else{
            //查看模式加载固定内容
            recordTypeText.setVisibility(View.VISIBLE);
            behaviorRecyclerView.setVisibility(View.GONE);
            occurDateIcon.setVisibility(View.GONE);
            remarkLengthText.setVisibility(View.GONE);

            // View mode greys out both fields and disables the remark, and the hidden icon and
            // counter show nothing can be edited.
            occurDateText.setTextColor(getResources().getColor(R.color.text_non_editable_color));
            remarkEditText.setTextColor(getResources().getColor(R.color.text_non_editable_color));
            remarkEditText.setEnabled(false);

            // View mode fetches the record directly without loading the categories, because the
            // record brings its own type label.
            getTechWorkBehaviorByPKID();
        }
    }

    private void onBehaviorItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Saves the tapped position and redraws every item, so the previously selected cell can
        // update too. Then it runs the same enable check as the remark watcher: tapping a behavior
        // while the remark is empty keeps "完成" disabled.
        behaviorSelection.setPosition(position);
        adapter.notifyDataSetChanged();
        if (isSaveEnabled()) {
            titleBarHelper.rightText.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
            titleBarHelper.rightText.setEnabled(true);
        } else {
            titleBarHelper.rightText.setEnabled(false);
            titleBarHelper.rightText.setTextColor(getResources().getColor(R.color.text_not_enable));
        }
    }

    /**隐藏键盘*/
    private void hideKeyboard(){
        try{
            // Skips when there is no manager (view mode) or nothing has focus. Any exception is
            // only printed.
            if (inputMethodManager!=null&&inputMethodManager.isActive()&&getCurrentFocus()!=null){
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 创建操行记录
     */
    public void addConductRecord(){
        remark = remarkEditText.getText().toString();
        JSONObject jsonObject = new JSONObject();
        // The code is looked up by the selected grid position, so behaviors must still hold the
        // list the grid showed when the item was tapped.
        jsonObject.put("behaviorType", behaviors.get(behaviorSelection.getPosition()).getCode());//员工行为的code
        jsonObject.put("createdBy", LoginManager.getInstance().getLoginName());
        jsonObject.put("descriptoin",remark);
        // Only the day is kept; the picked date is sent with " 00:00:00" appended.
        jsonObject.put("happenedTime",occurDate+" 00:00:00");//发生时间,精确到天
        jsonObject.put("shopID",shopId);
        jsonObject.put("shopName", LoginManager.getInstance().getShopName());
        jsonObject.put("techID",techId);

        final String url = getApi(ApiUrlProvider.getTCApiBaseUrl(), R.string.API_addTechWorkBehavior);
        // On success the confirmation dialog closes the screen. On failure only a toast appears,
        // and the form stays open for another try.
        doPostJsonRequest(url, "postData", jsonObject, true, false, new RequestCallback() {
            @Override
            public void success(ApiResponse response) {
                trackTab("添加成功");
            }

            @Override
            public void failed(int code, String message) {
                showToast(message);
            }
        });
    }

    public void updateConductRecord(){
    }

    public void deleteConductRecord(){
    }

    /**
     * 操行记录类别列表
     */
    public void getBehaviorType(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type","Behavior");
        final String url = getApi(ApiUrlProvider.getTCApiBaseUrl(), R.string.API_getBehaviorType);
        doPostJsonRequest(url, "postData", jsonObject, true, false, new RequestCallback() {
            @Override
            public void success(ApiResponse response) {
                // The list is replaced only when the parse gives a non-empty result; an empty or
                // null result leaves any items already shown.
                List<Behavior> homemadeProducts = JSONArray.parseArray(response.getStringValue(), Behavior.class);
                if(homemadeProducts!=null&&homemadeProducts.size()>0){
                    behaviors.clear();
                    behaviors.addAll(homemadeProducts);
                    behaviorAdapter.notifyDataSetChanged();
                }
                // The follow-up record fetch runs only outside add mode.
                if (!techMode){
                    getTechWorkBehaviorByPKID();
                }
            }

            @Override
            public void failed(int code, String message) {
                showToast(message);
            }
        });
    }

    /**
     * 根据ID获得记录详情（新增模式不使用该方法加载数据）
     */
    public void getTechWorkBehaviorByPKID(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id",recordPkid);

        final String url = getApi(ApiUrlProvider.getTCApiBaseUrl(), R.string.API_getTechWorkBehaviorByPKID);
        doPostJsonRequest(url, "postData", jsonObject, true, false, new RequestCallback() {
            @Override
            public void success(ApiResponse response) {
                conductRecord = JSONObject.parseObject(response.getStringValue(),ConductRecord.class);

                try{
                    // The first ten characters are the day part. A null record or a shorter string
                    // throws, the exception is printed, and the remaining fields in this block
                    // stay unset.
                    recordDate = conductRecord.getCreatedTime().substring(0,10);
                    occurDate = conductRecord.getHappenedTime().substring(0,10);
                    recordDateText.setText(recordDate);
                    occurDateText.setText(occurDate);
                    recordTypeText.setText(conductRecord.getBehaviorTypeChinese());
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The remark is filled separately from the try block and is guarded only against a
                // null record.
                if (conductRecord != null) {
                    remarkEditText.setText(conductRecord.getDescription());
                }
            }

            @Override
            public void failed(int code, String message) {
                showToast(message);
            }
        });
    }

    /**
     * 添加操行记录成功后的弹出提示
     */
    private void trackTab(String message){
        // Not cancelable, so the only way on is the button, which sets the result and closes the
        // screen.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("我知道了",this::onAcknowledgeDialogClick)
                .show();
    }

    /**
     * 添加操行记录成功后的弹出提示
     */
    private void onAcknowledgeDialogClick(DialogInterface weDialog, int index){
            hideKeyboard();
            // -1 equals Activity.RESULT_OK, which tells the launching screen that a record was
            // added.
            setResult(-1);
            finishTransparent();
            SensorsDataAutoTrackHelper.trackDialog(weDialog, index);
    }

    /**
     * 处理系统物理键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hides the keyboard before closing; the key event is still passed on to the superclass
        // afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            hideKeyboard();
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按钮
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_occur_date:
                // The row gets a listener only in add mode, and this check also keeps the picker
                // closed in any other mode.
                if(techMode){
                    showDatePicker();
                }
                break;
            case R.id.tv_delete:
                // Asks for confirmation first; only "确定" goes on to deleteConductRecord.
                new CommonAlertDialog(this).builder().setTitle("确定要删除吗？")
                        .setPositiveButton("确定", this::onDeleteConfirmed)
                        .setNegativeButton("取消")
                        .show();

                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onDeleteConfirmed(View v){
        deleteConductRecord();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * showdatepicker
     */
    private void showDatePicker() {
        try {
            if (datePickerDialog == null) {
                initDatePicker();
            }
            // Places the dialog at the bottom of the screen. Any exception here, including one
            // from a dialog that failed to build, is caught and printed.
            datePickerDialog.getWindow().setGravity(Gravity.BOTTOM);
            datePickerDialog.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDatePicker() {
        try {
            datePickerDialog = new DateSelectDialog(this, R.style.AlertDialogStyle);
            datePickerDialog.initDefaultListener();
            datePickerDialog.initDefaultValue();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // If construction failed, the field stays null and the next tap tries to build it again.
        if (datePickerDialog != null) {
            datePickerDialog.setOncompleteListener(this::onDateConfirmClick);
            datePickerDialog.setOnCancelListener((View.OnClickListener) this::onDateCancelClick);
        }else {
            AppLog.i("time", "创建失败");
        }
    }

    private void onDateConfirmClick(View v){
        if (datePickerDialog != null) {
            try {
                AppLog.i("time", datePickerDialog.getYear() + "-" + datePickerDialog.getMonth() + "-" + datePickerDialog.getDay());
                int month = datePickerDialog.getMonth();
                int day = datePickerDialog.getDay();
                // Pads the month and day to two digits; for example, month 3 becomes "03" while 11
                // stays "11".
                String temp = datePickerDialog.getYear() + ("-") + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
                AppLog.i("Time", temp);
                AppLog.i("recordDate", recordDate);

                //比较发生日期与记录日期
                if (DateUtil.compareShortDate(recordDate, temp) == -1){
                    showToast("发生日期不能晚于记录日期");
                }else {
                    occurDate = temp;
                    occurDateText.setText(temp);
                    // The dialog closes only when a date is accepted, so after a rejection it
                    // stays open for another choice.
                    datePickerDialog.dismiss();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onDateCancelClick(View v){
        if (datePickerDialog != null){
            datePickerDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean isSaveEnabled() {
        // Both a selected behavior and a non-empty remark are required. Only zero length counts as
        // empty, so a remark of just spaces passes.
        if (behaviorSelection.getPosition()==-1) {
            return false;
        }
        if (TextUtils.isEmpty(remarkEditText.getText().toString())) {
            return false;
        }
        return true;
    }
}
