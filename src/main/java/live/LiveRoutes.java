/*
 * Route path strings for the live room screens: one general detail path, plus separate detail and
 * playback paths under the bjy prefix.
 */
package live;

public class LiveRoutes {
    /***************************************************************************************************************/
    /***************************************************  Live  ****************************************************/
    /***************************************************************************************************************/
    // 直播间详情页
    public final static String LIVE_DETAIL_PATH = "/live/detail";
    // 直播间详情页
    public final static String BJY_LIVE_DETAIL_PATH = "/live/bjy_detail";
    // 直播间详情页(回放)
    public final static String BJY_PLAYBACK_DETAIL_PATH = "/playback/bjy_detail";
}
