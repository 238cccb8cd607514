package cn.zenbedex.oem.device;

final class DecryptTask implements Runnable {
    private FraudManager receiver;
    private byte[] data;

    DecryptTask(FraudManager manager, byte[] payload) {
        this.receiver = manager;
        this.data = payload;
    }

    @Override
    public final void run() {
        receiver.handlePayload(this.data);
    }
}
