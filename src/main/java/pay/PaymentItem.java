/*
 * List entry for payments, implemented by DefaultPaymentItem and held by PayState.
 */
package pay;

public interface PaymentItem {

    String getLabel();

    void setHighlightText(String text);

    String getRemark();

    int getIndex();

    int getType();

    String getDisplayText();

}
