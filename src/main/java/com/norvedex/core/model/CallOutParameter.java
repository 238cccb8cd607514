package com.norvedex.core.model;

/*
 * 呼出参数
 */
public class CallOutParameter {

}
