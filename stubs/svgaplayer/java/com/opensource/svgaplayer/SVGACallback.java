// Stand-in for SVGAPlayer (com.opensource.svgaplayer), which the registry does not serve; used only by the live-class
// screens (a live-video host): plain stand-in, an image view that plays no animation.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
