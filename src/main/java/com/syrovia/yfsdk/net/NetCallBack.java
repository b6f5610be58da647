package com.syrovia.yfsdk.net;

/**
 * 网络请求返回的回调方法
 * 
 */
public interface NetCallBack<E, W> {

	/**
	 * 网络初始化
	 */
     void onInitSuccess(E e);
	/**
	 * 什么原因初始化失败
	 */
     void onInitFail(W w);
}
