/*
 * Map-layer callback contract: asks whether a layer with a given long id exists, and requests that
 * layer's data for a scene.
 */
package maplayer;

import android.os.Bundle;

import com.baidu.platform.comjni.map.basemap.c_2;

public interface MapLayerCallback extends c_2 {

    /**
     * 是否存在指定的图层
     */
    @Override
    boolean hasLayer(long name);

    @Override
    public int mapLayerDataReq(Bundle p_stream_buf, long name, int sceneId);



}
