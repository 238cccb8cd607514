/*
 * Shows a technician's personal center: avatar, name, answer counts and the brands they are good
 * at, fetched from the tech info API on lazy load. onCreateView inflates the layout and initView
 * binds five click targets to onClick, which opens the answer list in mode 0 or 1, or the brand
 * picker. The parsed model is kept in personalInfo so that the picker can be seeded with the
 * current brands and user id. A picker result with request code 1 updates both that model and the
 * brand text. loadPersonalInfo writes to views in its callback, so it relies on initView having
 * run first.
 */
package com.dortemex.android.business.employee.carownerforhelpV2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.carownerforhelpV2.CarHelpAnswerActivity;
import com.dortemex.android.business.employee.carownerforhelpV2.CarHelpUserSelGoodAtBrandActivity;
import com.dortemex.android.business.employee.carownerforhelpV2.model.CarBrandSimpleModel;
import com.dortemex.android.business.employee.carownerforhelpV2.model.CarHelpPersonalInfoModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.widget.CircleImageView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 技师的个人中心 Fragment
 */
public class CarHelpPersonalCenterFragment extends BaseFragment2 implements View.OnClickListener {

    private CircleImageView avatarImage;
    private TextView nameText;
    private TextView myAnswersNumText;
    private TextView bestAnswersNumText;
    private TextView goodAtBrandsText;
    private View myAnswerView;
    private View bestAnswersView;
    private View addGoodAtBrandView;
    private View listMyAnswerView;
    private View listBestAnswerView;
    /**
     * Last parsed tech info, or null until a request succeeds with a parsable body.
     */
    private CarHelpPersonalInfoModel personalInfo;

    private void bindListener() {
        myAnswerView.setOnClickListener(this);
        bestAnswersView.setOnClickListener(this);
        addGoodAtBrandView.setOnClickListener(this);
        listMyAnswerView.setOnClickListener(this);
        listBestAnswerView.setOnClickListener(this);
    }

    /**
     * GET of the tech info with no parameters; on success the model is stored and rendered, and on
     * failure nothing happens, so the layout's default texts stay.
     */
    private void loadPersonalInfo() {
        THHttpPlatFormRequest.builder(getActivity(),
                getApi(UrlConfig.getNewCarHelpHost(), R.string.API_Tech_Info)).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String response) {
                // fastjson returns null for a null or empty body; renderPersonalInfo skips
                // rendering in that case.
                personalInfo = JSON.parseObject(response, CarHelpPersonalInfoModel.class);
                renderPersonalInfo(personalInfo);
            }

            @Override
            public void failed(int code, String message, String stackTrace) {
            }
        }).build().get();
    }

    /**
     * 已经擅长品牌列表
     */
    private void openGoodAtBrandSelect() {
        Intent intent = new Intent(getActivity(), CarHelpUserSelGoodAtBrandActivity.class);
        // If info has not loaded, the picker opens with no preselected brands and no user id.
        if (personalInfo != null) {
            intent.putExtra("data", (Serializable) personalInfo.getTechGoodBrands());
            intent.putExtra("techUserId", personalInfo.getUserId());
        }
        // Request code 1 is what onActivityResult checks to take the chosen brands back.
        startActivityForResult(intent, 1);
        UiHelper.openTransparent(getActivity());
    }

    /**
     * Joins the brand names with "、" and drops the trailing separator; for example [A, B] builds
     * "A、B、" and shows "A、B", while a null or empty list shows empty text.
     */
    private void showGoodAtBrands(List<CarBrandSimpleModel> brands) {
        StringBuilder stringBuilder = new StringBuilder();
        if (brands != null) {
            for (int i = 0; i < brands.size(); i++) {
                CarBrandSimpleModel model = brands.get(i);
                stringBuilder.append(model.getName() + "、");
            }
        }
        String name = stringBuilder.toString();
        goodAtBrandsText.setText("");
        // Every name adds exactly one separator character at the end, so removing the last
        // character removes only that separator.
        if (name.length() > 0) {
            goodAtBrandsText.setText(name.substring(0, name.length() - 1));
        } else {
            goodAtBrandsText.setText(name);
        }
    }

    /**
     * showType is 0 for the user's own answers and 1 for best answers, matching the branches in
     * onClick.
     */
    private void openAnswerList(int showType) {
        Intent intent = new Intent(getActivity(), CarHelpAnswerActivity.class);
        intent.putExtra("showType", showType);
        startActivity(intent);
        openTransparent();
    }

    /**
     * Must run before any render, since renderPersonalInfo and showGoodAtBrands dereference these
     * view fields without null checks.
     */
    private void initView(View view) {
        avatarImage = view.findViewById(R.id.image_header);
        nameText = view.findViewById(R.id.tv_name);
        myAnswersNumText = view.findViewById(R.id.tv_my_answers_num);
        bestAnswersNumText = view.findViewById(R.id.tv_best_answers_num);
        goodAtBrandsText = view.findViewById(R.id.tv_good_at_brands);
        myAnswerView = view.findViewById(R.id.ll_my_answer);
        bestAnswersView = view.findViewById(R.id.ll_best_answers);
        addGoodAtBrandView = view.findViewById(R.id.ll_add_good_at_brand);
        listMyAnswerView = view.findViewById(R.id.tv_list_my_answer);
        listBestAnswerView = view.findViewById(R.id.tv_list_best_answer);
        bindListener();
    }

    /**
     * 信息展示
     */
    private void renderPersonalInfo(CarHelpPersonalInfoModel info) {
        if (info != null) {
            ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(avatarImage, info.getAvatar(), R.drawable.car_help_default_portrait);
            nameText.setText(info.getName());
            // Counts fall back to "0" when the server omits them.
            myAnswersNumText.setText(info.getReplyCount() != null ? info.getReplyCount() : "0");
            bestAnswersNumText.setText(info.getBestAnswerCount() != null ? info.getBestAnswerCount() : "0");
            showGoodAtBrands(info.getTechGoodBrands());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored, so the current brands stay on screen.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // The "data" extra may be absent; a null list is displayed as empty text by
                // showGoodAtBrands.
                List<CarBrandSimpleModel> list = (List) data.getSerializableExtra("data");
                if (personalInfo != null) {
                    // Keeping the cached model in sync means reopening the picker preselects the
                    // new choice without refetching.
                    personalInfo.setTechGoodBrands(list);
                }
                showGoodAtBrands(list);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each answer list has two triggers, the whole block and its text link, and both open the
        // same mode.
        int id = v.getId();
        if (id == R.id.ll_add_good_at_brand) {
            openGoodAtBrandSelect();
        } else if (id == R.id.ll_my_answer || id == R.id.tv_list_my_answer) {
            openAnswerList(0);
        } else if (id == R.id.ll_best_answers || id == R.id.tv_list_best_answer) {
            openAnswerList(1);
        }
        // The click is reported to analytics for every id, including ones that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_* attributes are not resolved against
        // the container.
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_car_help_personal_center, null);
        initView(customView);
        return customView;
    }

    @Override
    public void onLazyLoad() {
        // Info is fetched here rather than in onCreateView, so the network call waits for the
        // lazy-load trigger.
        loadPersonalInfo();
    }

}
