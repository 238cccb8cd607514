// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.reader.model;

/** Reader command parameter or result; the stand-in reader never fills it. */
public class MPosEMVContinueTradeResult {
}
