/*
 * Read-only view of a payment entry; PayState.pendingItems holds these.
 */
package pay;

public interface PaymentInfo {

    String getName();

    String getValue();

    String getDescription();

    String getIcon();

    String getHint();

}
