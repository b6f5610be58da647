/*
 * Mutable holder of one payment order: the game's order id, the price in yuan, the product and
 * pass-through text, the paying role and server, plus the aggregated order id and callback
 * address. toPayJson and toRoleJson each copy a subset of the fields into a new JSONObject, and a
 * static slot keeps one instance for the whole process.
 */
package com.syrovia.yfsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付参数
 */
public class PayParams {

    private String cpOrderId; // CP订单号
    private double price; // 价格，单位元
    private String productName; // 商品名
    private String extension; // 透传参数
    /**
     * The role and server fields from here down to serverName feed toRoleJson only.
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String serverId;
    private String serverName;
    /**
     * orderId and callbackurl go into neither JSON view.
     */
    private String orderId; // 聚合订单号
    private String callbackurl; // 支付回调地址

    /**
     * Process-wide holder of the last paid order; null until set.
     */
    private static PayParams payParams;

    public static PayParams getPayParams() {
        return payParams;
    }

    /**
     * Stores the passed reference itself, so later setter calls on that object show through
     * getPayParams; passing null clears the slot.
     */
    public static void setPayParams(PayParams payParams1) {
        payParams = payParams1;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCallbackurl() {
        return callbackurl;
    }

    public void setCallbackurl(String callbackurl) {
        this.callbackurl = callbackurl;
    }

    /**
     * Fields go under snake_case keys; a null String field removes its key, so the JSON simply
     * lacks it.
     */
    public JSONObject toPayJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cp_order_id", cpOrderId);
            // put rejects a NaN or infinite price with JSONException; the catch then returns JSON
            // holding only cp_order_id, if that was set.
            jsonObject.put("price", price);
            jsonObject.put("product_name", productName);
            jsonObject.put("extension", extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Keys are camelCase here, unlike toPayJson; null fields are dropped the same way.
     */
    public JSONObject toRoleJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roleId", roleId);
            jsonObject.put("roleName", roleName);
            jsonObject.put("roleLevel", roleLevel);
            // vipLevel goes out under the key roleVip.
            jsonObject.put("roleVip", vipLevel);
            jsonObject.put("serverId", serverId);
            jsonObject.put("serverName", serverName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
