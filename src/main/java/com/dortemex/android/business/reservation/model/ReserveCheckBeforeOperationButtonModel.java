package com.dortemex.android.business.reservation.model;

import java.io.Serializable;

public class ReserveCheckBeforeOperationButtonModel implements Serializable {
}
