/*
 * Shows the "text" argument in a single TextView; the layout is inflated and filled only once, and
 * later onCreateView calls return that same view.
 */
package com.dortemex.android.business.checkcar.wash.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.checkcar.R;

public class TestTextFragment extends BaseFragment2 {

    private View rootView;
    private String text;

    /**
     * Requires rootView to be inflated first; text may be null if no arguments were set.
     */
    private void initView(){
        TextView textView = rootView.findViewById(R.id.test);
        textView.setText(text);
    }

    public static TestTextFragment newInstance(String  text) {
        TestTextFragment fragment = new TestTextFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflated without a parent and kept in rootView, so the argument is read and shown
            // only on the first call.
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.business_checkcar_fragment_other_test, null);
            Bundle bundle = getArguments();
            if (bundle != null) {
                text = bundle.getString("text");
            }
            initView();
        }
        return rootView;
    }
}
