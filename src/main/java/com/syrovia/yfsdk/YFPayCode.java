/*
 * Error codes for failed payments, numbered 1001 to 1014. None of them collides with 200, which
 * YFPay sends to payCallback on success.
 */
package com.syrovia.yfsdk;

/**
 * 支付返回码
 */
public class YFPayCode {
	//出错、异常信息
	public static final int PAY_ERR = 1001;//支付出错
	public static final int PAY_ERR_INIT = 1002;//支付初始化失败
	public static final int PAY_ERR_GET_GAME_VOUCHERS = 1003;//获取游戏订单号失败
	public static final int PAY_ERR_GET_ACCOUNT = 1004;//获取渠道订单号失败
	public static final int PAY_ERR_CHECK_PARAMETER = 1005;//参数核对失败
	public static final int PAY_ERR_BREAK_OFF = 1006;//支付被打断
	public static final int PAY_ERR_PARAMETER = 1007;//参数错误
	public static final int PAY_ERR_RESULT_QUERY_TIMEOUT = 1008;//支付结果查询超时
	public static final int PAY_ERR_ILLEGAL_REQUEST = 1009;//非法请求
	public static final int PAY_ERR_NETWORK = 1010;//网络异常
	public static final int PAY_ERR_SYSTEM_UPDATA = 1011;//系统升级
	public static final int PAY_ERR_ORDER_OVERDUE = 1012;//订单已失效
	public static final int PAY_ERR_ACCOUNT_LOGIN = 1013;//用户未登录
	public static final int PAY_ERR_SYSTEM = 1014;//系统错误
}
