/*
 * Starts navigation to app screens through RouterHelper. The order-detail jump passes the order
 * number in a Bundle to a router path. The other five methods each fill an H5Config with one URL
 * and route it to the shared /h5/commonOrigin path, passing their Activity argument on. Four of
 * them build the URL from an AppConfig host (a different getter per page family); the agreement
 * jump uses a fixed address. The methods keep no state and can be called in any order.
 */
package com.dortemex.android.business.base.toolkit;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;

import java.net.URLEncoder;

public class JumpHelper {

    /**
     * The order number goes in under the key orderNo, which the /order/detail screen has to read
     * under the same key; a null orderNo is stored as is.
     */
    public static void jumpOrderDetail(String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        RouterHelper.goActivityByRouterWithBundle("/order/detail", bundle);
    }

    /**
     * Only isEntrance is always present in the query; pageCode and imgUrl are added only when
     * non-empty, and only imgUrl is URL-encoded. Example: pageCode p1, isEntrance true, imgUrl "a
     * b" gives <H5
     * host>/lanhuBase/knowledge-base/#/customerService/feedback?isEntrance=true&pageCode=p1&imgurl=a+b,
     * with the query placed after the # fragment marker.
     */
    public static void jumpSuggestV2(Activity context, String pageCode, boolean isEntrance, String imgUrl) {
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(false);
        h5Config.setTitle("");
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.getH5Host()).append("/lanhuBase/knowledge-base/#/customerService/feedback").append("?isEntrance=").append(isEntrance);
        if (!TextUtils.isEmpty(pageCode)) {
            url.append("&pageCode=").append(pageCode);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            try {
                url.append("&imgurl=").append(URLEncoder.encode(imgUrl, "UTF-8"));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // All three URL fields get the same string, so the page opened does not change with
        // whichever of them the H5 screen picks.
        h5Config.setReleaseUrl(url.toString());
        h5Config.setWorkUrl(url.toString());
        h5Config.setUtUrl(url.toString());
        RouterHelper.goActivityByRouterWithH5Config(context, Uri.parse("/h5/commonOrigin"), h5Config);
    }

    /**
     * 隐私协议
     */
    public static void jumpPrivateAgreement(Activity activity) {
        H5Config h5Config = new H5Config();
        // Unlike the other H5 jumps here, this one sets needBar true and a non-empty title, and
        // its URL is a constant rather than built from an AppConfig host.
        h5Config.setNeedBar(true);
        String agreementUrl = "https://files.example/app/commonFile/fileView?id=3&app=DemoAPP";
        h5Config.setReleaseUrl(agreementUrl);
        h5Config.setWorkUrl(agreementUrl);
        h5Config.setUtUrl(agreementUrl);
        h5Config.setTitle("隐私协议");
        RouterHelper.goActivityByRouterWithH5Config(activity, Uri.parse("/h5/commonOrigin"), h5Config);
    }

    public static void jumpTechSupport(Activity context, String pageCode) {
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(false);
        h5Config.setTitle("");
        StringBuilder url = new StringBuilder();
        // pageCode is appended without encoding or an emptiness check, so a null becomes the text
        // null and a character such as & would split the query.
        url.append(AppConfig.getYuenHost()).append("/subPackages/support/home/index").append("?pageCode=").append(pageCode);

        h5Config.setReleaseUrl(url.toString());
        h5Config.setWorkUrl(url.toString());
        h5Config.setUtUrl(url.toString());
        RouterHelper.goActivityByRouterWithH5Config(context, Uri.parse("/h5/commonOrigin"), h5Config);
    }

    public static void jumpTechSupportDetail(Activity context, String questionId, String chatRoomId) {
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(false);
        h5Config.setTitle("");
        StringBuilder url = new StringBuilder();
        // needClosePage=true is always sent; questionId and chatRoomId are appended raw, in that
        // order, with no null or encoding check.
        url.append(AppConfig.getYuenHost()).append("/subPackages/support/chatRoom/index").append("?questionId=").append(questionId).append("&chatRoomId=").append(chatRoomId).append("&needClosePage=true");

        h5Config.setReleaseUrl(url.toString());
        h5Config.setWorkUrl(url.toString());
        h5Config.setUtUrl(url.toString());
        RouterHelper.goActivityByRouterWithH5Config(context, Uri.parse("/h5/commonOrigin"), h5Config);
    }

    public static void jumpEditSupport(Activity context, String recId) {
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(false);
        h5Config.setTitle("");
        StringBuilder url = new StringBuilder();
        // isFromHome is always false on this path, and recId is appended raw.
        url.append(AppConfig.getYuenHost()).append("/subPackages/support/editQuestion/index").append("?isFromHome=false").append("&recId=").append(recId);

        h5Config.setReleaseUrl(url.toString());
        h5Config.setWorkUrl(url.toString());
        h5Config.setUtUrl(url.toString());
        RouterHelper.goActivityByRouterWithH5Config(context, Uri.parse("/h5/commonOrigin"), h5Config);
    }

    public static void jumpHelpH5Activity(Activity context, String from) {
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(false);
        h5Config.setTitle("");
        StringBuilder url = new StringBuilder();
        // This is the only jump here that takes its host from getKnowledgeHost; from is appended
        // raw like the other support parameters.
        url.append(AppConfig.getKnowledgeHost()).append("/help-center/home").append("?from=").append(from);

        h5Config.setReleaseUrl(url.toString());
        h5Config.setWorkUrl(url.toString());
        h5Config.setUtUrl(url.toString());
        RouterHelper.goActivityByRouterWithH5Config(context, Uri.parse("/h5/commonOrigin"), h5Config);
    }
}
