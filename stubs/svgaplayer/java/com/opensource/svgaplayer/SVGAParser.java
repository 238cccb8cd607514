// Stand-in for SVGAPlayer (com.opensource.svgaplayer), which the registry does not serve; used only by the live-class
// screens (a live-video host): plain stand-in, an image view that plays no animation.
package com.opensource.svgaplayer;

import android.content.Context;

public class SVGAParser {
    private static final SVGAParser SHARED = new SVGAParser();
    private Context context;

    public static SVGAParser shareParser() {
        return SHARED;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
