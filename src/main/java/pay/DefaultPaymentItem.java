/*
 * Implements PaymentItem as a simple fee entry with an index, a type, a label, an amount and a
 * remark. getDisplayText switches on the index: index 0 shows the plain amount, while any other
 * index shows highlightText inside a red font tag. highlightText is never set by a constructor and
 * must be supplied through setHighlightText.
 */
package pay;

public final class DefaultPaymentItem implements PaymentItem {

    private int index;
    /**
     * Defaults to 2, the same type the three-string constructor passes.
     */
    private int type = 2;
    private String label = null;
    private String amount = null;
    private String remark = null;
    private String highlightText;

    public DefaultPaymentItem() {
        index = 0;
    }

    public DefaultPaymentItem(int feeIndex, String feeName, String feeValue, String feeDescription, int feeType) {
        index = feeIndex;
        type = feeType;
        label = feeName;
        amount = feeValue;
        remark = feeDescription;
    }

    private DefaultPaymentItem(String feeName, String feeValue, String feeDescription) {
        this(0, feeName, feeValue, feeDescription, 2);
    }

    /**
     * The byte argument is ignored; this yields index 0 and type 2, so getDisplayText returns the
     * amount.
     */
    public DefaultPaymentItem(String feeName, String feeValue, String feeDescription, byte unused) {
        this(feeName, feeValue, feeDescription);
    }

    @Override
    public final String getLabel() {
        return label;
    }

    @Override
    public final void setHighlightText(String text) {
        highlightText = text;
    }

    @Override
    public final String getRemark() {
        return remark;
    }

    @Override
    public final int getIndex() {
        return index;
    }

    @Override
    public final int getType() {
        return type;
    }

    @Override
    public final String getDisplayText() {
        // For example, index 1 with highlightText "5" gives <font color="#FF0000">5</font>; if
        // highlightText was never set, String.format renders it as the text null.
        return index == 0 ? amount : String.format("<font color=\"#FF0000\">%s</font>", highlightText);
    }

    @Override
    public final String toString() {
        // Joins the fields with commas; null fields print as null.
        return label + "," + amount + "," + remark;
    }

}
