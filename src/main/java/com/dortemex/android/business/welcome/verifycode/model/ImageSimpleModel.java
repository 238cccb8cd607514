package com.dortemex.android.business.welcome.verifycode.model;

import java.io.Serializable;

public class ImageSimpleModel implements Serializable {
}
