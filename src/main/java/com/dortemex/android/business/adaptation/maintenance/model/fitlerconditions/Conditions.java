package com.dortemex.android.business.adaptation.maintenance.model.fitlerconditions;

import com.alibaba.fastjson.JSONObject;

/**
 * 已选的过滤条件：键为过滤项，值为所选的取值列表。键由服务端下发的过滤项决定，
 * 所以按 JSON 对象原样保存并随查询请求提交。
 */
public class Conditions extends JSONObject {
}
