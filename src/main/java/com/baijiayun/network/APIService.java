/*
 * Retrofit interface for the HTTP endpoints that playback and on-demand video use: room and video
 * play info, PPT outlines, emoji data, key frames, comments, quizzes and album timelines. It also
 * covers raw downloads, a statistics beacon, a player log upload and a log-service post. Most
 * endpoints post form fields from a map the caller builds and return an RxJava Observable around
 * an LPShortResult envelope; the comment endpoints also send an Authorization header. Methods with
 * a @Url parameter take the full address at call time instead of a path relative to the base URL.
 * The range download returns the whole Response so its status and headers stay visible. The two
 * @Streaming downloadFile overloads return a Call whose body is read as it arrives rather than
 * buffered whole.
 */
package com.baijiayun.network;

import com.baijiayun.network.model.LPShortResult;
import com.baijiayun.playback.bean.ExpressionData;
import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.bean.mixplayback.PBMixedInfoModel;
import com.baijiayun.playback.bean.models.LPCommentDataModel;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineListBean;
import com.baijiayun.videoplayer.bean.AlbumInfoListModel;
import com.baijiayun.videoplayer.bean.AlbumInfoModel;
import com.baijiayun.videoplayer.bean.CloudVideoItem;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.bean.VideoQuizListModel;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 所有APIService要放到这里
 */
@SuppressWarnings("ALL")
public interface APIService {

    //获取互动实例的信息
    @FormUrlEncoded
    @POST("appapi/playback/getPlayInfo")
    Observable<LPShortResult<PBRoomData>> getLoadRoomInfoObservable(@FieldMap Map<String, String> params);

    //获取互动实例的ppt动态大纲
    @FormUrlEncoded
    @POST("appapi/playback/getRoomOutline")
    Observable<LPShortResult<RoomOutlineListBean>> getRoomOutline(@FieldMap Map<String, String> params);

    //获取资源体的信息
    @FormUrlEncoded
    @POST("vod/video/getPlayUrl")
    Observable<LPShortResult<VideoItem>> getLoadVideoInfoObservable(@FieldMap Map<String, String> params);

    //直播能力平台相关
    //获取直播能力平台录课回放的信息
    @FormUrlEncoded
    @POST("appapi/mixed_playback/getInfo")
    Observable<LPShortResult<PBMixedInfoModel>> getPBMixedInfoObservable(@FieldMap Map<String, String> params);

    //获取云端视频的播放信息
    @FormUrlEncoded
    @POST("appapi/playback/getVideoPlayInfo")
    Observable<LPShortResult<CloudVideoItem>> getCloudVideoItem(@FieldMap Map<String, String> params);

    //获取丰富表情的信息
    @FormUrlEncoded
    @POST("appapi/playback/getExpressionInfo")
    Observable<LPShortResult<ExpressionData>> getEmojiInfoObservable(@FieldMap Map<String, String> params);

    //视频关键帧
    @FormUrlEncoded
    @POST("appapi/video/listVideoKeyFrame")
    Observable<LPShortResult<KeyFrameModel>> getKeyFrameModel(@FieldMap Map<String, String> params);

    //下载xor文件
    @GET
    Observable<Response<ResponseBody>> getXorSourceData(@Url String url, @Header("Range") String range);

    //下载文件
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    //下载文件
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl, @HeaderMap Map<String, String> headers);

    /**
     * The leading slash makes the path resolve from the host root of the base URL and drops any
     * path segment the base URL carries. The user agent is passed in explicitly, every beacon
     * field travels in the query map, and the raw body is returned without conversion.
     */
    @GET("/gs.gif")
    Observable<ResponseBody> requestToStatisticsServer(@Header("User-Agent") String userAgent, @QueryMap Map<String, String> params);

    @Multipart
    @POST()
    Observable<ResponseBody> uploadIjkLog(@Url String fileUrl, @PartMap Map<String, String> property, @PartMap Map<String, RequestBody> files);

    /**
     * Both fixed headers go out on every call. The caller supplies the raw body size header
     * alongside the JSON body and the full target URL.
     */
    @Headers({"x-log-apiversion: 0.6.0", "Content-Type: application/json"})
    @POST()
    Observable<ResponseBody> requestToAliYunLogServer(@Url String url, @Header("x-log-bodyrawsize") String size, @Body RequestBody body);

    /**
     * 评论列表
     *
     * @param token  token
     * @param params params
     */
    @POST("appapi/video/listVideoComment")
    @FormUrlEncoded
    Observable<LPShortResult<LPCommentDataModel>> getVideoCommentList(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    /**
     * 评论
     *
     * @param token  token
     * @param params params
     */
    @FormUrlEncoded
    @POST("appapi/video/addVideoComment")
    Observable<LPShortResult<Boolean>> postComment(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    /**
     * 删除评论
     *
     * @param token  token
     * @param params params
     */
    @FormUrlEncoded
    @POST("appapi/video/delVideoComment")
    Observable<LPShortResult<Boolean>> deleteComment(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    /**
     * 给评论点赞
     *
     * @param token  token
     * @param params params
     */
    @FormUrlEncoded
    @POST("appapi/video/likeVideoComment")
    Observable<LPShortResult<Boolean>> likeComment(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    /**
     * SDK版本信息上报
     */
    @GET
    Observable<ResponseBody> reportSDKVersion(@Url String fileUrl, @QueryMap Map<String, String> params);

    /**
     * 点播课程题目列表
     */
    @POST("appapi/video/getVideoQuizList")
    @FormUrlEncoded
    Observable<LPShortResult<VideoQuizListModel>> getVideoQuizList(@FieldMap Map<String, String> params);

    /**
     * 点播课程题目答案
     */
    @POST("appapi/video/saveVideoQuizStuAnswer")
    @FormUrlEncoded
    Observable<LPShortResult<String>> saveVideoQuizAnswer(@FieldMap Map<String, String> params);

    /**
     * 获取点播课程时间轴列表
     */
    @POST("appapi/video/playInfoByAlbum")
    @FormUrlEncoded
    Observable<LPShortResult<AlbumInfoModel>> getPlayInfoByAlbum(@FieldMap Map<String, String> params);

    /**
     * 获取点播课程时间轴列表
     */
    @POST("appapi/video/albumInfo")
    @FormUrlEncoded
    Observable<LPShortResult<AlbumInfoListModel>> getVideoAlbumInfo(@FieldMap Map<String, String> params);

    /**
     * 获取回放课程时间轴列表
     */
    @POST("appapi/playback/albumInfo")
    @FormUrlEncoded
    Observable<LPShortResult<AlbumInfoListModel>> getPlaybackAlbumInfo(@FieldMap Map<String, String> params);
}
