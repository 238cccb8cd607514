package com.dortemex.android.business.adaptation.maintenance.model.fitlerconditions;

import com.alibaba.fastjson.JSONObject;

/**
 * 当前项目下已有商品的信息，按 JSON 对象原样保存并随过滤条件查询提交。
 */
public class PidInfo extends JSONObject {
}
