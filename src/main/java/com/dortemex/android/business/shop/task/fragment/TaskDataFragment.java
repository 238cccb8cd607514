package com.dortemex.android.business.shop.task.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.shop.R;

/**
 * The task centre's statistics: the shop's task figures as the web page shows them; back goes back within it. A phone
 * number the page links to is called once the user allows calls (the centre hands the grant of request 9 on).
 */
public class TaskDataFragment extends BaseFragment2 {

    private static final int REQUEST_CALL_PHONE = 9;

    public WebView webView;
    private String phoneNumber;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_data, container, false);
        webView = view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("tel:")) {
                    phoneNumber = url.substring(4);
                    ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(getApi(AppConfig.getH5Host(), R.string.business_shop_task_center_statistics));
        return view;
    }

    /** Calls the number the page asked for; the centre calls this once the call permission is granted. */
    public void callPhone() {
        if (phoneNumber != null && getActivity() != null) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
        }
    }
}
