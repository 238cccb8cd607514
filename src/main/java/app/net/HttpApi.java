package app.net;

import io.reactivex.z_2;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface HttpApi {

    /**
     * The body is not buffered in memory, so the caller reads and closes the stream.
     */
    @Streaming
    @GET
    z_2<ResponseBody> download(@Url String url);

    @GET
    z_2<ResponseBody> get(@Url String url);

    @POST
    z_2<ResponseBody> post(@Url String url);

}
