package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;

public class MaintenanceParamModel implements Serializable {
}
