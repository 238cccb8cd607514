/*
 * Retrofit service whose calls all take the full URL per request and emit the body wrapped in
 * Response, so callers also see the status code and headers. The GET overloads add a query map, a
 * header map or both; the POST overloads send nothing, form fields (optionally with headers), or a
 * prepared body with headers.
 */
package app.net;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ResponseApi {

    @GET
    Observable<Response<ResponseBody>> get(@Url String url);

    @GET
    Observable<Response<ResponseBody>> get(@Url String url, @QueryMap Map<String, Object> map);

    @GET
    Observable<Response<ResponseBody>> get(@HeaderMap Map<String, String> headers, @Url String url);


    @GET
    Observable<Response<ResponseBody>> get(@HeaderMap Map<String, String> headers, @Url String url,
                                             @QueryMap Map<String, Object> map);


    @POST
    Observable<Response<ResponseBody>> post(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<Response<ResponseBody>> post(@Url String url, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST
    Observable<Response<ResponseBody>> post(@HeaderMap Map<String, String> headers,
            @Url String url, @FieldMap Map<String, Object> map);

    /**
     * The content type comes from the supplied RequestBody; the method name alone does not make
     * the body JSON.
     */
    @POST
    Observable<Response<ResponseBody>> postJson(@HeaderMap Map<String, String> headers,
                                                  @Url String url, @Body RequestBody body);

}
