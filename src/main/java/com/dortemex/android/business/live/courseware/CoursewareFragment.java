/*
 * Shows a live-lesson courseware file inside a fragment. Creating the fragment through newInstance
 * stores the url and type in its arguments, and onCreateView reads them back. On lazy load it asks
 * FileDownloader for a local copy and passes the resulting path to loadFile. The flRootView
 * container is emptied once, when the hosting activity is finishing or the fragment is destroyed.
 */
package com.dortemex.android.business.live.courseware;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.business.base.toolkit.FileDownloader;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.live.R;
import com.dortemex.android.lib.util.FileUtils2;

/**
 * 直播课件
 */

public class CoursewareFragment extends BaseFragment2 {

    /**
     * Arguments go in a Bundle, so url and type survive fragment recreation; readArguments reads
     * them back under the same keys.
     */
    public static CoursewareFragment newInstance(String url,String type){
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        bundle.putString("type",type);
        CoursewareFragment coursewareFragment = new CoursewareFragment();
        coursewareFragment.setArguments(bundle);
        return coursewareFragment;
    }

    private View contentView;

    private FrameLayout container;

    private String url;
    private String type;
    /**
     * Set by the first destroy call, because onPause and onDestroy can both reach destroy for the
     * same fragment.
     */
    private boolean destroyed = false;

    /**
     * Clears the container at most once; later calls return at once because of the destroyed flag.
     */
    private void destroy(){
        if (destroyed){
            return;
        }
        container.removeAllViews();
        destroyed = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused if onCreateView runs again. It is
        // inflated with no parent, so the caller attaches it.
        if (contentView == null){
            contentView = inflater.inflate(R.layout.business_live_fragment_course_ware,null);
        }
        // Arguments are read here, so url and type are set before onLazyLoad uses them; initView
        // must run before destroy or loadFile touch container.
        readArguments();
        initView();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // The downloader is given the activity, url and type, and its callback hands the local
        // path to loadFile.
        FileDownloader.getInstance().getFile(activity, url, type, path -> loadFile(path));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (activity != null && activity.isFinishing()){
            destroy();
        }
    }

    /**
     * Any exception thrown while gathering the path, extension and cache directory is printed and
     * swallowed.
     */
    private void loadFile(String path){
        try {
            Bundle bundle = new Bundle();
            bundle.putString("filePath",path);
            bundle.putString("fileExt",getFileExt(path));
            bundle.putString("tempPath",FileUtils2.getCacheBaseUrl(activity));
            container.post(new Runnable() {
                @Override
                public void run() {
                    int height = container.getHeight();
                    bundle.putInt("set_content_view_height",height);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readArguments(){
        if (getArguments() != null){
            url = getArguments().getString("url");
            type = getArguments().getString("type");
        }
    }

    /**
     * Returns the text after the last dot, for example "a/b.pdf" gives "pdf". With no dot,
     * lastIndexOf gives -1, so the whole path comes back.
     */
    private String getFileExt(String filePath){
        return filePath.substring(filePath.lastIndexOf(".") + 1);
    }

    private void initView(){
        container = contentView.findViewById(R.id.flRootView);
    }
}
