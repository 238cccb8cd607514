package com.dortemex.android.business.adaptation.maintenance.config;

/**
 * 选车后要继续的适配类型：1 保养，2 轮胎，3 全车件，4 钣喷
 */
public class TireMarcoManager {

    public static int tireMaintenanceFlg = 0;
}
