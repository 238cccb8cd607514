// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which the registry does not serve: a small engine that
// scrolls comments right to left over a view, in lines, timed from start().
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public interface IDanmakuView {
    interface OnDanmakuClickListener {
        void onDanmakuClick(BaseDanmaku latest);

        void onDanmakuClick(IDanmakus danmakus);
    }
}
