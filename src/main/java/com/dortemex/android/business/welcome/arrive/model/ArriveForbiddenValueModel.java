/*
 * Groups four separate boolean flags, one each for car info, car plate, engine number and VIN
 * code. Every flag starts false, and each setter changes only its own flag, so callers must set
 * every flag they need themselves.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class ArriveForbiddenValueModel implements Serializable {
	private boolean carInfoForbidden;
	private boolean carPlateForbidden;
	private boolean engineNoForbidden;
	private boolean vinCodeForbidden;

	public boolean isCarInfoForbidden() {
		return carInfoForbidden;
	}

	public boolean isCarPlateForbidden() {
		return carPlateForbidden;
	}

	public boolean isEngineNoForbidden() {
		return engineNoForbidden;
	}

	public boolean isVinCodeForbidden() {
		return vinCodeForbidden;
	}

	public void setCarInfoForbidden(boolean carInfoForbidden) {
		this.carInfoForbidden = carInfoForbidden;
	}

	public void setCarPlateForbidden(boolean carPlateForbidden) {
		this.carPlateForbidden = carPlateForbidden;
	}

	public void setEngineNoForbidden(boolean engineNoForbidden) {
		this.engineNoForbidden = engineNoForbidden;
	}

	public void setVinCodeForbidden(boolean vinCodeForbidden) {
		this.vinCodeForbidden = vinCodeForbidden;
	}
}
