// Stand-in for StartApp's Banner (com.startapp.sdk.ads.banner), which no registry here serves: a
// plain view in the banner's place; no ad server is reachable, so loadAd shows nothing more.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Banner extends View {
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
    }
}
