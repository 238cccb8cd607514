package com.dortemex.android.business.message.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.message_center.adapter.NoticeTypeAdapter;
import cn.dortemex.merchant.message_center.model.NoticeType;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.lib.widget.popup.CommonPopupWindow;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**消息中心
 *
 */
@Route(path = "/message/noticeList")
public class MessageCenterActivity extends BaseV2Activity {

    private TextView tvTitle;
    private TextView tvCount;
    private String code = "0";
    private List<NoticeType> data;
    private NoticeListFragment noticeListFragment;
    private PopupWindow typePopup;
    private TextView tvArrow;
    private NoticeTypeAdapter noticeTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        ViewUtils.inject(this);
        requestHasGuide();
        initViews();
    }

    public void refreshUnReadNum(String keyWords){
        trackTab(keyWords);
    }

    private void trackTab(String keyWords) {
        JSONObject object = new JSONObject();
        object.put("code",code);
        object.put("keywords",keyWords);

        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_message_unread_notice_count), object, false, true,
                new ResponseCallback() {
                    @Override
                    public void success(ApiResponse response) {
                        int count = response.json.optInt("data");
                        tvCount.setText(count>99?"99+":String.valueOf(count));
                        tvCount.setVisibility(count>0?View.VISIBLE:View.GONE);
                    }

                    @Override
                    public void failed(int code, String msg) {
                        showToast(msg);
                    }
                });

    }

    /**
     * 获取公告类型列表
     */
    private void checkGuideIfNeeded(){
        HashMap<String,String> params = new HashMap<>(0);
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(), R.string.get_message_type_list), params, true, false,
                new ResponseCallback() {
                    @Override
                    public void success(ApiResponse response) {
                        data = JSONObject.parseArray(response.getStringValue(),NoticeType.class);
                        if(null != data && data.size() != 0){
                            NoticeType all = new NoticeType();
                            all.setCode("");
                            all.setName("所有公告");
                            data.add(0,all);
                            noticeTypeAdapter.setCurrentPosition(0);
                            noticeTypeAdapter.setNewData(data);
                        }
                    }

                    @Override
                    public void failed(int code, String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * 初始化标题栏
     */
    private void requestHasGuide(){
        View topView = findViewById(R.id.rl_title);
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(view -> onBackClick(view));
        setTitleBarColor(topView, R.color.th_color_white);
    }

    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initViews(){
        tvTitle = findViewById(com.dortemex.android.midlib.lanhu.R.id.tvTitle);
        tvCount = findViewById(R.id.tvCount);
        tvArrow = findViewById(R.id.tvTabArrow);
        Typeface typeface = Typeface.createFromAsset(context.getAssets() , "fonts/iconfont.ttf");
        tvArrow.setTypeface(typeface);
        PagerSlidingTabStrip tabs = findViewById(R.id.tabs);
        ViewPager pager = findViewById(R.id.pager);
        ArrayList<Fragment> fragments = new ArrayList<>();
        String[] titles = {"所有公告"};
        noticeListFragment = new NoticeListFragment();
        fragments.add(noticeListFragment);
        NoticePagerAdapter adapter = new NoticePagerAdapter(this, getSupportFragmentManager(),fragments);
        tvTitle.setOnClickListener(view -> onTitleClick(view));
        tvArrow.setOnClickListener(view -> onArrowClick(view));
        pager.setAdapter(adapter);
        tabs.setTabTexts(titles);
        tabs.setViewPager(pager);
    }

    private void onTitleClick(View view) {
        toggleTypePopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onArrowClick(View view) {
        toggleTypePopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showTypePopup(){
        if(typePopup != null){
            try {
                typePopup.showAsDropDown(tvTitle);
            }catch (Exception e){
                e.printStackTrace();
            }
            typePopup.update();
        }else{
            try {
                createTypePopup();
                typePopup.showAsDropDown(tvTitle);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }


    /**
     * 创建公告类型弹窗
     *
     */
    private void createTypePopup(){
        try{
            View popupView = getLayoutInflater().inflate(R.layout.layout_notice_type,null);
            int popupHeight = (ScreenUtils2.getScreenHeight(this) - ScreenUtils2.statusBarHeight) * 5/10;
            typePopup = new CommonPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupView.findViewById(R.id.root_view).setOnClickListener(view -> onPopupRootClick(view));

            RecyclerView recyclerView = popupView.findViewById(R.id.rv_type);
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = popupHeight;
            recyclerView.setLayoutParams(params);

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            noticeTypeAdapter = new NoticeTypeAdapter(this);
            recyclerView.setAdapter(noticeTypeAdapter);
            noticeTypeAdapter.setOnItemClickListener((adapter, view, position) -> onTypeSelected(adapter, view, position));
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    private void onPopupRootClick(View view) {
        closeTypePopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onTypeSelected(BaseQuickAdapter adapter, View view, int position) {
        int beforePosition = noticeTypeAdapter.getCurrentPosition();
        if(position != beforePosition){
            noticeTypeAdapter.setCurrentPosition(position);
            noticeTypeAdapter.notifyItemChanged(beforePosition);
            noticeTypeAdapter.notifyItemChanged(position);
            code = data.get(position).getCode();
            String name = data.get(position).getName();
            tvTitle.setText(name);
            if (noticeListFragment != null) {
                noticeListFragment.setNoticeTypeAndGet(code);
            }
        }
        closeTypePopup();
    }

    private void toggleTypePopup(){
        if(typePopup != null && typePopup.isShowing()){
            tvArrow.setText(context.getString(R.string.icon_font_arrow_down));
            dismissTypePopup();
        }else{
            tvArrow.setText(context.getString(R.string.icon_font_arrow_up));
            if(null == data || data.size() == 0){
                checkGuideIfNeeded();
            }
            showTypePopup();
        }
    }

    private void closeTypePopup(){
        dismissTypePopup();
        tvArrow.setText(context.getString(R.string.icon_font_arrow_down));
    }

    private void dismissTypePopup(){
        if(typePopup != null && typePopup.isShowing()){
            typePopup.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissTypePopup();
        super.onDestroy();
    }
}
