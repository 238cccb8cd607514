/*
 * Binds each cash withdrawal record to a list row: convert casts the item to CashRecordModel and
 * bindRecord fills four text cells, sizes each to a quarter of the screen width, centres them and
 * colours the status cell by its text. The status branch also decides whether the explanation line
 * under the row is shown.
 */
package cn.dortemex.merchant.main.setting.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.CashRecordModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;

public class RecordListAdapter extends BaseQuickAdapter {
	public RecordListAdapter() {
		super(R.layout.cash_record_item_new);
	}

	@Override
	protected void convert(BaseViewHolder holder, Object item) {
		// Any item that is not a CashRecordModel makes this cast throw ClassCastException.
		bindRecord(holder, (CashRecordModel) item);
	}

	private void adjustItemWidth(Context context, TextView tv) {
		try {
			int marginDp = 13;
			int margin = DensityUtils2.dp2px(context, 10f + marginDp);
			ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			// The width is a quarter of what remains after 23dp of margin; for example, a 1080px
			// screen where 23dp converts to 69px gives (1080 - 69) / 4 = 252px after integer
			// division.
			layoutParams.width = (ScreenUtils2.getScreenWidth(context) - margin) / 4;
			tv.setLayoutParams(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void bindRecord(BaseViewHolder helper, CashRecordModel record) {
		/*元始提现金额*/
		double submitMoney = Double.parseDouble(record.getApplyMoney());
		/*最终提现金额*/
		double money = Double.parseDouble(record.getApplyMoney());
		TextView textView = helper.getView(R.id.tv_status);

		TextView tvDate = helper.getView(R.id.tv_date);
		TextView tvNum = helper.getView(R.id.tv_num);
		TextView batchType = helper.getView(R.id.tv_type);

		helper.setText(R.id.tv_date, record.getCreateDate())
				.setText(R.id.tv_num, CommonUtils2.formatPrice(money))
				.setText(R.id.tv_type, record.getBatchTypeValue())
				.setText(R.id.tv_status, record.getPayStatus());
		adjustItemWidth(mContext, batchType);
		adjustItemWidth(mContext, tvDate);
		adjustItemWidth(mContext, tvNum);
		adjustItemWidth(mContext, textView);
		textView.setGravity(Gravity.CENTER);
		tvDate.setGravity(Gravity.CENTER);
		tvNum.setGravity(Gravity.CENTER);
		batchType.setGravity(Gravity.CENTER);
		String status = record.getPayStatus();
		// A null status makes this switch throw NullPointerException; any text other than the two
		// listed cases turns black with no explanation line.
		switch (status) {
			case "提现失败":
				textView.setTextColor(Color.RED);
				helper.setGone(R.id.tv_explain, false);
				break;
			case "提款成功":// 支付成功
				textView.setTextColor(Color.parseColor("#47AB10"));
				if (submitMoney != money) {
					helper.setGone(R.id.tv_explain, true);
					helper.setText(R.id.tv_explain, "说明：提交" + CommonUtils2.formatPrice(submitMoney) + ",审核后被扣除" + CommonUtils2.formatPrice(submitMoney - money));
				} else {
					helper.setGone(R.id.tv_explain, false);
				}
				break;
			default:
				textView.setTextColor(Color.BLACK);
				helper.setGone(R.id.tv_explain, false);
				break;
		}
	}
}
