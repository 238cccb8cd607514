/*
 * Pairs a success flag, false by default, with a PopupContentModel dialog that stays null until
 * setDialog runs. The class checks neither value against the other.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class ArriveShopCarWashBindOrderDialogModel implements Serializable {
	private PopupContentModel dialog;
	private boolean success;

	public PopupContentModel getDialog() {
		return dialog;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setDialog(PopupContentModel dialog) {
		this.dialog = dialog;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
