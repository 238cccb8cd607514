/*
 * Root of the selectable tire-size tree, holding the width entries, each carrying its own aspect
 * ratios and rim lists. The list stays null until set.
 */
package com.dortemex.android.business.selectcar.model.diyTireSize;

import java.io.Serializable;
import java.util.List;

public class DIYTireSizeOptionalModel implements Serializable{

	private List<OptionTireSizeListModel>
			optionTireSizeList;

	public List<OptionTireSizeListModel> getOptionTireSizeList() {
		return optionTireSizeList;
	}

	public void setOptionTireSizeList(List<OptionTireSizeListModel> optionTireSizeList) {
		this.optionTireSizeList = optionTireSizeList;
	}

}
