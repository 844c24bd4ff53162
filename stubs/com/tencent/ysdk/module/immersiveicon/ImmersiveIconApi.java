package com.tencent.ysdk.module.immersiveicon;

/**
 * Stand-in for YSDK's immersive icon, which opens Tencent's own feature pages; here it only keeps
 * the name of the feature last asked for.
 */
public class ImmersiveIconApi {
    private static final ImmersiveIconApi instance = new ImmersiveIconApi();
    private String lastFeature;

    public static ImmersiveIconApi getInstance() {
        return instance;
    }

    public void performFeature(String feature) {
        lastFeature = feature;
    }

    public String getLastFeature() {
        return lastFeature;
    }
}
