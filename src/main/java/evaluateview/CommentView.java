package evaluateview;

import evaluation.model.AppInfo2;

/**
 * The rating dialog as its presenter sees it: the rating setup it shows and the remark typed in.
 */
public interface CommentView {

    AppInfo2 getCommentConfigBean();

    String getRemark();
}
