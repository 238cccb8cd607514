package cn.zenbedex.oem.device;

import cn.zenbedex.oem.core.receiver.ConnectivityReceiver;
import cn.zenbedex.oem.core.store.PayloadStore;

final class ConfigRefresher implements ConnectivityReceiver.ChangeListener {
    private FraudManager receiver;

    ConfigRefresher(FraudManager manager) {
        this.receiver = manager;
    }

    @Override
    public final void onChange() {
        if (FraudManager.pending) {
            FraudManager.pending = false;
            if (receiver.store != null) {
                byte[] payload = receiver.store.getData();
                PayloadStore.getInstance().record(2);
                receiver.applyDecrypted(payload);
            }
        }
    }
}
