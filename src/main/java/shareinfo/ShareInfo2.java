package shareinfo;

import com.dortemex.android.lib.share.model.ConfigurableShareEntity;

import java.util.List;

import app.sharing.ShareListener;

/**
 * One share request handed to CommonShareManager: the entities to share (one per channel
 * configuration), the page it came from and the listener that gets the result.
 */
public class ShareInfo2 {

    /**
     * -1 means unset; CommonShareManager then uses its default type.
     */
    private int type = -1;
    private boolean detailShare;
    private boolean h5Share;
    private String currentActivity;
    private List<ConfigurableShareEntity> shareList;
    private ShareListener shareListener;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDetailShare(boolean detailShare) {
        this.detailShare = detailShare;
    }

    /**
     * Whether the share was started by a web page.
     */
    public boolean isH5Share() {
        return h5Share;
    }

    /**
     * Class name of the page the share was started from.
     */
    public void setCurrentActivity(String currentActivity) {
        this.currentActivity = currentActivity;
    }

    public List<ConfigurableShareEntity> getShareList() {
        return shareList;
    }

    public void setShareList(List<ConfigurableShareEntity> shareList) {
        this.shareList = shareList;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }
}
