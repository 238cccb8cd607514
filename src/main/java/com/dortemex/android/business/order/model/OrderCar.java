package com.dortemex.android.business.order.model;

import java.io.Serializable;

public class OrderCar implements Serializable {
}
