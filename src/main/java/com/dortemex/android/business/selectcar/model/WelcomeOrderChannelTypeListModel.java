/*
 * Describes one order channel: its type and display name, an enabled flag, a list of disable
 * reasons, an order type, an exception id, and a nested WelcomeInstallTypeListModel with that
 * channel's install options. Every field is set and read on its own through its accessors, and
 * nothing ties enable to the contents of disableReasons.
 */
package com.dortemex.android.business.selectcar.model;

import com.dortemex.android.business.base.model.adaptation.CreateOrderDisableReasonsModel;

import java.io.Serializable;
import java.util.List;

public class WelcomeOrderChannelTypeListModel implements Serializable {

	private String
			ChannelType;                           //类型
	private String
			DisplayName;                           //类型描述
	/**
	 * May be null, because its getter returns the field as it is, with no empty-list default like
	 * the one in WelcomeInstallTypeListModel.getUnableDescription.
	 */
	private List<CreateOrderDisableReasonsModel>
			disableReasons;
	private WelcomeInstallTypeListModel InstallTypeModel;

	/**
	 * Defaults to false, so a channel reads as disabled until setEnable(true) is called.
	 */
	private boolean enable;
	private String  OrderType;
	private String  exceptionId;

	public String getChannelType() {
		return ChannelType;
	}

	public List<CreateOrderDisableReasonsModel> getDisableReasons() {
		return disableReasons;
	}

	public WelcomeInstallTypeListModel getInstallTypeModel() {
		return InstallTypeModel;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setChannelType(String channelType) {
		ChannelType = channelType;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public void setDisableReasons(List<CreateOrderDisableReasonsModel> disableReasons) {
		this.disableReasons = disableReasons;
	}

	public void setInstallTypeModel(WelcomeInstallTypeListModel installTypeModel) {
		InstallTypeModel = installTypeModel;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getOrderType() {
		return OrderType;
	}

	public String getExceptionId() {
		return exceptionId;
	}

	public void setOrderType(String orderType) {
		OrderType = orderType;
	}

	public void setExceptionId(String exceptionId) {
		this.exceptionId = exceptionId;
	}
}
