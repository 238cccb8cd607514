/*
 * Shows a bottom sheet where the user picks either a payment method or a delivery type, depending
 * on the "source" extra that startActivityForResult passes in. In pay mode, tapping a row of
 * key/value items returns the chosen item under "keyValue" right away. In delivery mode, a
 * four-column grid of delivery types drives a detail area with an introduction, send dates, and
 * warehouse name and address. The confirm button then packs the chosen type and date into a
 * DeliverySubmitModel returned under "deliveryModel". The isPay flag set in onCreate decides which
 * path initViews wires up, and defaultKeyValue preselects rows in both.
 */
package cn.dortemex.merchant.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.IntKeyStringValueModel;
import cn.dortemex.merchant.shoppingcart.adapter.SelectDeliveryMethodAdapter;
import cn.dortemex.merchant.shoppingcart.adapter.SelectDeliveryOrPayMethodAdapter;
import cn.dortemex.merchant.shoppingcart.adapter.SelectDeliveryTimeAdapter;
import cn.dortemex.merchant.shoppingcart.model.DeliverySubmitModel;
import cn.dortemex.merchant.shoppingcart.model.PurchaseDeliveryTypeDetailModel;
import cn.dortemex.merchant.shoppingcart.model.PurchaseSendDate;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 *选择物流类型或者支付方式
 **/
public class SelectDeliveryOrPayMethodActivity extends BaseV2Activity {

  /**
   * Holds the pay-method list in pay mode and the send-date list in delivery mode, where
   * showDeliveryDetail resets its adapter and layout manager.
   */
  private RecyclerView timeRecyclerView;
  private RecyclerView deliveryRecyclerView;
  private TextView introductionText;
  private TextView warehouseAddressText,warehouseNameText;
  private LinearLayout warehouseAddressLayout,warehouseNameLayout;

  /**
   * Created only in delivery mode; its current index is the selected delivery type that
   * buildSubmitModel reads.
   */
  private SelectDeliveryMethodAdapter deliveryAdapter;
  /**
   * Created the first time a delivery type with send dates is shown and reused on later type
   * switches, each of which resets its index.
   */
  private SelectDeliveryTimeAdapter timeAdapter;
  //默认选中项
  private IntKeyStringValueModel defaultKeyValue;
  /**
   * Pay items, indexed directly by the click position in onPayItemChildClick.
   */
  private List<IntKeyStringValueModel> dataList;
  //物流方式列表
  private List<PurchaseDeliveryTypeDetailModel> detailList;
  /**
   * True for source "PAY", false for "DELIVERY".
   */
  private boolean isPay;

