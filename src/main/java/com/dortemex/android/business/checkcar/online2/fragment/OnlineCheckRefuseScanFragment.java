/*
 * A screen where a customer confirms refusing an online check by scanning a QR code with WeChat.
 * When lazily loaded it requests a QR code for checkId and shows it, and tapping the tips area
 * requests it again. The confirm button asks the server whether the customer has confirmed, and
 * closes the activity if so or shows the server's message if not. A failed QR request switches the
 * screen into an error state with the confirm button greyed out and disabled, and a later success
 * reverses each of those changes.
 */
package com.dortemex.android.business.checkcar.online2.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online.model.CheckCarHasRefusedModel;
import com.dortemex.android.business.checkcar.threecheck.model.CheckCarQrCodeModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.HashMap;
import java.util.Map;

public class OnlineCheckRefuseScanFragment extends BaseFragment2 {

    /**
     * Read from the "checkId" argument in onCreate and sent with both requests.
     */
    private String checkId;
    private ImageView photoView, warningView, refreshView;
    private LinearLayout tipsLayout;
    private QMUIRoundButton confirmButton;
    private TextView resultText, tipsText;

    /**
     * Cached so recreating the fragment's view reuses the same views and listeners instead of
     * inflating again.
     */
    View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_online_check_refuse_scan, null);
            photoView = rootView.findViewById(R.id.iv_photo);
            warningView = rootView.findViewById(R.id.iv_waning);
            confirmButton = rootView.findViewById(R.id.btn_confirm);
            resultText = rootView.findViewById(R.id.tv_result);
            tipsLayout = rootView.findViewById(R.id.ll_tips);
            refreshView = rootView.findViewById(R.id.iv_refresh);
            tipsText = rootView.findViewById(R.id.tv_tips);
            // Tapping the tips area is the retry path after the "refresh manually" failure
            // message.
            tipsLayout.setOnClickListener(v -> {
                // 获取二维码
                loadQrCode();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Records the analytics click first, then queries whether the customer has confirmed.
            confirmButton.setOnClickListener(v -> {
                // 埋点
                SensorBuryData.trackClickElement("scanCode_confirm_click", "/onlineCheckV2/refuse", "上检客户拒绝 - 扫码验证 - 确认", "clickElement");
                // 客户确认
                checkCustomerConfirm();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must carry checkId; it is read here, before any request can be made.
        checkId = getArguments().getString("checkId");
    }

    /**
     * 获取二维码
     */
    private void loadQrCode() {
        // The URL is the shop gateway host plus a path from string resources; sceneType REJECT
        // marks this QR code as a refusal confirmation.
        String url = AppConfig.getShopGateWayHost() + getString(R.string.business_check_car_aggregation_confirm_qr_code);
        Map<String, Object> params = new HashMap<>();
        params.put("checkId", checkId);
        params.put("checkType", "ONLINE_CHECK");
        params.put("sceneType", "REJECT");
        THHttpPlatFormRequest.builder(getActivity(), url)
                .response(new THHttpPlatFormResponse<CheckCarQrCodeModel>() {
                    @Override
                    public void failed(int code, String message, String refer) {
                        // Error state: shows the refresh icon and warning image, hides the QR
                        // image, and greys out and disables confirm so nothing is submitted
                        // without a code.
                        refreshView.setVisibility(View.VISIBLE);
                        tipsText.setText("获取失败，请手动刷新");
                        photoView.setImageResource(R.drawable.business_checkcar_icon_warning);
                        warningView.setVisibility(View.VISIBLE);
                        photoView.setVisibility(View.GONE);
                        setButtonColor(confirmButton, R.color.color_DADCE0);
                        confirmButton.setEnabled(false);
                        showToast(message);
                    }

                    @Override
                    public void success(CheckCarQrCodeModel result) {
                        // Undoes each change of the failure path; the image is loaded only for a
                        // non-empty URL, otherwise the photo view shows whatever it last held.
                        setButtonColor(confirmButton, R.color.th_lanhu_head_colors);
                        refreshView.setVisibility(View.GONE);
                        tipsText.setText("客户使用微信扫码确认即可");
                        confirmButton.setEnabled(true);
                        String qrCodeUrl = result.getUrl();
                        photoView.setVisibility(View.VISIBLE);
                        warningView.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(qrCodeUrl)) {
                            ImageLoaderUtils.INSTANCE.displayIcon(photoView, qrCodeUrl);
                        }
                    }
                })
                .build().get(params);
    }

    private void checkCustomerConfirm() {
        // Same check id and type as the QR request, but with no scene type.
        String url = AppConfig.getShopGateWayHost() + getString(R.string.business_check_car_aggregation_customer_have_confirm);
        Map<String, Object> params = new HashMap<>();
        params.put("checkId", checkId);
        params.put("checkType", "ONLINE_CHECK");
        THHttpPlatFormRequest.builder(getActivity(), url)
                .response(new THHttpPlatFormResponse<CheckCarHasRefusedModel>() {
                    @Override
                    public void failed(int code, String message, String refer) {
                        showToast(message);
                    }

                    @Override
                    public void success(CheckCarHasRefusedModel result) {
                        // A null result is ignored without feedback.
                        if (result != null) {
                            // 已确认 toast 并关闭页面
                            if (result.isHasRefused()) {
                                showToast("客户已确认");
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            } else { // 未确认
                                // Otherwise the server's message is shown and the user can press
                                // confirm again later.
                                resultText.setText(result.getMessage());
                            }

                        }
                    }
                })
                .build().get(params);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        loadQrCode();
    }

    /**
     * 设置按钮颜色
     *
     * @param button 按钮
     * @param colorId 颜色
     */
    private void setButtonColor(QMUIRoundButton button, int colorId) {
        // Assumes the button's background is a QMUIRoundButtonDrawable; fill and a 1-pixel stroke
        // get the same color so the button looks solid.
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) button.getBackground();
        background.setBgData(ContextHolder.getContext().getResources().getColorStateList(colorId));
        background.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(colorId));
    }
}
