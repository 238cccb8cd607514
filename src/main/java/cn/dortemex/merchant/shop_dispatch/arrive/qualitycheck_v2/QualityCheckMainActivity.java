/*
 * Runs the quality-check checklist for one order identified by the receiveId extra. onCreate loads
 * the check configuration from the shop dispatch host, then binds the car and customer details and
 * hands the item list to QualityCheckMainAdapter. updateProgress counts answered and unqualified
 * items and enables the next button only when every item is answered. That button builds a
 * ThirdCheckCommitModel and opens QualityCheckSignConfirmActivity with the counts. A successful
 * ResultEvent from EventBus recounts progress and a failed one closes the screen; registration
 * spans onCreate to onDestroy.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.adapter.QualityCheckMainAdapter;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.model.ThirdCheckCommitModel;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.model.ThirdCheckConfigModel;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.model.ThirdCheckResultData;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.event.ResultEvent;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.util.HostUtils;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.midlib.lanhu.widget.HidePhoneView;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpaceItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QualityCheckMainActivity extends BaseV2Activity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private TextView tipView,vehicleView,salesNameView,plateView,distanceView,titleView;
    private ImageView brandImage;
    private HidePhoneView phoneView;
    private Button nextButton;

    private QualityCheckMainAdapter adapter;
    /**
     * Set by each successful config load and null until then; onClick checks it before building a
     * submission.
     */
    private ThirdCheckConfigModel checkData;
    private String receiveId;
    /**
     * totalCount is the number of answered items and unqualifiedCount the number answered with 0.
     * updateProgress rebuilds both from scratch.
     */
    private int totalCount,unqualifiedCount;
    private ThirdCheckCommitModel commitModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quality_check_v2_main_activity);
        readReceiveId();
        initTitleBar();
        initViews();
        loadCheckConfig();
        // Registered after the first load starts and unregistered in onDestroy, so ResultEvents
        // arrive for the activity's whole lifetime.
        EventBus.getDefault().register(this);
    }

    private void initTitleBar(){
        View titleContainer = findViewById(R.id.view_title_bar_ref);
        TitleBarHolder holder = new TitleBarHolder(titleContainer);
        holder.e.setText("质检");
        holder.d.setVisibility(View.VISIBLE);
        // Holder fields are used as the class defines them: e gets the title text, and d is shown
        // and wired to the back handler.
        holder.d.setOnClickListener(v->onTitleBackClick(v));


        StatusBarUtils.setTitleBarColor(this, holder.l, R.color.th_color_white, true);
    }

    private void onTitleBackClick(View v){
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * 读取接单ID
     * */
    private void readReceiveId(){
        receiveId=getIntent().getStringExtra("receiveId");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadCheckConfig();
    }

    private void initViews(){
        recyclerView=findViewById(R.id.recyclerView);
        tipView=findViewById(R.id.tv_text);
        brandImage=findViewById(R.id.iv_car);
        vehicleView=findViewById(R.id.tv_vehicle);
        salesNameView=findViewById(R.id.tv_sales_name);
        phoneView=findViewById(R.id.phoneCallLayout);
        plateView=findViewById(R.id.tv_carPlate);
        distanceView=findViewById(R.id.tv_distance);
        titleView=findViewById(R.id.tv_title);
        nextButton=findViewById(R.id.btn_next);
        mEmptyView = findViewById(R.id.empty_view);
        tipView.setText("请务必对维修/拆装过的零部件及关联附件进行质量检测");
        adapter=new QualityCheckMainAdapter();
        recyclerView.addItemDecoration(new SpaceItemDecoration(5.0F, Decoration.BOTTOM));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        nextButton.setOnClickListener(this);

    }

    /**
     * 展示车辆信息
     * */
    private void bindCarInfo(){
        ImageLoaderUtils.INSTANCE.displayIcon(brandImage,checkData.getCarInfo().getBrandUrl());
        phoneView.setPhoneNo(checkData.getUserInfo().getUserTel());
        phoneView.setCusUserId("");
        phoneView.setPageName("质检");
        vehicleView.setText(checkData.getCarInfo().getVehicle());
        salesNameView.setText(checkData.getCarInfo().getSalesName());
        plateView.setText(checkData.getCarInfo().getCarPlate());
        distanceView.setText("行驶公里 "+checkData.getCarInfo().getDistance());
    }

    /**
     * 获取质检配置项
     * */
    private void loadCheckConfig(){
        // The loading view is shown before the request and cleared on success. On failure it is
        // replaced by an error view whose retry button repeats this same request.
        showLoadingView();
        JSONObject postData = new JSONObject();
        postData.put("RecId",receiveId);
        doPostJsonRequest(getApi(HostUtils.getShopDispatchHost(), R.string.API_ThirdCheckConfigAsync), "postData", postData, false, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                finishLoadView();
                // The response's "data" field is parsed into ThirdCheckConfigModel with fastjson.
                checkData=JSONObject.parseObject(response.json.optString("data"),ThirdCheckConfigModel.class);
                // Nothing is bound when the data or its car info is missing. Progress and the list
                // are left untouched when the config list is null or empty, so the next button
                // keeps its layout state.
                if(checkData!=null&&checkData.getCarInfo()!=null){
                    bindCarInfo();
                    if(checkData.getThirdCheckConfig()!=null&&checkData.getThirdCheckConfig().size()>0){
                        updateProgress();
                        adapter.setNewData(checkData.getThirdCheckConfig());
                    }
                }
            }


            @Override
            public void failed(int code, String error) {
                failedLoadView("获取配置项失败", error, "点击重试", v -> onRetryClick(v));
            }

            private void onRetryClick(View v) {
                loadCheckConfig();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
    }


    /**刷新质检项进度*/
    private void updateProgress() {
        // Counters are reset first because this runs again after each ResultEvent and each reload.
        totalCount=0;
        unqualifiedCount=0;
        // An item with isQualified -1 is not counted as answered; any other value counts, and 0
        // also counts as unqualified. For example, values 1, 0, -1 give totalCount 2 and
        // unqualifiedCount 1 out of 3, so the button stays grey and unclickable.
        for (int i = 0; i < checkData.getThirdCheckConfig().size(); i++) {
            if (checkData.getThirdCheckConfig().get(i).getIsQualified()!=-1){
                totalCount++;
            }
            if (checkData.getThirdCheckConfig().get(i).getIsQualified()==0){
                unqualifiedCount++;
            }
        }
        // A separate title string is used while no item is answered. Both strings take the
        // answered count and the list size as arguments and are rendered as HTML.
        if (totalCount == 0) {
            titleView.setText(Html.fromHtml(getString(R.string.quality_check_project_title_0,
                    String.valueOf(totalCount), String.valueOf(checkData.getThirdCheckConfig().size()))));
        } else {
            titleView.setText(Html.fromHtml(getString(R.string.quality_check_project_title,
                    String.valueOf(totalCount), String.valueOf(checkData.getThirdCheckConfig().size()))));
        }
        // Only a fully answered list makes the button blue and clickable.
        if (totalCount == checkData.getThirdCheckConfig().size()){
            nextButton.setBackgroundResource(R.drawable.rectangle_1b88ee_button_bg);
            nextButton.setClickable(true);
        } else {
            nextButton.setBackgroundResource(R.drawable.rectangle_dadce0_button_bg);
            nextButton.setClickable(false);
        }
    }



    /**
     * 组建提交结构
     * */
    private void buildCommitModel(){
        // A fresh model is built on each click, so earlier submissions are not carried over. In
        // list order, each config item adds its PKID as the property id and its isQualified value
        // as the numeric value.
        commitModel=new ThirdCheckCommitModel();
        commitModel.setRecId(receiveId);
        for (int i = 0; i < checkData.getThirdCheckConfig().size(); i++) {
            ThirdCheckResultData singleItem=new ThirdCheckResultData();
            singleItem.setProperTyId(checkData.getThirdCheckConfig().get(i).getPKID());
            singleItem.setNumericValue(checkData.getThirdCheckConfig().get(i).getIsQualified());
            commitModel.getCheckResult().add(singleItem);
        }
    }


    @Override
    public void onClick(View view) {
        int id=view.getId();
        // Clicks on the next button do nothing until a configuration with an item list has loaded.
        if (id == R.id.btn_next && checkData != null && checkData.getThirdCheckConfig() != null) {
            /**进入质检检测订结果确单*/
            buildCommitModel();
            Intent intent=new Intent(this,QualityCheckSignConfirmActivity.class);
            intent.putExtra("countUnqualified",unqualifiedCount);
            intent.putExtra("totalCount",totalCount);
            // The commit model travels as an Intent extra, so ThirdCheckCommitModel must be
            // Serializable or Parcelable.
            intent.putExtra("commitData", commitModel);
            startActivity(intent);
            UiHelper.openTransparent(this);

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }



    @Subscribe
    public void onCheckEvent(ResultEvent event){
        // A successful event recounts progress from the current checkData items, and a failed one
        // closes this screen.
        if(event.isSuccess()){
            updateProgress();
        }else {
            finish();
        }
    }



    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
