package callback;

import com.dortemex.android.business.web.common.model.PacketAccount;

/**
 * Receives the shop's red-packet account before a cash-out.
 */
public interface CashOutCallback {
    void crashOut(PacketAccount account);
}
