package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.web.tool.OnlineCheckAbnormalPicPreviewActivity;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OnlineCheckItemOfferPriceModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class OnlineCheckQueryOfferPriceAdapter extends BaseQuickAdapter<OnlineCheckItemOfferPriceModel, BaseViewHolder> {

    /**
     * One stateless filter is shared by every row's price field, so it holds no per-row state.
     */
    private InputFilter priceInputFilter = (source, start, end, dest, dstart, dend)
            -> OnlineCheckQueryOfferPriceAdapter.filterPriceInput(source, start, end, dest, dstart, dend);

    public OnlineCheckQueryOfferPriceAdapter() {
        super(R.layout.item_online_check_offer_price);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, OnlineCheckItemOfferPriceModel item) {
        renderOfferPrice(helper, item);
    }

    protected void renderOfferPrice(final BaseViewHolder helper,final OnlineCheckItemOfferPriceModel item) {

        helper.setText(R.id.tv_item_desc, item.getDisplayName());
        RecyclerView errorProjectRv = helper.getView(R.id.rv_error_project);
        errorProjectRv.setLayoutManager(new LinearLayoutManager(mContext));
        OnlineCheckErrorItemAdapter errorProjectAdapter = new OnlineCheckErrorItemAdapter();
        errorProjectRv.setAdapter(errorProjectAdapter);
        errorProjectAdapter.setNewData(item.getErrorDesList());

        // Views are recycled, and the tag holds the watcher from the previous bind. It must be
        // removed before setText below. Otherwise the old watcher, which captured the previous
        // item, would copy this row's text into that item.
        if (helper.getView(R.id.et_project_remark).getTag() instanceof TextWatcher) {
            ((EditText) helper.getView(R.id.et_project_remark)).removeTextChangedListener((TextWatcher) helper.getView(R.id.et_project_remark).getTag());
        }

        if (helper.getView(R.id.et_project_price).getTag() instanceof TextWatcher) {
            ((EditText) helper.getView(R.id.et_project_price)).removeTextChangedListener((TextWatcher) helper.getView(R.id.et_project_price).getTag());
        }
        // Fields are filled while no watcher is attached, so filling them changes no model.
        helper.setText(R.id.et_project_price, item.getPrice());
        ((EditText) helper.getView(R.id.et_project_price)).setSelection(TextUtils.isEmpty(item.getPrice()) ? 0 : item.getPrice().length());

        helper.setText(R.id.et_project_remark, item.getFixSuggestion());
        ((EditText) helper.getView(R.id.et_project_remark)).setSelection(TextUtils.isEmpty(item.getFixSuggestion()) ? 0 : item.getFixSuggestion().length());


        TextWatcher projectRemarkTextWatcher = new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    item.setFixSuggestion(s.toString());
                    helper.getView(R.id.rl_num).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_input_text_num, s.toString().length() + "");
                    // The counter shows the length and a remainder of 50 minus the length. For
                    // example, 12 characters show "12" and "/38". It turns red at 50 or more.
                    helper.setText(R.id.tv_all_text_num, "/" + (50 - s.toString().length()));
                    if (s.toString().length() >= 50) {
                        helper.setTextColor(R.id.tv_input_text_num, Color.parseColor("#f95355"));
                    } else {
                        helper.setTextColor(R.id.tv_input_text_num, Color.parseColor("#6e7681"));
                    }
                } else {
                    // Clearing the field stores "" rather than null and hides the counter.
                    item.setFixSuggestion("");
                    helper.getView(R.id.rl_num).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
        ((EditText) helper.getView(R.id.et_project_remark)).addTextChangedListener(projectRemarkTextWatcher);
        // The tag keeps this watcher so the next bind of this view can detach it.
        helper.setTag(R.id.et_project_remark, projectRemarkTextWatcher);

        TextWatcher projectPriceTextWatcher = new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    helper.setTextColor(R.id.tv_price_format, Color.parseColor("#f95355"));
                    helper.setTextColor(R.id.et_project_price, Color.parseColor("#f95355"));
                    item.setPrice(s.toString());
                } else {
                    helper.setTextColor(R.id.tv_price_format, Color.parseColor("#bec0c4"));
                    helper.setTextColor(R.id.et_project_price, Color.parseColor("#bec0c4"));
                    item.setPrice("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
        ((EditText) helper.getView(R.id.et_project_price)).setFilters(new InputFilter[]{priceInputFilter});
        ((EditText) helper.getView(R.id.et_project_price)).addTextChangedListener(projectPriceTextWatcher);
        helper.setTag(R.id.et_project_price, projectPriceTextWatcher);
        // The watchers only run on edits, so the initial colours and counter must be set here from
        // the model.
        if (!TextUtils.isEmpty(item.getPrice())) {
            helper.setTextColor(R.id.tv_price_format, Color.parseColor("#f95355"));
            helper.setTextColor(R.id.et_project_price, Color.parseColor("#f95355"));
        } else {
            helper.setTextColor(R.id.tv_price_format, Color.parseColor("#bec0c4"));
            helper.setTextColor(R.id.et_project_price, Color.parseColor("#bec0c4"));
        }
        if (TextUtils.isEmpty(item.getFixSuggestion())) {
            helper.getView(R.id.rl_num).setVisibility(View.INVISIBLE);

        } else {
            helper.getView(R.id.rl_num).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_input_text_num, item.getFixSuggestion().length() + "");
            helper.setText(R.id.tv_all_text_num, "/" + (50 - item.getFixSuggestion().length()));
            if (item.getFixSuggestion().length() >= 50) {
                helper.setTextColor(R.id.tv_input_text_num, Color.parseColor("#f95355"));
            } else {
                helper.setTextColor(R.id.tv_input_text_num, Color.parseColor("#6e7681"));
            }
        }

        // With no images the photo area is hidden and no click listener is set. The return skips
        // only the photo setup, which stays last.
        if (item.getErrorImages() == null || item.getErrorImages().isEmpty()) {
            helper.getView(R.id.ll_photo).setVisibility(View.GONE);
            return;
        }
        helper.getView(R.id.ll_photo).setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_photo_num, item.getErrorImages().size() + "张");
        helper.getView(R.id.ll_photo).setOnClickListener(v -> openErrorImagePreview(item, v));
    }

    private void openErrorImagePreview(final OnlineCheckItemOfferPriceModel item, View v) {
        Intent intent = new Intent(mContext, OnlineCheckAbnormalPicPreviewActivity.class);
        // The cast needs the model's image list to be an ArrayList at runtime, or it throws
        // ClassCastException.
        intent.putStringArrayListExtra("picList", (ArrayList<String>) item.getErrorImages());
        intent.putExtra("checkItemName", item.getDisplayName());
        intent.putExtra("isReadOnly", true);
        intent.putExtra("baseUrl", item.getImageBaseUrl());
        mContext.startActivity(intent);
    }




    /**
     * Sums every non-empty price as a double and skips empty ones. For example, "12.5", "" and "3"
     * give 15.5. The data-set refresh runs before the sum.
     */
    public double totalPrice() {
        notifyDataSetChanged();
        double totalPrice = 0.00;
        double priceBig = 0.00;
        try {
            for (int i = 0; i < getData().size(); i++) {
                if (!TextUtils.isEmpty(getData().get(i).getPrice())) {
                    priceBig += Double.parseDouble(getData().get(i).getPrice());

                }

            }
            // only a fully parsed sum is returned; any invalid price yields 0
            totalPrice = priceBig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalPrice;

    }


    /**
     * Returning null accepts the edit and "" rejects it. Typing "." into an empty field becomes
     * "0.". Once the text has two decimals, inserts after the dot are rejected. For "12.34",
     * cursor positions 3 to 5 give 5 - dstart < 3, but position 2, before the dot, is still
     * allowed.
     */
    private static CharSequence filterPriceInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (dest.length() == 0 && source.equals(".")) {
            return "0.";
        }
        String[] str = dest.toString().split("\\.");
        if (str.length > 1 && str[1].length() == 2 && dest.length() - dstart < 3) {
            return "";
        }
        return null;
    }

}
