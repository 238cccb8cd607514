/*
 * Extends CarBrandModel with one public, mutable Tag field, also reachable through getTag and
 * setTag.
 */
package com.dortemex.android.business.selectcar.model.extra.cinfo;

import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.selectcar.model.extra.welcome.Tag;

public class TireInfo extends CarBrandModel {

	public Tag tag;

	public Tag getTag() {
		return tag;
	}

	public void setTag(Tag tag) {
		this.tag = tag;
	}
}
