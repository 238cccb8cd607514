package cn.DorteMex.ew.bean.request;

import java.io.Serializable;

/**
 * 本地离线包信息（配置请求中携带；目前没有调用方填写）
 */
public class PkgInfo implements Serializable {
}
