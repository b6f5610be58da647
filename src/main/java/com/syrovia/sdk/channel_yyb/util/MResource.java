package com.syrovia.sdk.channel_yyb.util;

/**
 * 按名称取资源id
 */
public class MResource extends com.syrovia.yfsdk.utils.MResource {
}
