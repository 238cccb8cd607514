/*
 * Shows a shop's broadcast message in an editable field, filled from the ShopInfo JSON passed in
 * the arguments. When the text differs from the stored broadcast, it tells the hosting
 * ShopDataActivity that a commit is possible. Editing is switched off when the shop status is 0.
 */
package com.dortemex.android.business.shop.shop.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.ShopDataActivity;
import com.dortemex.android.business.shop.shop.model.ShopInfo;

/**
 * 广播消息Fragment
 */
public class BroadcastFragment extends BaseFragment2 {

    private EditText broadcastEditText;
    private ShopInfo shopData;

    /**
     * Stores the raw JSON string under "data"; it is parsed only when onCreateView runs, so the
     * argument key must match the one read there.
     */
    public static BroadcastFragment newInstance(String data) {
        BroadcastFragment fragment = new BroadcastFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the field text with surrounding whitespace removed, so "  hi " becomes "hi"; the
     * field exists only after onCreateView has run.
     */
    public String getBroadCast(){
        return broadcastEditText.getText().toString().trim();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shopboard,null);

        broadcastEditText = (EditText) mView.findViewById(R.id.et_broadcast);
        // If the argument is missing or parsing fails, the exception is printed and the view is
        // still returned, but without the stored text or the change listener.
        try {
            broadcastEditText.setMovementMethod(ScrollingMovementMethod.getInstance());
            shopData = JSON.parseObject(getArguments().getString("data"), ShopInfo.class);
            setStatus(shopData.getStatus());
            broadcastEditText.setText(shopData.getBroadcast());
            broadcastEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Compares the untrimmed text with the stored broadcast. Typing the original
                    // text back skips the call, but this listener only signals and never withdraws
                    // an earlier signal.
                    if(!s.toString().equals(shopData.getBroadcast())) {
                        if(activity != null) {
                            ((ShopDataActivity) activity).SetCanCommit();
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Status 0 disables editing and any other value enables it; broadcastEditText must already be
     * found, so this works only after onCreateView.
     */
    public void setStatus(int status){
        if(status==0){
            broadcastEditText.setEnabled(false);
        }else{
            broadcastEditText.setEnabled(true);
        }
    }
}
