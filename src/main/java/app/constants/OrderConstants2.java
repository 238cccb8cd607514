/*
 * Holds string constants naming the order detail page and its refresh event, grouped by page.
 */
package app.constants;

public class OrderConstants2 {

    public interface PageNames{

        String orderDetailPage = "orderDetail";

        public interface EventNames{
            public static final String refreshOrderDetail = "refresh_order_detail";
        }
    }
}
