/*
 * Copies a stored code and message into a new NetResultCode on each create call, leaving data
 * null.
 */
package com.syrovia.yfsdk.net;

/**
 * 网络请求结果的构造器
 * 
 */
public class NetResultBuild {
	int code;
	String msg;

	public NetResultBuild(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public  NetResultCode create() {
		NetResultCode cde = new NetResultCode();
		cde.code = code;
		cde.msg = msg;
		return cde;
	}
}
