/*
 * Screen for writing a text reply to a topic, either as an answer or as a comment (chosen by the
 * "showType" extra), with optional photos attached. onCreate reads the intent extras, binds the
 * views and sets up a TakePhotoHelper that feeds photo paths into `images` and the horizontal
 * thumbnail list. On submit, text shorter than 5 trimmed characters is refused. With no photos the
 * reply is posted at once; otherwise every photo is uploaded in parallel, each callback fills its
 * own slot in `uploadUrls` and bumps a counter, and the reply is posted only when every upload
 * succeeded. userDoInUI handles the server answer for request type 1000.
 */
package cn.dortemex.merchant.employee.carownerforhelpV2.ui.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.carownerforhelpV2.adapter.CarHelpCommentAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.platform.dialog.LoadingDialog;
import com.dortemex.android.platform.takephoto.helper.TakePhotoHelper;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.helper.UploadHelper;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CarHelpReplyActivity extends BaseActivity implements View.OnClickListener {


    private String          topicId;
    private String          question;
    private String info;
    private String sourceId;
    /**
     * 0 selects answer mode and any other value selects comment mode; it also decides which text
     * view and hint requestHasGuide sets up.
     */
    private int showType;
    private String          userName;
    private TextView        tv_title;
    private TextView        tv_question;
    private TextView        tv_comment;
    private TextView        tv_cancel;
    private TextView        tv_submit;
    private EditText        et_reply;
    private ImageView       iv_take_photo;
    private ImageView       iv_add_pic;
    private RecyclerView    rv_imgs;
    /**
     * Holds one slot per entry in `images`, at the same index, so URLs keep the photo order
     * whatever order the uploads finish in; submitReply sends them as image_urls.
     */
    private List<String>    uploadUrls = new ArrayList<>();
    private CarHelpCommentAdapter adapter;
    private TakePhotoHelper takePhotoHelper;
    private LoadingDialog   uploadingDialog;
    /**
     * Reset at the start of each upload round; once successCount plus failCount equals
     * images.size(), every upload has reported back.
     */
    private int             successCount;
    private int             failCount;
    /**
     * Local paths of the photos to attach; its size enforces the 9-photo cap and decides whether
     * submit uploads first.
     */
    private List<String>    images     = new ArrayList<>();
    private LinearLayout ll_edit;

    /**
     * Extras must be read before the views are bound, because requestHasGuide uses showType,
     * question, info and userName.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_help_question_and_answer);
        checkGuideIfNeeded();
        requestHasGuide();
        initTakePhoto();
    }

    private void checkGuideIfNeeded() {
        // A missing "showType" extra defaults to 0, which is answer mode.
        showType = getIntent().getIntExtra("showType",0);
        topicId = getIntent().getStringExtra("topicId");
        question = getIntent().getStringExtra("question");
        info = getIntent().getStringExtra("info");
        sourceId = getIntent().getStringExtra("sourceId");
        userName = getIntent().getStringExtra("userName");
    }


    /**
     * Binds views, sets up the horizontal thumbnail list, attaches the click listeners and fills
     * the title, prompt and hint for the current mode.
     */
    private void requestHasGuide() {
        setTitleBarColor(findViewById(R.id.status_bar), R.color.th_color_white);
        tv_title = findViewById(R.id.tv_title);
        tv_question = findViewById(R.id.tv_question);
        tv_comment = findViewById(R.id.tv_comment);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_submit = findViewById(R.id.tv_submit);
        et_reply = findViewById(R.id.et_reply);
        iv_take_photo = findViewById(R.id.iv_take_photo);
        rv_imgs = findViewById(R.id.rv_img_list);
        iv_take_photo = findViewById(R.id.iv_take_photo);
        iv_add_pic = findViewById(R.id.iv_add_pic);
        ll_edit = findViewById(R.id.ll_edit);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_imgs.setLayoutManager(linearLayoutManager);
        adapter = new CarHelpCommentAdapter();
        // Any child click on a thumbnail removes that item, whichever child view was tapped.
        adapter.setOnItemChildClickListener((adapter, view, position) -> removeItem(adapter, view, position));
        rv_imgs.setAdapter(adapter);
        // Puts a 20dp gap before every thumbnail except the first; see SpaceItemDecoration.
        rv_imgs.addItemDecoration(new SpaceItemDecoration(DensityUtils2.dp2px(this, 20.0F)));
        adapter.setNewData(images);
        iv_take_photo.setOnClickListener(this);
        iv_add_pic.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        ll_edit.setOnClickListener(this);
        if (showType == 0) {//回答
            tv_title.setText("回答");
            tv_question.setText(question);
            tv_question.setTextColor(Color.parseColor("#28323F"));
            tv_question.setVisibility(View.VISIBLE);
            tv_comment.setVisibility(View.GONE);
            et_reply.setHint("师傅，越专业的回答，可以得到越多的感谢，回答不少于5个字～");
        } else {//评论
            tv_title.setText("评论");
            // Comment mode shows info on the first line and the question below it, in grey, e.g.
            // "A\nB" for info "A" and question "B".
            tv_comment.setText(info + "\n" + question);
            tv_comment.setTextColor(Color.parseColor("#A4AAB5"));
            tv_question.setVisibility(View.GONE);
            tv_comment.setVisibility(View.VISIBLE);
            // With userName "Li" the hint reads "回复 Li：".
            et_reply.setHint("回复 " + userName + "：");
        }
    }

    /**
     * Removes by position from the adapter's data and redraws the whole list; the adapter and view
     * parameters are not used.
     */
    private void removeItem(BaseQuickAdapter adapter, View view, int position) {
        this.adapter.getData().remove(position);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * 延迟300毫秒弹出软键盘
     */
    public void showSoftKeyboard() {
        // The Handler is bound to the calling thread's looper, so the focus request runs on that
        // thread after 300 ms.
        new Handler().postDelayed(() -> requestEditFocus(), 300);
    }

    private void requestEditFocus() {
        // The keyboard is requested only if the edit box actually took focus.
        if (et_reply.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_reply, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_take_photo:
                // The cap is checked before launching; at 9 photos only a toast is shown and the
                // camera is not opened.
                if (images.size() >= 9) {
                    showToast("最多上传9张图片!");
                    break;
                }
                // The camera opens only through this callback, once checkCameraPermission reports
                // the permission as allowed.
                takePhotoHelper.setPermissionAllowedCallBack(() -> takePhoto());
                takePhotoHelper.checkCameraPermission();
                break;
            case R.id.iv_add_pic:
                if (images.size() >= 9) {
                    showToast("最多上传9张图片!");
                    break;
                }
                takePhotoHelper.pickPhoto();
                break;
            case R.id.tv_cancel:
                finish();
                UiHelper.finishTransparent(this);
                break;
            case R.id.tv_submit:
                // Length is measured after trimming, e.g. "  abcd  " counts as 4 and is refused;
                // the body sent in submitReply is the untrimmed text.
                int length = String.valueOf(et_reply.getText()).trim().length();
                if (length < 5) {
                    showToast("回答内容不能少于5个字");
                    break;
                }
                // Without photos the upload step is skipped and the reply is posted straight away.
                if (images.size() == 0) {
                    submitReply();
                } else {
                    uploadImages();
                }
                break;
            case R.id.ll_edit:
                showSoftKeyboard();
                break;
            default:
                break;
        }
        // Tracking runs for every click, including ones refused by the checks above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void takePhoto() {
        takePhotoHelper.takePhoto();
    }

    @Override protected void onPermissionAllowed2(int requestCode, String[] permissions) {
        super.onPermissionAllowed2(requestCode, permissions);
        // Request code 4 is forwarded to the helper so it can continue the camera flow after the
        // grant.
        if (takePhotoHelper != null && requestCode == 4) {
            takePhotoHelper.onPermissionAllowed();
        }
    }

    private void initTakePhoto() {
        // Returns early if the helper already exists, so calling this again does not replace it or
        // its callbacks.
        if (takePhotoHelper != null) {
            return;
        }
        takePhotoHelper = new TakePhotoHelper(this, "employee");
        takePhotoHelper.setEditType(1);
        takePhotoHelper.setNeedWaterTime(true);
        takePhotoHelper.setTakePhotoCallBack(this::onPhotoTaken);
        takePhotoHelper.setTakePhotoCancel(this::onTakePhotoCancel);
    }

    /**
     * A non-empty path is appended and the list redrawn; an empty path shows a failure toast. In
     * both cases the keyboard is brought back.
     */
    private void onPhotoTaken(String path, boolean isNeedSubmit) {
        if (!TextUtils.isEmpty(path)) {
            images.add(path);
            adapter.notifyDataSetChanged();
        } else {
            showToast("拍照失败！");
        }
        showSoftKeyboard();
    }

    private void onTakePhotoCancel() {
        showSoftKeyboard();
    }

    public LoadingDialog getUploadingDialog() {
        return new LoadingDialog(this, "图片上传中...", false, false, null, false);
    }

    /**
     * uploadUrls is first filled with one empty string per photo so each callback can set() its
     * own index; all uploads are then started at once.
     */
    private void uploadImages() {
        successCount = 0;
        failCount = 0;
        uploadUrls.clear();
        for (int i = 0; i < images.size(); i++) {
            uploadUrls.add("");
        }
        uploadingDialog = getUploadingDialog();
        uploadingDialog.show();
        for (int i = 0; i < images.size(); i++) {
            showShortToast(images.get(i), i);
        }
    }

    /**
     * Starts the upload of one photo; `index` is captured so the callback writes the URL into the
     * matching slot.
     */
    private void showShortToast(String fileUrl, int index) {
        UploadHelper.startNotRefreshToken(fileUrl, new UploadHelper.UploadCallback() {

            @Override public void success(UploadResultResponse result) {
                // Only a non-null result is counted as a success.
                if (result != null) {
                    synchronized (CarHelpReplyActivity.class) {
                        uploadUrls.set(index, result.getUrl());
                        successCount += 1;
                    }
                    // Completion check. With 3 photos, 2 successes and 1 failure, 3 == 2 + 1, so
                    // the dialog closes and "上传失败1张" is shown without submitting; only 3 successes
                    // lead to submitReply.
                    if (images.size() == failCount + successCount) {
                        uploadingDialog.dismiss();
                        if (successCount == images.size()) {
                            AppLog.i("全部上传完毕", "全部上传完毕");
                            submitReply();
                        } else {
                            showToast("上传失败" + failCount + "张");
                        }
                    }
                }
            }

            @Override public void Progress(long total, long current) {

            }

            @Override public void failed(String desc) {
                synchronized (CarHelpReplyActivity.class) {
                    failCount += 1;
                    // Each failure shows its own message, and the shared completion check below
                    // then runs.
                    showToast(desc);
                }
                if (images.size() == failCount + successCount) {
                    uploadingDialog.dismiss();
                    if (successCount == images.size()) {
                        AppLog.i("全部上传完毕", "全部上传完毕");
                        submitReply();
                    } else {
                        showToast("上传失败" + failCount + "张");
                    }
                }
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.certificates);
    }

    /**
     * Builds the POST parameters; request type 1000 is the key userDoInUI uses to recognise the
     * response.
     */
    private void submitReply() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("topic_id", topicId);
        params.addQueryStringParameter("source_id", sourceId);
        // image_urls is sent only when uploadUrls has entries, as a JSON array string in photo
        // order, e.g. ["u0","u1"].
        if (uploadUrls.size() != 0) {
            JSONArray array = new JSONArray();
            for (String url : uploadUrls) {
                array.put(url);
            }
            params.addQueryStringParameter("image_urls", array.toString());
        }
        params.addQueryStringParameter("body", String.valueOf(et_reply.getText()));
        loadData(1000, HttpRequest.HttpMethod.POST, getApi(ApiUrlProvider.getCarHelpHost(), R.string.API_Reply_Topic), params, true, false);
    }

    @Override
    public void userDoInUI(int reqType, Object err, HttpRequest2 oDataResponse, ResponseResult rr) {
        if (reqType == 1000 && rr != null) {
            // Code "1" means success: the result is set to OK, the photo list is cleared and the
            // screen closes; any other code shows the server's hd_msg text.
            if ("1".equals(rr.code)) {
                showToast("保存成功");
                setResult(Activity.RESULT_OK);
                images.clear();
                finish();
                UiHelper.finishTransparent(this);
            } else {
                showToast(rr.data.optString("hd_msg"));
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 8001 and 8002 are passed to the helper, and any exception it throws
        // is printed rather than passed on.
        if (requestCode == 8001 || requestCode == 8002) {
            try {
                if (takePhotoHelper != null) {
                    takePhotoHelper.onActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 横向间隔
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Gap in pixels put to the left of every item except the first.
         */
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = 0;
            }
        }

    }
}
