/*
 * Public holder of a result's code, message and data; toString shows all three.
 */
package com.syrovia.yfsdk.net;

/**
 * 返回结果的最外层
 * 
 */
public class NetResultCode {
	public int code;
	public String msg;
	public String data;

	@Override
	public String toString(){
		return "[ code:"+code+" msg:"+msg+" data:"+data+"]";
	}
}
