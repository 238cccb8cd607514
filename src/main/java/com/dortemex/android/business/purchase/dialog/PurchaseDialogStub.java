/*
 * Empty final class with no members, holding no state and doing nothing.
 */
package com.dortemex.android.business.purchase.dialog;

public final class PurchaseDialogStub {

}
