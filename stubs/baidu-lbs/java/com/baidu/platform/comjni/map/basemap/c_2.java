// Stand-in for the Baidu map SDK's base-map layer callback (its shortened name), which the registry does not serve.
package com.baidu.platform.comjni.map.basemap;

import android.os.Bundle;

/** What the base map asks of a layer's data source: whether it has a layer, and a layer's data for a scene. */
public interface c_2 {

    boolean hasLayer(long name);

    int mapLayerDataReq(Bundle p_stream_buf, long name, int sceneId);
}
