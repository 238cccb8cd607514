/*
 * Shows the employee's coupons for one brand, fetched from the shop gateway, with a title-bar
 * popup to filter by status and two tabs to choose the sort order. The brand comes from the
 * "brandInfo" JSON extra in onCreate. The status and orderBy fields are shared state: the popup
 * and tabs change them, loadCoupons reads them to build the POST body, and every change triggers a
 * reload. A successful response replaces the coupons list, and refreshCouponList pushes it to the
 * adapter. The adapter styles each card by promotion type, coupon type and the activity's current
 * status.
 */
package com.dortemex.android.business.employee.exchange_gifts;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.exchange_gifts.model.IntegralBrand;
import com.dortemex.android.business.employee.exchange_gifts.model.YouHuiQuanModel;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import app.ui2.CouponStatusPopup;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/businessEmployee/EmployeeCouponsList")
public class EmployeeCouponsListActivity extends TuhuShopBaseActivity implements View.OnClickListener {

    private TextView sortByReceiveTimeText;
    private TextView sortByDueTimeText;
    private View sortByReceiveTimeLine;
    private View sortByDueTimeLine;

    private RecyclerView couponList;
    private CouponListAdapter2 couponAdapter;
    /**
     * Replaced wholesale by each successful load. It starts empty, so the refreshCouponList call
     * in initView shows the empty view until the first response arrives.
     */
    private List<YouHuiQuanModel> coupons = new ArrayList<>();

    /**
     * Left null when the intent is missing, and loadCoupons then sends no brandId.
     */
    private IntegralBrand brand;


    /**
     * 优惠券状态 0:可用，1：已使用，2：已过期
     */
    private int status = 0;
    /**
     * 排序顺序
     * 按到账时间：endTime
     * 按到期时间：exchange
     */
    private String orderBy = "exchange";

