/*
 * Returns HttpSdkManager when the static flag HttpClient.h is true, otherwise DefaultSdkManager,
 * and reads the flag again on every call.
 */
package map;

import com.baidu.mapapi.http.HttpClient;

public class MapClientFactory {
    public static SdkManager create(){
        return HttpClient.h ? new HttpSdkManager() : new DefaultSdkManager();
    }
}
