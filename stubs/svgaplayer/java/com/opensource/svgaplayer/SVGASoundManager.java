// Stand-in for SVGAPlayer (com.opensource.svgaplayer), which the registry does not serve; used only by the live-class
// screens (a live-video host): plain stand-in, an image view that plays no animation.
package com.opensource.svgaplayer;

/** Sound of animations; nothing plays here, so init only marks it ready. */
public final class SVGASoundManager {
    private static boolean initialized;

    private SVGASoundManager() {
    }

    public static void init() {
        initialized = true;
    }

    public static boolean isInit() {
        return initialized;
    }
}
