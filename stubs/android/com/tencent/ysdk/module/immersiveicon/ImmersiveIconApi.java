package com.tencent.ysdk.module.immersiveicon;

/**
 * Stand-in for YSDK's floating icon; it shows nothing.
 */
public class ImmersiveIconApi {

    private static final ImmersiveIconApi INSTANCE = new ImmersiveIconApi();

    public static ImmersiveIconApi getInstance() {
        return INSTANCE;
    }

    public void performFeature(String feature) {}
}
