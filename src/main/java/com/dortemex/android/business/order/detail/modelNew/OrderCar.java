/*
 * Serializable description of the order's vehicle as strings, with year and displacement kept as
 * text, plus a list of VehicleProperty key/value entries for further attributes.
 */
package com.dortemex.android.business.order.detail.modelNew;

import java.io.Serializable;
import java.util.List;

public class OrderCar implements Serializable {
    public String vehicleId;
    public String plateNumber;
    public String carId;
    public String productYear;
    public String displacement;
    public String brand;
    public String vehicle;
    public String brandImage;
    public String vehicleDescription;
    public String tid;
    public List<VehicleProperty> properties;
    public String salesName;
}
