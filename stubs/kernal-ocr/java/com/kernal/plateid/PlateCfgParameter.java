// Stand-in for the plate/VIN recognition SDK (com.kernal), which the registry does not serve: a camera OCR engine
// with native code and a licence, so a plain stand-in that reports no result.
package com.kernal.plateid;

/** Which plate kinds the engine looks for; kept as set, the stand-in engine reads none. */
public class PlateCfgParameter {
    public int armpolice;
    public int armpolice2;
    public int embassy;
    public int individual;
    public int nOCR_Th;
    public int nPlateLocate_Th;
    public int onlylocation;
    public int tworowyellow;
    public int tworowarmy;
    public String szProvince;
    public int onlytworowyellow;
    public int tractor;
    public int bIsNight;
    public int newEnergy;
    public int consulate;
    public int Infactory;
    public int civilAviation;
}
