/*
 * Shows one vehicle as a vertical card made of a logo image, a brand line with an optional
 * selected badge and certified icon, an optional extra-info line, a flow-laid list of four detail
 * chips and an edit button. Every public setter returns the card so calls can be chained. Most
 * setters first check the view they write to, logging and returning early if it is null. The
 * constructors inflate the layout and look up the views once, and after that the setters can be
 * called in any order. The plate and VIN chips embed tappable copy spans that put the raw value on
 * the clipboard and show a success toast.
 */
package com.dortemex.android.business.welcome.widget.carinfocard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.widget.carinfocard.adapter.WelcomeCarInfoCardAdapter;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.button.THTextButton;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManagerV2;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import app.text.span.ColorTextSpan;
import span.RoundedBackgroundSpan;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

/**
 * 车辆信息卡片
 */
public class WelcomeCarInfoCard extends LinearLayout {
    /**
     * These views are looked up in initViews after inflation, and the setters guard against any
     * lookup having returned null.
     */
    private ImageView carPicView;
    private THTextView carBrandView;
    private THTextView otherInfoView;
    private RecyclerView detailRecyclerView;
    /**
     * Holds the four detail chips that setCarDetail builds.
     */
    private WelcomeCarInfoCardAdapter detailAdapter;
    private THTextButton editButton;
    /**
     * The edit button's lambda reads this field at click time, so a listener set after
     * construction is still used; while it is null, clicks are only tracked.
     */
    private OnClickListener editClickListener;

    public WelcomeCarInfoCard(Context context) {
        this(context, null);
    }

    public WelcomeCarInfoCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so inflation happens exactly once whichever
     * constructor is used.
     */
    public WelcomeCarInfoCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 车品牌（车系列）.不超过15个字符。
     */
    public WelcomeCarInfoCard setCarBrand(String carBrand) {
        // Plain brand, with no selected badge and no certified icon.
        return setCarBrandWithInlineElements(carBrand, false, false);
    }

    /**
     * 设置车辆Logo图
     */
    public WelcomeCarInfoCard setCarBrandPicture(String picUrl) {
        if (ObjectUtil.checkNull(carPicView)) {
            Logger2.e("WelcomeCarInfoCard: setCarBrand: mIvCarPic is null!");
            return this;
        }

        ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(carPicView, picUrl, R.drawable.uikit_placeholder_car);
        return this;
    }

    /**
     * 设置车辆品牌名称，可添加认证标识
     *
     * @param carBrand 车型名称
     * @param certified 是否认证
     */
    public WelcomeCarInfoCard setCarBrandWithCertified(String carBrand, boolean certified) {
        return setCarBrandWithInlineElements(carBrand, false, certified);
    }

