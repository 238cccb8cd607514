/*
 * Shows the auction offers for one detection order: a header with car type, owner, car number,
 * phone, status and image, and below it the list of offer records. onCreate first binds the list
 * to an empty offerList so the empty placeholder appears. It then posts the shop id and the
 * DetectOrderId extra. The response's "data" object fills the header, and its "recordList"
 * replaces offerList, which showOfferList pushes into the adapter again.
 */
package cn.dortemex.merchant.order.secondcar;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.SecondCarOfferListModel;
import cn.dortemex.merchant.order.secondcar.adapter.OfferListAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.util.ApiUrlUtil;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;

import java.util.ArrayList;
import java.util.List;

public class SecondCarOfferListActivity extends BaseV2Activity {

    @ViewInject(com.dortemex.mpos.R.id.view_title_bar_ref)
    private View titleBarView;
    @ViewInject(R.id.rv_offer_list)
    private RecyclerView rvOfferList;
    @ViewInject(R.id.tv_car_type_header)
    private TextView tvCarTypeHeader;

    @ViewInject(R.id.tv_cartype)
    private TextView tvCarType;

    @ViewInject(R.id.iv_car_logo)
    private ImageView ivCarLogo;

    @ViewInject(R.id.tv_status)
    private TextView tvStatus;

    @ViewInject(R.id.tv_car_owner)
    private TextView tvCarOwner;

    @ViewInject(R.id.tv_car_num)
    private TextView tvCarNumber;

    @ViewInject(R.id.tv_car_owner_phone)
    private TextView tvCarOwnerPhone;




    private OfferListAdapter offerListAdapter;
    /**
     * Starts empty so the first showOfferList call, made before any response, has a list to bind
     * and shows the empty view.
     */
    private List<SecondCarOfferListModel> offerList=new ArrayList<SecondCarOfferListModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_car_offer_list);
        ViewUtils.inject(this);
        initTitleBar();
        setupRecyclerView();
        loadOfferDetail();

    }

    /***
     * description: 设置列表
     ***/
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvOfferList.setLayoutManager(layoutManager);
        offerListAdapter = new OfferListAdapter();
        // The adapter is bound to the RecyclerView before showOfferList runs, because setEmptyView
        // with a layout id inflates that layout against the bound RecyclerView.
        offerListAdapter.bindToRecyclerView(rvOfferList);
        rvOfferList.setAdapter(offerListAdapter);
        showOfferList();
    }

    /***
     * description: 显示报价列表
     ***/
    private void showOfferList(){
        offerListAdapter.setNewData(offerList);
        // The empty view is set only while there is no data, and isUseEmpty turns it on or off on
        // every call. After records arrive it stays assigned but hidden.
        if (offerListAdapter.getData().isEmpty()) {
            offerListAdapter.setEmptyView(R.layout.layout_empty_view);
        }
        offerListAdapter.isUseEmpty(offerListAdapter.getData().isEmpty());
        offerListAdapter.notifyDataSetChanged();
    }

    /***
     * description: 设置标题栏
     ***/
    private void initTitleBar() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(titleBarView);
        titleBarHolder.tvTitle.setText("报价");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        StatusBarUtils.setTitleBarColor(this, titleBarHolder.titleBarLayout, R.color.th_color_white, true);
    }


    /***
     * description: 加载报价详情
     ***/
    private void loadOfferDetail(){
        JSONObject params = new JSONObject();
        params.put("shopId", CurrentLoginInfo.getInstance().getShopId());
        // Read as an int that defaults to 0 when the extra is absent, then sent as a string.
        params.put("DetectOrderId", getIntent().getIntExtra("DetectOrderId", 0) + "");
        doPostJsonRequest(getApi(ApiUrlUtil.getSecondCarBaseUrl(),R.string.API_GetAuctionList) , null, params, true, false, true, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                org.json.JSONObject carBaseInfo = response.json.optJSONObject("data");
                // Without a "data" object, the header and the list keep what they showed before.
                if (carBaseInfo == null){
                    return;
                }
                String carType = carBaseInfo.optString("carType");
                // org.json's optString returns the text "null" for a JSON null, so that text is
                // filtered out here; a missing key gives an empty string, which is still set.
                if (!"null".equals(carType)) {
                    tvCarTypeHeader.setText(carType);
                }

                String carOwner = carBaseInfo.optString("carOwner");
                if (!"null".equals(carOwner)) {
                    tvCarOwner.setText(carBaseInfo.optString("carOwner"));

                }
                String carNumber = carBaseInfo.optString("carNumber");
                if (!"null".equals(carNumber)) {
                    tvCarNumber.setText(carBaseInfo.optString("carNumber"));

                }
                String phone = carBaseInfo.optString("phone");
                if (!"null".equals(phone)) {
                    tvCarOwnerPhone.setText(carBaseInfo.optString("phone"));
                }

                // optInt gives 0 when the key is missing, so a response without a status shows the
                // first label. Values other than 0, 1 and 2 leave the status view as the layout
                // defines it.
                int status = carBaseInfo.optInt("status");
                switch (status) {
                    case 0:
                        tvStatus.setText("未开始");
                        tvStatus.setBackgroundColor(Color.parseColor("#5aa9ed"));
                        break;
                    case 1:
                        tvStatus.setText("进行中");
                        tvStatus.setBackgroundColor(Color.parseColor("#8bc34a"));
                        break;
                    case 2:
                        tvStatus.setText("已结束");
                        tvStatus.setBackgroundColor(Color.parseColor("#bdc3c7"));
                        break;
                }

                String carImg = carBaseInfo.optString("imgUrl");
                // The image is loaded only for a non-empty URL that is not the text "null";
                // otherwise the view keeps its layout default.
                if (!TextUtils.isEmpty(carImg) && !carImg.equals("null")) {
                    ImageLoaderUtils.INSTANCE.displayIcon(ivCarLogo, carImg);
                }

                //报价列表
                offerList=JSON.parseArray(carBaseInfo.optString("recordList"), SecondCarOfferListModel.class);
                showOfferList();

            }

            @Override
            public void failed(int flag, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }
}
