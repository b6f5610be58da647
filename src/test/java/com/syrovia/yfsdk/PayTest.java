package com.syrovia.yfsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrovia.sdk.channel_yyb.pay.QueryNetUtils;
import com.syrovia.sdk.demo.MainActivity;
import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.utils.DialogUtil;
import com.tencent.ysdk.api.YSDKApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * YFSDK.pay after a login, against the backend and the YSDK billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private MainActivity game;
    private YFSDK sdk;

    /**
     * Every test except the refused one needs the QQ login first, so that pay has an open id to
     * send.
     */
    private void startAndLogin() throws Exception {
        game = App.launch();
        sdk = YFSDK.getInstance(game);
        App.login("ll_login_qq");
    }

    /**
     * Price 6: the notify later reports amount "60", ten times the price, and money "6.0".
     */
    private static PayParams order(String cpOrderId) {
        PayParams params = new PayParams();
        params.setCpOrderId(cpOrderId);
        params.setPrice(6);
        params.setProductName("60 yuanbao");
        params.setRoleId("r-hero");
        params.setRoleName("hero");
        params.setServerId("s1");
        params.setServerName("server 1");
        return params;
    }

    @Test
    public void paidThroughTheCallbackThenAlreadyPaid() throws Exception {
        startAndLogin();
        // Paid only until reset below; it makes the stub's recharge report a completed payment.
        YSDKApi.setPaidForTest(true);
        sdk.pay(game, order("cp-1"));
        assertTrue(App.logged("stat_reyun_game_sdk", "ReyunSdk payStart:60 yuanbao"));
        App.waitUntil(() -> App.gameGot("payCallback 200 金额：6.0msg："));
        App.waitUntil(() -> App.logged("reyun_tracking", "payment|cp-1|unknow|CNY|6.0"));
        JSONObject request = App.backend.received("/pay/pay/index").get(0);
        assertEquals("cp-1", request.getJSONObject("pay").getString("cp_order_id"));
        assertEquals("hero", request.getJSONObject("role").getString("roleName"));
        assertEquals("qq_open_id", request.getJSONObject("pay_info").getString("openid"));
        JSONObject notify = App.backend.received("/pay/pay/notify").get(0).getJSONObject("pay_info");
        assertEquals("60", notify.getString("amount"));
        assertEquals("6.0", notify.getString("money"));
        App.waitUntil(() -> App.backend.charges().size() == 1);
        assertEquals(6.0, App.backend.charges().get(0).getDouble("money"), 0);
        // PayParams.getPayParams gives the last order passed to pay, here cp-1.
        assertEquals("cp-1", PayParams.getPayParams().getCpOrderId());
        assertFalse(DialogUtil.isShowing());

        // Clearing the log means the second payment|cp-1 line can only come from the second pay.
        ShadowLog.clear();
        // Recharge now answers unpaid, yet the game must still get 200 with the message that the
        // charge came from the balance.
        YSDKApi.setPaidForTest(false);
        sdk.pay(game, order("cp-1"));
        App.waitUntil(() -> App.gameGot("payCallback 200 支付成功,已从余额中成功完成扣费"));
        App.waitUntil(() -> App.logged("reyun_tracking", "payment|cp-1|unknow|CNY|6.0"));
    }

    @Test
    public void unpaidRechargeTellsTheGameItWasCancelled() throws Exception {
        startAndLogin();
        YSDKApi.setPaidForTest(false);
        sdk.pay(game, order("cp-2"));
        // 1006 is the game's code for a cancelled payment; no notify and no success may follow.
        App.waitUntil(() -> App.gameGot("payCallback 1006 用户取消支付"));
        assertTrue(App.backend.received("/pay/pay/notify").isEmpty());
        assertFalse(App.gameGot("payCallback 200"));
    }

    @Test
    public void refusedOrderShowsTheToastAndTellsTheGame() throws Exception {
        game = App.launch();
        sdk = YFSDK.getInstance(game);
        // Without a login the order is refused: a toast and code 1013, and DialogUtil must show no
        // dialog afterwards.
        sdk.pay(game, order("cp-3"));
        App.waitUntil(() -> "用户未登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(App.gameGot("payCallback 1013 用户未登录"));
        assertFalse(DialogUtil.isShowing());
    }

    @Test
    public void queryPollsAnUnpaidOrderThreeTimes() throws Exception {
        startAndLogin();
        PayParams unpaid = order("cp-4");
        // The order id is set directly, so the query runs on its own without a pay.
        unpaid.setOrderId("YF-unpaid");
        // A one-element array lets the anonymous callback store the result that the waiting lambda
        // reads.
        final NetResultCode[] failed = new NetResultCode[1];
        new QueryNetUtils().setModle(unpaid).dowork(game, new NetCallBack<NetResultCode, NetResultCode>() {
            @Override
            public void onInitSuccess(NetResultCode result) {
            }

            @Override
            public void onInitFail(NetResultCode result) {
                failed[0] = result;
            }
        });
        App.waitUntil(() -> failed[0] != null);
        assertEquals(1007, failed[0].code);
        // Exactly three checkorder requests show that polling stops after the third unpaid answer.
        assertEquals(3, App.backend.received("/pay/pay/checkorder").size());
    }
}
