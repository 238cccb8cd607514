/*
 * Extra settings for a photo type, mostly dialog and text content: four dialog models, a list of
 * click texts, a title-and-content pair for the reached-maximum case, and two click-text strings.
 * NeedShowDialogModel groups a title, content, image URL and click text for one dialog, while
 * DialogTextModel holds only a title and content. Every field is a plain stored value with no
 * default or check, so any of them may be null until it is set.
 */
package com.dortemex.android.business.checkcar.online2.model.photoconfig;

import java.io.Serializable;
import java.util.List;

/**
 * 照片分类扩展信息
 */

public class PhotographTypeExtendConfigModel implements Serializable {

	/**
	 * continuedUseDialog, exampleImageDialog, feelerDialog and toHubAndBrakeDialog share the
	 * NeedShowDialogModel type and are set independently of one another.
	 */
	private NeedShowDialogModel continuedUseDialog;
	private NeedShowDialogModel exampleImageDialog;
	private NeedShowDialogModel feelerDialog;
	/**
	 * The list is stored and returned by reference, without copying.
	 */
	private List<String> imgClickText;
	private DialogTextModel reachedMaxNumberText;
	/**
	 * These click texts sit beside the dialogs with the same prefix, but nothing in this class
	 * links a text to its dialog.
	 */
	private String toFeelerClickText;
	private String toHubAndBrakeClickText;
	private NeedShowDialogModel toHubAndBrakeDialog;

	public NeedShowDialogModel getContinuedUseDialog() {
		return continuedUseDialog;
	}

	public NeedShowDialogModel getExampleImageDialog() {
		return exampleImageDialog;
	}

	public NeedShowDialogModel getFeelerDialog() {
		return feelerDialog;
	}

	public List<String> getImgClickText() {
		return imgClickText;
	}

	public DialogTextModel getReachedMaxNumberText() {
		return reachedMaxNumberText;
	}

	public String getToFeelerClickText() {
		return toFeelerClickText;
	}

	public String getToHubAndBrakeClickText() {
		return toHubAndBrakeClickText;
	}

	public NeedShowDialogModel getToHubAndBrakeDialog() {
		return toHubAndBrakeDialog;
	}

	public void setContinuedUseDialog(NeedShowDialogModel continuedUseDialog) {
		this.continuedUseDialog = continuedUseDialog;
	}

	public void setExampleImageDialog(NeedShowDialogModel exampleImageDialog) {
		this.exampleImageDialog = exampleImageDialog;
	}

	public void setFeelerDialog(NeedShowDialogModel feelerDialog) {
		this.feelerDialog = feelerDialog;
	}

	public void setImgClickText(List<String> imgClickText) {
		this.imgClickText = imgClickText;
	}

	public void setReachedMaxNumberText(DialogTextModel reachedMaxNumberText) {
		this.reachedMaxNumberText = reachedMaxNumberText;
	}

	public void setToFeelerClickText(String toFeelerClickText) {
		this.toFeelerClickText = toFeelerClickText;
	}

	public void setToHubAndBrakeClickText(String toHubAndBrakeClickText) {
		this.toHubAndBrakeClickText = toHubAndBrakeClickText;
	}

	public void setToHubAndBrakeDialog(NeedShowDialogModel toHubAndBrakeDialog) {
		this.toHubAndBrakeDialog = toHubAndBrakeDialog;
	}

	/**
	 * A two-field text model; within this file it is used only for reachedMaxNumberText.
	 */
	public static class DialogTextModel implements Serializable {
		private String contentText;
		private String titleText;

		public String getContentText() {
			return contentText;
		}

		public String getTitleText() {
			return titleText;
		}

		public void setContentText(String contentText) {
			this.contentText = contentText;
		}

		public void setTitleText(String titleText) {
			this.titleText = titleText;
		}
	}

	/**
	 * Dialog content model with four strings; imgUrl is stored as text and is not validated.
	 */
	public static class NeedShowDialogModel implements Serializable {
		private String clickText;
		private String content;
		private String imgUrl;
		private String title;

		public String getClickText() {
			return clickText;
		}

		public String getContent() {
			return content;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getTitle() {
			return title;
		}

		public void setClickText(String clickText) {
			this.clickText = clickText;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