    /**
     * 设置车辆品牌名称，可选中此车，可添加认证标识
     *
     * @param carBrand 车型名称
     * @param certified 是否认证
     */
    public WelcomeCarInfoCard setCarBrandWithInlineElements(String carBrand, boolean selected, boolean certified) {
        if (ObjectUtil.checkNull(carBrandView)) {
            Logger2.e("WelcomeCarInfoCard: setCarBrandWithInlineElements: mTvCarBrand is null!");
            return this;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // A brand that ObjectUtil.checkNull flags is replaced by the no-brand string, so the brand
        // line never shows the raw null value.
        ssb.append(ObjectUtil.checkNull(carBrand) ? getContext().getResources().getString(R.string.business_welcome_car_info_card_no_brand) : carBrand);
        if (selected) {
            ssb.append(" ");
            String str = getContext().getString(R.string.business_welcome_car_info_card_selected_car);
            ssb.append(str);
            // The rounded badge covers exactly the label just appended and not the space before
            // it. For brand "Audi A4" (7 chars) plus a space and a 4-char label, the length is 12
            // and the span covers 8 to 12.
            ssb.setSpan(
                    new RoundedBackgroundSpan(getResources().getColor(R.color.green600), 12,
                            getResources().getColor(R.color.green500), 0.5f,
                            getResources().getColor(R.color.green50), 2f, Typeface.DEFAULT_BOLD),
                    ssb.length() - str.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (certified) {
            ssb.append(" ");
            // A null drawable skips the icon, leaving only the trailing space that was appended
            // above.
            Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.business_welcome_icon_car_certified);
            if (d != null) {
                d.setBounds(0, 0, DensityUtils2.dp2px(56), DensityUtils2.dp2px(16));
                int start = ssb.length();
                // This single placeholder character exists only to carry the ImageSpan, which
                // draws the 56x16 dp certified badge in its place, aligned to the baseline.
                ssb.append("■");
                ssb.setSpan(
                        new ImageSpan(d, ImageSpan.ALIGN_BASELINE),
                        start, start + 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );
            }
        }
        carBrandView.setText(ssb);
        return this;
    }

    /**
     * 车辆信息，车牌号、里程、轮胎规格、车架号
     *
     * @param plateTitle 车牌号码标题
     * @param plateNo 车牌号码
     * @param mileage 里程
     * @param tyreSize 轮胎规格，长度不超过20个字符
     * @param vin 车架号
     */
    public WelcomeCarInfoCard setCarDetail(String plateTitle, String plateNo, String mileage, String tyreSize, String vin) {

        // The list order sets the chip order: plate, mileage, tyre size, VIN. The first three
        // builders end with a gray " |" separator and the VIN one does not.
        List<CharSequence> charSequenceList = new ArrayList<>();
        charSequenceList.add(buildPlateText(plateTitle, plateNo));
        charSequenceList.add(buildMileageText(mileage));
        charSequenceList.add(buildTyreSizeText(tyreSize));
        charSequenceList.add(buildVinText(vin));

        // setNewData replaces any chips already shown instead of appending to them.
        if (detailAdapter != null) {
            detailAdapter.setNewData(charSequenceList);
        }
        return this;
    }

    /**
     * 设置车辆其他信息，比如：马自达6，2013.05
     * 不设置不显示
     *
     * @param otherInfo 其他信息内容
     */
    public WelcomeCarInfoCard setCarOtherInfo(String otherInfo) {

        if (ObjectUtil.checkNull(otherInfoView)) {
            Logger2.e("WelcomeCarInfoCard: setCarOtherInfo: mTvCarOtherInfo is null!");
            return this;
        }
        boolean isEmpty = ObjectUtil.checkNull(otherInfo);
        // GONE removes the line from the layout, so an empty value leaves no blank gap.
        otherInfoView.setVisibility(isEmpty ? GONE : VISIBLE);
        otherInfoView.setText(otherInfo);
        return this;
    }

    /**
     * 设置编辑按钮点击事件
     */
    public WelcomeCarInfoCard setEditClickListener(OnClickListener editClickListener) {
        this.editClickListener = editClickListener;
        return this;
    }

    /**
     * 设置是否展示编辑按钮
     */
    public WelcomeCarInfoCard setShowCarEditBtn(boolean visible) {

        if (ObjectUtil.checkNull(editButton)) {
            Logger2.e("WelcomeCarInfoCard: setShowCarEditBtn: mTbEdit is null!");
            return this;
        }
        editButton.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * Copies str to the system clipboard as plain text, then shows copyTip as a success toast if
     * one is given. Any exception is printed and reported to the usability tracker when that
     * service is registered.
     */
    private void copyText(String str, String copyTip) {
        if (ObjectUtil.checkNull(str)) {
            Logger2.i(getClass().getName() + ": copy: copyText is null!");
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", str);
            // When getSystemService returns null, nothing is copied, but the toast is still shown.
            if (clipboard != null) {
                clipboard.setPrimaryClip(clipData);
            }
            if (ObjectUtil.checkNotNull(copyTip)) {
                THToast.getInstance().showSuccessIconTHToast(getContext(), copyTip);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    // 构建车牌文本内容
    private CharSequence buildPlateText(String plateTitle, String copyText) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The title and its trailing space are colored gray400.
        if (ObjectUtil.checkNotNull(plateTitle)) {
            int start = ssb.length();
            ssb.append(plateTitle).append(" ");
            int end = ssb.length();
            ssb.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.gray400)),
                    start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
        }

        // copyEmpty is true when a plate number is present (checkNotNull), and then the plate
        // itself is shown; otherwise the no-plate string is used.
        boolean copyEmpty = ObjectUtil.checkNotNull(copyText);
        ssb.append(copyEmpty ? copyText : getResources().getString(R.string.business_welcome_car_info_card_no_plate)).append(" ");

        // With no plate, everything built so far is grayed out, title included, and no copy link
        // is added.
        if (!copyEmpty) {
            ssb.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.gray400)),
                    0, ssb.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
        }

        if (ObjectUtil.checkNotNull(copyText)) {
            ssb.append("复制").append(" ");
            ClickableSpan innerClickableSpan = new ClickableSpan() {
                @Override
                @SensorsDataInstrumented
                public void onClick(@NonNull View widget) {
                    copyText(copyText, "车牌号码已复制");
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setTypeface(Typeface.DEFAULT_BOLD);
                    ds.setColor(getResources().getColor(R.color.blue500));
                    ds.setUnderlineText(false);
                }
            };
            // The last four characters are the space after the plate, the two copy characters and
            // the trailing space. For title "No." and plate "A12345" the builder is 14 long, so
            // these spans cover 10 to 14.
            ssb.setSpan(new AbsoluteSizeSpan(DensityUtils2.sp2px(12)), ssb.length() - 4, ssb.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ColorTextSpan(getResources().getColor(R.color.blue500), true), ssb.length() - 4, ssb.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(innerClickableSpan, ssb.length() - 4, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Only the final bar character gets gray300; the space before it keeps the surrounding
        // color.
        ssb.append(" |");
        ssb.setSpan(
                new ForegroundColorSpan(getResources().getColor(com.dortemex.android.lib.uikit.R.color.gray300)),
                ssb.length() - 1, ssb.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        return ssb;
    }

    // 构建里程文本内容
    private CharSequence buildMileageText(String mileage) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // mileageEmpty is true when a mileage value is present. With no value, the no-mileage
        // string is shown and grayed together with its trailing space.
        boolean mileageEmpty = ObjectUtil.checkNotNull(mileage);
        ssb.append(!mileageEmpty ? getResources().getString(R.string.business_welcome_car_info_card_no_mileage) : mileage).append(" ");
        if (!mileageEmpty) {
            ssb.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.gray400)),
                    0, ssb.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
        }
        // This is the same two-character separator as the plate chip, so each chip ends as "value
        // |".
        ssb.append(" |");
        ssb.setSpan(
                new ForegroundColorSpan(getResources().getColor(com.dortemex.android.lib.uikit.R.color.gray300)),
                ssb.length() - 1, ssb.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        return ssb;
    }

    // 构建轮胎尺寸文本内容
    private CharSequence buildTyreSizeText(String tyreSize) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Follows the mileage pattern: the raw tyre size when present, or the grayed no-tyre-size
        // string otherwise.
        boolean tyreSizeEmpty = ObjectUtil.checkNotNull(tyreSize);
        ssb.append(!tyreSizeEmpty ? getResources().getString(R.string.business_welcome_car_info_card_no_tyre_size) : tyreSize).append(" ");
        if (!tyreSizeEmpty) {
            ssb.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.gray400)),
                    0, ssb.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
        }
        ssb.append(" |");
        ssb.setSpan(
                new ForegroundColorSpan(getResources().getColor(com.dortemex.android.lib.uikit.R.color.gray300)),
                ssb.length() - 1, ssb.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        return ssb;
    }

    // 构建车架号文本内容
    private CharSequence buildVinText(String vin) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        boolean vinEmpty = ObjectUtil.checkNotNull(vin);
        // Unlike the other chips, the VIN chip has no trailing space or separator, because it is
        // the last of the four.
        ssb.append(!vinEmpty ? getResources().getString(R.string.business_welcome_car_info_card_no_vin) : vin);
        if (!vinEmpty) {
            ssb.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.gray400)),
                    0, ssb.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
        }

        if (ObjectUtil.checkNotNull(vin)) {
            // The appended copy label is four characters with its surrounding spaces, so length -
            // 4 covers exactly the appended text.
            ssb.append(" 复制 ");
            ClickableSpan innerClickableSpan = new ClickableSpan() {
                @Override
                @SensorsDataInstrumented
                public void onClick(@NonNull View widget) {
                    copyText(vin, "车架号已复制");
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // This only removes the underline; the color comes from the ColorTextSpan set
                    // below.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            ssb.setSpan(new AbsoluteSizeSpan(DensityUtils2.sp2px(12)), ssb.length() - 4, ssb.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ColorTextSpan(getResources().getColor(R.color.blue500), true), ssb.length() - 4, ssb.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(innerClickableSpan, ssb.length() - 4, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    private void initViews() {
        // With attachToRoot set to true, the inflated views become children of this layout, so the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.business_welcome_car_info_card, this, true);
        carPicView = (ImageView) findViewById(R.id.imv_bwcic_car_pic);
        carBrandView = (THTextView) findViewById(R.id.tv_bwcic_car_brand);

        otherInfoView = (THTextView) findViewById(R.id.tv_bwcic_car_other_info);
        detailRecyclerView = (RecyclerView) findViewById(R.id.rv_bwcic_car_detail_info);
        detailRecyclerView.setLayoutManager(new FlowLayoutManagerV2(1, DensityUtils2.dp2px(8), DensityUtils2.dp2px(8)));
        detailAdapter = new WelcomeCarInfoCardAdapter();
        detailRecyclerView.setAdapter(detailAdapter);
        editButton = (THTextButton) findViewById(R.id.tb_bwcic_edit);
        // The click is always reported to analytics, even when no listener is set.
        editButton.setOnClickListener(view -> {
            if (editClickListener != null) {
                editClickListener.onClick(view);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Makes the card itself stack its inflated content vertically.
        setOrientation(LinearLayout.VERTICAL);
    }
}
