/*
 * Binds home summary rows, each a label, a value and a unit, into item_home_info views. Both
 * typefaces are loaded from assets once in the constructor and reused on every bind. Each bind
 * reads the hide-amount flag from LoginManager, so the first row's eye icon and every row's value
 * follow its current state.
 */
package cn.dortemex.merchant.main.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.main.model.HomeInfoItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.login.manager.LoginManager;

import java.util.List;

public class HomeInfoAdapter extends BaseQuickAdapter<HomeInfoItem, BaseViewHolder> {
  Typeface numberTypeface;
  Typeface iconTypeface;

  /**
   * Both fonts are read from the app's assets here, so a missing font file makes createFromAsset
   * throw when the adapter is built, not when a row is bound.
   */
  public HomeInfoAdapter(Context context, List<HomeInfoItem> mHomeInfoList) {
    super(R.layout.item_home_info, mHomeInfoList);
    numberTypeface =
        Typeface.createFromAsset(
            context.getApplicationContext().getAssets(),
            "fonts/din_mittelschrift_lt_alternate.ttf");
    iconTypeface =
        Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/iconfont.ttf");
  }

  @Override
  protected void convert(BaseViewHolder helper, HomeInfoItem item) {
    bindHomeInfo(helper, item);
  }

  protected void bindHomeInfo(BaseViewHolder helper, HomeInfoItem item) {
    helper.setText(R.id.tv_lable, item.getLabel());

    // The flag is read on every bind rather than cached, so calling notifyDataSetChanged after it
    // flips redraws the eye icon and the masked values.
    boolean isHide = LoginManager.getInstance().getIsHomeHideMoney();

    // Only the first item shows the eye toggle for hiding amounts
    if (helper.getAdapterPosition() == 0) {
      helper.setTypeface(R.id.tv_eye, iconTypeface);

      // Hidden picks the closed icon in dark gray; shown picks the open icon in light blue.
      int eyeIcon = isHide ? R.string.icon_font_pwd_closed : R.string.icon_font_pwd_open;
      int eyeIconColor =
          isHide ? mContext.getResources().getColor(R.color.dark_gray)
                  : mContext.getResources().getColor(R.color.button_bg_light_blue_normor);
      helper.setText(R.id.tv_eye, eyeIcon);
      helper.setTextColor(R.id.tv_eye, eyeIconColor);

      // With setGone, true makes the view visible and false removes it from layout.
      helper.setGone(R.id.tv_eye, true);
    } else {
      helper.setGone(R.id.tv_eye, false);
    }

    if (isHide) {
      helper.setText(R.id.tv_value, "****");
    } else {
      // A null or empty value shows as "0"; for example "" becomes "0", while "12.50" is shown as
      // is.
      String value = TextUtils.isEmpty(item.getValue()) ? "0" : item.getValue();
      helper.setText(R.id.tv_value, value);
    }

    helper.setText(R.id.tv_unit, item.getUnit());
    helper.setTypeface(R.id.tv_value, numberTypeface);

    // This is registered on every row, but only row 0 has a visible eye, so tv_eye child clicks
    // can come only from the first row.
    helper.addOnClickListener(R.id.tv_eye);
  }
}
