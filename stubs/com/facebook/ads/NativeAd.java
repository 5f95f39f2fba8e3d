/*
 * Stand-in for the Facebook Audience Network SDK (an ad network): a native ad. This network
 * never fills, so no native ad reaches the app and nothing here has content.
 */
package com.facebook.ads;

import android.view.View;

import java.util.List;

public class NativeAd {

    public String getAdTitle() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public static class Image {
        public String getUrl() {
            return null;
        }
    }
}