  /**
   * 启动页面
   * @param activity activity
   * @param source PAY 支付  DELIVERY 物流
   * @param dataList 数据集合(source为支付时才有)
   * @param detailList 物流数据(source为物流时才有)
   * @param defaultKeyValue 默认选中的数据
   * @param requestCode requestCode
   */
  public static void startActivityForResult(TuhuShopBaseActivity activity, String source,
      List<IntKeyStringValueModel> dataList,
      List<PurchaseDeliveryTypeDetailModel> detailList,
      IntKeyStringValueModel defaultKeyValue,int requestCode){
    Intent intent = new Intent(activity, SelectDeliveryOrPayMethodActivity.class);
    intent.putExtra("source",source);
    // The casts throw ClassCastException if a non-null list does not implement Serializable, so
    // callers must pass serializable lists such as ArrayList.
    intent.putExtra("data", (Serializable) dataList);
    intent.putExtra("details", (Serializable) detailList);
    intent.putExtra("defaultKeyValue",defaultKeyValue);
    activity.startActivityForResult(intent,requestCode);
    activity.openTransparent();

  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_delivery_or_pay_method);
    Intent intent = getIntent();
    if (intent!=null){
      // Source "PAY" selects pay mode, "DELIVERY" selects delivery mode, and any other value
      // finishes the page.
      String source = intent.getStringExtra("source");
      if (TextUtils.equals(source,"PAY")){
        isPay = true;
      }else if (TextUtils.equals(source,"DELIVERY")){
        isPay = false;
      }else {
        finishWithAlphaTransparent();
      }
      // Unchecked casts; only one of the two lists is expected to be filled, matching the mode.
      dataList = (List<IntKeyStringValueModel>) intent.getSerializableExtra("data");
      detailList = (List<PurchaseDeliveryTypeDetailModel>) intent.getSerializableExtra("details");
      defaultKeyValue = (IntKeyStringValueModel) intent.getSerializableExtra("defaultKeyValue");
      initViews();
    }
  }



  /**
   * Must run after isPay and the extras are read, since the title, confirm button and which list
   * gets filled all depend on them.
   */
  private void initViews(){
    timeRecyclerView = findViewById(com.dortemex.android.business.live.R.id.recyclerView);
    deliveryRecyclerView = findViewById(R.id.rv_delivery);
    introductionText = findViewById(R.id.tv_text);
    warehouseAddressText = findViewById(R.id.tv_warehouse_address);
    warehouseNameText = findViewById(R.id.tv_warehouse);
    warehouseAddressLayout = findViewById(R.id.ll_address);
    warehouseNameLayout = findViewById(R.id.ll_point);

    TextView title = findViewById(R.id.tv_title);
    QMUIRoundButton confirmButton = findViewById(com.example.lib_dialog.R.id.qrb_confirm);

    // The confirm button is shown only in delivery mode, because a pay pick returns as soon as a
    // row is tapped.
    if (isPay){
      title.setText("选择支付方式");
      confirmButton.setVisibility(View.GONE);
    }else {
      title.setText("物流类型");
      confirmButton.setVisibility(View.VISIBLE);
    }

    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // buildSubmitModel reads deliveryAdapter, which exists only in delivery mode, the only
        // mode where this button is visible.
        DeliverySubmitModel model = buildSubmitModel();
        Intent intent =  new Intent();
        intent.putExtra("deliveryModel",model);
        setResult(RESULT_OK,intent);
        finishWithAlphaTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });


    //关闭
    ImageView closeImage = findViewById(R.id.iv_close);
    closeImage.setOnClickListener(this::onCloseClick);

    // Default layout manager for the pay list; in delivery mode showDeliveryDetail sets a new one
    // each time it shows dates.
    timeRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    if (isPay){
      initPayList();
    }else {
      initDeliveryList();
    }


  }

  private void onCloseClick(View v){
    finishWithAlphaTransparent();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  private void initPayList(){

    // The adapter gets the default item and the mode so it can mark the preselected row.
    SelectDeliveryOrPayMethodAdapter adapter = new SelectDeliveryOrPayMethodAdapter(defaultKeyValue,isPay);
    // Selection reacts to child-view clicks inside a row, not to whole-item clicks.
    adapter.setOnItemChildClickListener(this::onPayItemChildClick);
    timeRecyclerView.setAdapter(adapter);
    adapter.setNewData(dataList);
  }

  private void onPayItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    // An out-of-range position or a null list returns without closing the page, while a null item
    // closes it with no result set.
    if (position>=0 && dataList!=null && dataList.size()>position){
      IntKeyStringValueModel model = dataList.get(position);
      if (model!=null){

        onClickTrack(isPay?"pay_way_click":"deliver_way_click",
            "采购单结算 - "+model.getValue());

        //只有更换了选项才会有回调
        if (model.getKey()!=(defaultKeyValue!=null?defaultKeyValue.getKey():-1)) {
          // A result is set only when the key differs from the default's key, or from -1 if there
          // is no default. For example, with default key 2, tapping the item with key 2 closes the
          // page with no result, so the caller gets RESULT_CANCELED.
          Intent intent = new Intent();
          intent.putExtra("keyValue", model);
          setResult(RESULT_OK, intent);
        }

      }
    }else {
      return;
    }
    finishWithAlphaTransparent();
  }

  /**
   * Preselects the delivery type whose id string equals the default key as text; for example,
   * default key 5 matches id "5". With no match, the adapter keeps its own starting index.
   */
  private void initDeliveryList(){
    deliveryRecyclerView.setVisibility(View.VISIBLE);
    deliveryAdapter = new SelectDeliveryMethodAdapter();

    // Four columns, with horizontal scrolling turned off.
    GridLayoutManager layoutManager = new GridLayoutManager(this,4){
      @Override public boolean canScrollHorizontally() {
        return false;
      }
    };
    if (defaultKeyValue!=null){
      for (int i=0;i<detailList.size();i++){
        if (TextUtils.equals(detailList.get(i).getId(),String.valueOf(defaultKeyValue.getKey()))){
          deliveryAdapter.setCurrentIndex(i);
          break;
        }
      }

    }

    deliveryRecyclerView.setLayoutManager(layoutManager);
    deliveryAdapter.setOnItemClickListener(this::onDeliveryItemClick);
    // The detail is filled from detailList before the adapter receives its data, using the
    // adapter's current index.
    showDeliveryDetail(deliveryAdapter.getCurrentIndex());

    deliveryRecyclerView.setAdapter(deliveryAdapter);
    deliveryAdapter.setNewData(detailList);
  }

  /**
   * Tapping the already selected type does nothing; otherwise the index moves, the detail area is
   * rebuilt, and the grid redraws to move the highlight.
   */
  private void onDeliveryItemClick(BaseQuickAdapter adapter, View view, int position){
    if (deliveryAdapter.getCurrentIndex()!=position) {
      deliveryAdapter.setCurrentIndex(position);
      showDeliveryDetail(position);
      deliveryAdapter.notifyDataSetChanged();
    }
  }


  /**
   * A null detail leaves the previous content untouched; otherwise each section is hidden when its
   * field is null, or for dates when the list is empty.
   */
  private void showDeliveryDetail(int position){
    PurchaseDeliveryTypeDetailModel.TypeDetail model = detailList.get(position).getDetail();
    if (model!=null) {

      //文案
      if (model.getIntroduction()!=null){
        introductionText.setVisibility(View.VISIBLE);
        introductionText.setText(model.getIntroduction());
      }else {
        introductionText.setVisibility(View.GONE);
      }

      //配送时间
      if (model.getSendDateList()!=null && model.getSendDateList().size()>0){
        if (timeAdapter==null){
          timeAdapter = new SelectDeliveryTimeAdapter();
        }
        timeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        timeRecyclerView.setAdapter(timeAdapter);
        //默认选中
        timeAdapter.setCurrentIndex(model.getCurrentIndex());
        // The row whose send date equals the default's data string overrides the type's remembered
        // index. For example, with dates A, B and C and default data equal to B, the index becomes
        // 1.
        for (int i = 0; i < model.getSendDateList().size(); i++) {
          if (defaultKeyValue!=null
              && TextUtils.equals(model.getSendDateList().get(i).getSendDate(),defaultKeyValue.getData())){
            timeAdapter.setCurrentIndex(i);
            break;
          }
        }
        timeAdapter.setNewData(model.getSendDateList());
        // Re-registered on every call so that it captures the currently shown type's model;
        // writing the pick back into the model makes it the starting index the next time this type
        // is shown.
        timeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
          @Override public void onItemClick(BaseQuickAdapter adapter, View view,
              int position) {
            if (timeAdapter.getCurrentIndex()!=position) {
              model.setCurrentIndex(position);
              timeAdapter.setCurrentIndex(position);
              timeAdapter.notifyDataSetChanged();
            }
          }
        });
        timeRecyclerView.setVisibility(View.VISIBLE);
      }else {
        timeRecyclerView.setVisibility(View.GONE);
      }

      //地址地点
      if (model.getWarehouseAddress()!=null){
        warehouseAddressText.setText(model.getWarehouseAddress());
        warehouseAddressLayout.setVisibility(View.VISIBLE);
      }else {
        warehouseAddressLayout.setVisibility(View.GONE);
      }

      if (model.getWarehouseName()!=null){
        warehouseNameText.setText(model.getWarehouseName());
        warehouseNameLayout.setVisibility(View.VISIBLE);
      }else {
        warehouseNameLayout.setVisibility(View.GONE);
      }

    }


  }

  /**
   * Takes the selected type from the adapter's data at its current index and parses its id as an
   * int, so a non-numeric id throws NumberFormatException. Date fields are filled only when the
   * type has send dates, taken at the time adapter's current index.
   */
  private DeliverySubmitModel buildSubmitModel(){
    DeliverySubmitModel submitModel = new DeliverySubmitModel();


    PurchaseDeliveryTypeDetailModel model = deliveryAdapter.getData().get(deliveryAdapter.getCurrentIndex());
    submitModel.setId(Integer.parseInt(model.getId()));
    submitModel.setName(model.getName());
    submitModel.setWarehouseName(model.getDetail().getWarehouseName());
    submitModel.setWarehouseAddress(model.getDetail().getWarehouseAddress());

    if (model.getDetail().getSendDateList()!=null && model.getDetail().getSendDateList().size()>0) {
      submitModel.setCarryProductDate(
          model.getDetail().getSendDateList().get(timeAdapter.getCurrentIndex()).getSendDate());
      //文案
      submitModel.setSendDateStr(model.getDetail().getSendDateList()
          .get(timeAdapter.getCurrentIndex()).getSendDateStr());
    }


    return submitModel;

  }




  /**
   * On the back key, the page closes with the fade transition before the default key handling
   * runs.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      //退出时消失动画
      finishWithAlphaTransparent();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();
    //设置弹窗在底部，宽度撑满，高度为屏幕高度的十分之六

    View decorView = getWindow().getDecorView();
    WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView.getLayoutParams();
    lp.gravity = Gravity.BOTTOM;
    lp.width = ScreenUtils2.getScreenWidth(this);
    // The multiply runs before the integer divide. For example, a screen height of 2000 and a
    // status bar of 80 give 1920*6/10 = 1152 px.
    lp.height = (ScreenUtils2.getScreenHeight(this) - ScreenUtils2.statusBarHeight) *6/10;
    getWindowManager().updateViewLayout(decorView,lp);
  }

  /**
   * Page path reported for tracking.
   */
  @Override public String getTrackUrl() {
    return "/purchase/pay";
  }
}
