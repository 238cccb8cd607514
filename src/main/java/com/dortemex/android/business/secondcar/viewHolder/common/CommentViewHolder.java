/*
 * Binds a check item's name and free-text note into a row whose note box appears only for item
 * code E010. The stored note is shown if present; otherwise the item's default note becomes the
 * hint over an empty field. Each bind swaps the EditText's watcher: the previous one, kept in the
 * view's tag, is removed before the text is replaced. The new one, added afterwards, copies every
 * edit back into the bound item's notes.
 */
package com.dortemex.android.business.secondcar.viewHolder.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.secondcar.model.CheckItem;

import com.dortemex.android.business.secondcar.R;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.BaseViewHolder;

public class CommentViewHolder extends BaseViewHolder {
    private TextView typeText;
    private EditText commentEdit;
    private LinearLayout commentLayout;
    private Context context;

    public CommentViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        typeText = (TextView) getView(R.id.tv_type);
        commentEdit = (EditText) getView(R.id.et_comment);
        commentLayout = (LinearLayout) getView(R.id.ll_comment);
    }

    /**
     * 展示数据
     *
     * @param item      检测项
     * @param isPreview 是否是预览
     */
    public void setDataAndShow(final CheckItem item, boolean isPreview) {
        if (null == item) {
            return;
        }
        //仅 E010 检测项显示备注栏
        ViewGroup.LayoutParams lp = commentLayout.getLayoutParams();
        // Both height and visibility are set and the params reassigned, so the box takes no space
        // when hidden and wraps its content when shown; a null item code counts as not E010.
        if ("E010".equals(item.getItemCode())) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            lp.height = 0;
            commentLayout.setVisibility(View.GONE);
        }
        commentLayout.setLayoutParams(lp);
        typeText.setText(item.getItemName());
        // In preview the editor's height wraps its text.
        if (isPreview) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commentEdit.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            commentEdit.setLayoutParams(layoutParams);
        }
        // A new holder is built on every bind, so the watcher of the previous bind is kept on the
        // EditText itself.
        Object oldWatcher = commentEdit.getTag(R.id.et_comment);
        // Removing it before setText keeps the old watcher from copying this item's note into the
        // previously bound item.
        if (oldWatcher instanceof TextWatcher) {
            commentEdit.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        if (!TextUtils.isEmpty(item.getNotesValue())) {
            commentEdit.setText(item.getNotesValue());
        } else { //默认值
            if (!TextUtils.isEmpty(item.getDefaultNote())) {
                commentEdit.setHint(item.getDefaultNote());
                commentEdit.setText("");
            } else {
                commentEdit.setText("");
            }
        }

        // Added only after the text is restored, so filling the field does not itself write a note
        // back; an emptied field stores an empty string.
        TextWatcher commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = commentEdit.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    item.setNotesValue(content);
                } else {
                    item.setNotesValue("");
                }

            }
        };
        commentEdit.setTag(R.id.et_comment, commentWatcher);
        commentEdit.addTextChangedListener(commentWatcher);

    }

}
