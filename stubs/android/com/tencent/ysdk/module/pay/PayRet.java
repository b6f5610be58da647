package com.tencent.ysdk.module.pay;

/**
 * Stand-in for YSDK's recharge result: ret 0 with payState 0 is paid.
 */
public class PayRet {
    public int ret = -1;
    public int flag;
    public int payState = -1;
    public int realSaveNum;
    public int payChannel;
    public int provideState = -1;
    public String extendInfo;

    @Override
    public String toString() {
        return "PayRet ret:" + ret + " flag:" + flag + " payState:" + payState + " realSaveNum:" + realSaveNum;
    }
}
