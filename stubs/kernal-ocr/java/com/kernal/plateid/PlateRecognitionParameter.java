// Stand-in for the plate/VIN recognition SDK (com.kernal), which the registry does not serve: a camera OCR engine
// with native code and a licence, so a plain stand-in that reports no result.
package com.kernal.plateid;

/** One picture to recognise. */
public class PlateRecognitionParameter {
    public int height;
    public int width;
    public String pic;
    public String devCode;
}
