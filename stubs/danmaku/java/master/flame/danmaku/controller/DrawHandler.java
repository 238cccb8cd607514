// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which the registry does not serve: a small engine that
// scrolls comments right to left over a view, in lines, timed from start().
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.DanmakuTimer;

public final class DrawHandler {
    private DrawHandler() {
    }

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void drawingFinished();
    }
}