    /**
     * Created lazily on the first title tap and reused after that.
     */
    private CouponStatusPopup statusPopup;
    private View titleBarRoot;
    private TitleBarViews titleBarHolder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_coupons_list);
        Intent intent = getIntent();
        if (intent != null) {
            String brandJson = intent.getStringExtra("brandInfo");
            brand = JSON.parseObject(brandJson, IntegralBrand.class);
        }

        // The title bar and adapter must exist before loadCoupons, because its success callback
        // calls refreshCouponList, which uses couponAdapter. The brand is parsed before this point
        // so the first request already carries brandId.
        initTitleBar();
        initView();

        initListener();

        loadCoupons();
    }

    private void initView() {
        sortByReceiveTimeText = findViewById(R.id.tv_sort_by_receive_time);
        sortByDueTimeText = findViewById(R.id.tv_sort_by_due_time);
        sortByReceiveTimeLine = findViewById(R.id.view_sort_by_receive_time);
        sortByDueTimeLine = findViewById(R.id.view_sort_by_due_time);
        couponList = findViewById(R.id.rv_coupons);

        couponList.setLayoutManager(new LinearLayoutManager(this));
        couponAdapter = new CouponListAdapter2();
        // Binding the adapter to the RecyclerView lets refreshCouponList later inflate the empty
        // view from a layout id against this list.
        couponAdapter.bindToRecyclerView(couponList);
        couponList.setAdapter(couponAdapter);
        refreshCouponList();
    }

    private void initListener() {
        sortByDueTimeText.setOnClickListener(this);
        sortByReceiveTimeText.setOnClickListener(this);
    }

    private void initTitleBar() {
        titleBarRoot = findViewById(R.id.view_title_bar_ref);
        titleBarHolder = new TitleBarViews(titleBarRoot);
        titleBarHolder.titleView.setText("可使用优惠券");
        titleBarHolder.titleImage.setVisibility(View.VISIBLE);
        titleBarHolder.titleImage.setImageResource(R.drawable.business_base_arraw_down);
        // Tapping anywhere in the title layout, not only on the arrow image, opens the status
        // filter popup.
        titleBarHolder.titleLayout.setOnClickListener(v -> {
            showStatusPopup();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleBarHolder.backContainer.setVisibility(View.VISIBLE);
        titleBarHolder.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarHolder.statusBarView, R.color.th_color_white);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // finishTransparent runs on the back key-down, and the event is still passed on to the
        // default handling afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tab 1 is the due-time tab with "endTime", and tab 0 is the receive-time tab with
        // "exchange". orderBy must be set before loadCoupons, which reads the field.
        if (id == R.id.tv_sort_by_due_time) {
            selectSortTab(1);
            orderBy = "endTime";
            loadCoupons();
        } else if (id == R.id.tv_sort_by_receive_time) {
            selectSortTab(0);
            orderBy = "exchange";
            loadCoupons();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Tab 0 gives the receive-time text and underline the highlight colour, makes the due-time
     * underline transparent and turns its text gray. Any other value does the reverse for the
     * due-time tab.
     */
    private void selectSortTab(int tab) {
        if (tab == 0) {
            sortByReceiveTimeLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f57c33));
            sortByReceiveTimeText.setTextColor(ContextCompat.getColor(this, R.color.color_f57c33));
            sortByDueTimeLine.setBackgroundColor(ContextCompat.getColor(this, R.color.touming));
            sortByDueTimeText.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray_33));
        } else {
            sortByDueTimeLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f57c33));
            sortByDueTimeText.setTextColor(ContextCompat.getColor(this, R.color.color_f57c33));
            sortByReceiveTimeLine.setBackgroundColor(ContextCompat.getColor(this, R.color.touming));
            sortByReceiveTimeText.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray_33));
        }
    }


    private void showStatusPopup() {
        if (statusPopup == null) {
            View menuView = LayoutInflater.from(this).inflate(R.layout.poup_select_order_status, null);
            statusPopup = new CouponStatusPopup(this, menuView);
        }
        // The current status is marked in the popup and the listener is set again on every open,
        // not only when the popup is created. showAsDropDown is skipped while the popup is already
        // visible, so repeated taps do not re-anchor it.
        statusPopup.setSelect(status);
        statusPopup.setOnClickListener((v) -> onStatusSelected(v));
        if (!statusPopup.isShowing()) {
            statusPopup.showAsDropDown(titleBarRoot);
        }
    }

    /**
     * 优惠券状态 0:可用，1：已使用，2：已过期
     */
    @SensorsDataInstrumented
    private void onStatusSelected(View v) {
        int resId = v.getId();
        if (resId == R.id.tv_can_use) {
            status = 0;
            loadCoupons();
            titleBarHolder.titleView.setText("可使用优惠券");
            statusPopup.setSelect(status);
            statusPopup.dismiss();
        } else if (resId == R.id.tv_used) {
            status = 1;
            loadCoupons();
            titleBarHolder.titleView.setText("已使用优惠券");
            statusPopup.setSelect(status);
            statusPopup.dismiss();
        } else if (resId == R.id.tv_passed) {
            status = 2;
            loadCoupons();
            titleBarHolder.titleView.setText("已过期优惠券");
            statusPopup.setSelect(status);
            statusPopup.dismiss();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds the body from the employee's mobile (sent only when the service is registered),
     * brandId (sent only when a brand was passed), status and orderBy. It then posts to the
     * get_user_promotion path on the shop gateway, showing a loading indicator the user can
     * cancel. On failure the server message is toasted and the current list stays on screen.
     */
    private void loadCoupons() {
        JSONObject param = new JSONObject();
        IBusinessEmployeeService ees = THServiceManager.get(IBusinessEmployeeService.class);
        if (ees != null) {
            param.put("mobile", ees.getMobile());
        }
        if (brand != null) {
            param.put("brandId", brand.getBrandID());
        }
        param.put("status", status);
        param.put("orderBy", orderBy);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(),
                R.string.get_user_promotion)).
                loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<List<YouHuiQuanModel>>() {
                    @Override
                    public void failed(int code, String message, String rawData) {
                        showToast(message);
                    }

                    @Override
                    public void success(List<YouHuiQuanModel> data) {
                        // The response list becomes the shared coupons list, which
                        // refreshCouponList then hands to the adapter.
                        coupons = data;
                        refreshCouponList();
                    }
                }).build().postBody(param);
    }

    /**
     * Renders one card per coupon from item_coupon_layout. It reads the enclosing activity's
     * status at bind time, so the card styling follows the current filter.
     */
    private class CouponListAdapter2 extends BaseQuickAdapter<YouHuiQuanModel, BaseViewHolder> {

        CouponListAdapter2() {
            super(R.layout.item_coupon_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, YouHuiQuanModel item) {
            RelativeLayout rlContent = helper.getView(R.id.layout_coupon_bg);
            TextView tvDescription = helper.getView(R.id.tv_description);
            LinearLayout optionTime = helper.getView(R.id.layout_limit_time);
            TextView tvyuan = helper.getView(R.id.ic_rmb);//"¥"符号
            TextView tvDiscount = helper.getView(R.id.tv_discount);//折扣
            TextView tvHint = helper.getView(R.id.tv_title);//优惠券标题
            TextView tvCoupon = helper.getView(R.id.tv_limit_money);//适用项目
            TextView tvTime = helper.getView(R.id.tv_start_end_time);//优惠期限
            ImageView imStatue = helper.getView(R.id.immed); //优惠状态
            TextView tvType = helper.getView(R.id.tv_coupon_type);


            // minMoney is parsed as a double and truncated. A value that is null or unparsable
            // leaves 0, which hides the applicable-project line. For example "99.9" becomes 99 and
            // the line is shown, while "0.5" becomes 0 and the line is hidden.
            int money = 0;
            try {
                money = (int) Double.parseDouble(item.getMinMoney());
            } catch (Exception e) {
            }

            if (money == 0) {
                tvCoupon.setVisibility(View.GONE);
            } else {
                tvCoupon.setVisibility(View.VISIBLE);
                tvCoupon.setText(item.getShowTitle());
            }
            // The integer discount is the default amount text. For example, 100 has three
            // characters and is drawn at size 34, while 1000 drops to size 25.
            int moneyType = item.getDiscount();
            tvDiscount.setText(moneyType + "");
            applyTextSizeByLength(tvDiscount, moneyType + "");

            tvyuan.setVisibility(View.VISIBLE);

            String discountHint = "", discountHint2 = "", promotionType = "";

            // An empty promotion type is treated as "3", which falls to the default branch and
            // hides the type tag.
            if (TextUtils.isEmpty(item.getPromotionType())) {
                promotionType = "3";
            } else {
                promotionType = item.getPromotionType();
            }

            // Type "0" shows the full-reduction tag right away. Types "1" and "2" only pick their
            // two hint texts here and are styled in the block below. Any other value hides the
            // tag.
            switch (promotionType) {
                case "0":
                    discountHint2 = "满减券";
                    tvType.setVisibility(View.VISIBLE);
                    tvType.setText(discountHint2);
                    tvDiscount.setText(moneyType + "");
                    applyTextSizeByLength(tvDiscount, moneyType + "");
                    break;
                case "1":
                    discountHint = "后返券";
                    discountHint2 = "用后返券";
                    break;
                case "2":
                    discountHint = "实付券";
                    discountHint2 = "免费券";
                    break;
                default:
                    tvType.setVisibility(View.GONE);
                    break;
            }

            // For types "1" and "2" the tag shows the first hint. With a zero discount, the second
            // hint replaces the amount at size 20 and the ¥ sign is hidden; for example, type "2"
            // with discount 0 reads 免费券.
            if (promotionType.equals("1") || promotionType.equals("2")) {
                tvType.setVisibility(View.VISIBLE);
                tvType.setText(discountHint);
                if (moneyType == 0) {
                    tvDiscount.setText(discountHint2);
                    tvDiscount.setTextSize(20);
                    tvyuan.setVisibility(View.GONE);
                } else {
                    tvDiscount.setText(moneyType + "");
                    applyTextSizeByLength(tvDiscount, moneyType + "");
                }
            }

            // The coupon type overrides the amount set above whatever the promotion type. Type 3
            // shows 0.05 and type 15 shows 0.01, both at size 34 with ¥. Type 99 shows 免 and hides
            // both ¥ and the min-money line, unless the promotion type is "2".
            if (item.getType() == 3) {
                tvDiscount.setText(String.valueOf(0.05));
                tvDiscount.setTextSize(34);
                tvyuan.setVisibility(View.VISIBLE);
            } else if (item.getType() == 99 && !promotionType.equals("2")) {
                tvDiscount.setText("免");
                tvCoupon.setVisibility(View.GONE);
                tvDiscount.setTextSize(20);
                tvyuan.setVisibility(View.GONE);
            } else if (item.getType() == 15) {
                tvDiscount.setText(String.valueOf(0.01));
                tvDiscount.setTextSize(34);
                tvyuan.setVisibility(View.VISIBLE);
            }


            // Local copy of the activity's filter field, which it shadows. Cards bound after the
            // status changes but before new data arrives already use the new styling.
            int status = EmployeeCouponsListActivity.this.status;
            // Reset first so a recycled view never keeps the previous card's time row.
            optionTime.setVisibility(View.GONE);
            // The available status gets the coloured card. Its validity period is shown as
            // start-end, but only when the start time is not the literal string "null".
            if (status == 0) {
                tvHint.setTextColor(Color.parseColor("#f16527"));
                tvType.setBackgroundResource(R.drawable.bg_coupon_type_yellow);
                tvType.setTextColor(Color.parseColor("#ff8b572a"));
                rlContent.setBackgroundResource(R.drawable.icon_coupon_bg_list);

                if (!item.getStartTime().equals("null")) {
                    tvTime.setText(item.getStartTime() + "-" + item.getEndTime());
                    optionTime.setVisibility(View.VISIBLE);
                } else {
                    optionTime.setVisibility(View.GONE);
                }


                // The couponsState flag adds the badge that marks a soon-outdated coupon.
                if (item.isCouponsState()) {
                    imStatue.setVisibility(View.VISIBLE);
                    imStatue.setBackgroundResource(R.drawable.ic_coupon_outdating);
                } else {
                    imStatue.setVisibility(View.GONE);
                }


            } else {
                // The used and expired statuses share the gray card and always show a status
                // badge.
                tvHint.setTextColor(ContextCompat.getColor(mContext, R.color.th_color_696969));
                tvType.setTextColor(Color.parseColor("#d9d9d9"));
                rlContent.setBackgroundResource(R.drawable.icon_coupon_pass_bg);
                imStatue.setVisibility(View.VISIBLE);
                if (status == 1) {
                    imStatue.setBackgroundResource(R.drawable.ic_oupon_used);
                    // The used time is trimmed before the "null" comparison, unlike the start time
                    // checks.
                    if (!item.getUsedTime().trim().equals("null")) {
                        tvTime.setText("使用日期 " + item.getUsedTime());
                        optionTime.setVisibility(View.VISIBLE);
                    } else {
                        optionTime.setVisibility(View.GONE);
                    }


                } else {
                    if (!item.getStartTime().equals("null")) {
                        tvTime.setText(item.getStartTime() + "-" + item.getEndTime());
                        optionTime.setVisibility(View.VISIBLE);
                    } else {
                        optionTime.setVisibility(View.GONE);
                    }
                    // Any status other than 0 or 1 takes this expired branch.
                    imStatue.setBackgroundResource(R.drawable.ic_coupon_outdated);
                }
            }


            // The promotion name is shown only when it is neither the literal "null" nor empty.
            // INVISIBLE keeps the title's space in the layout.
            if (!item.getPromtionName().equals("null") && item.getPromtionName().length() > 0) {
                tvHint.setText(item.getPromtionName());
                tvHint.setVisibility(View.VISIBLE);
            } else {
                tvHint.setVisibility(View.INVISIBLE);
            }


            tvDescription.setText(item.getDescription());


        }
    }

    /**
     * Content that is null or shorter than four characters gets size 34, anything longer gets 25;
     * for example "999" is drawn at 34 and "1000" at 25.
     */
    private void applyTextSizeByLength(TextView view, String content) {
        if (content == null || content.length() < 4) {
            view.setTextSize(34);
        } else {
            view.setTextSize(25);
        }
    }

    /**
     * Registers the empty layout when there is no data, and isUseEmpty makes the empty view appear
     * only while the list is empty. A later non-empty load therefore shows rows again.
     */
    private void refreshCouponList() {
        couponAdapter.setNewData(coupons);
        if (couponAdapter.getData().isEmpty()) {
            couponAdapter.setEmptyView(R.layout.platform_widget_empty_view);
        }
        couponAdapter.isUseEmpty(couponAdapter.getData().isEmpty());
        couponAdapter.notifyDataSetChanged();
    }
}
