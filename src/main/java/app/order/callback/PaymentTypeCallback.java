/*
 * Callback that reports the selected payment type as a string.
 */
package app.order.callback;

public interface PaymentTypeCallback {
    public void onPaymentTypeCallBack(String paymentType);
}
