/*
 * Runnable that runs FraudManager.fallBackDo on its byte array and then notifies the completion,
 * if one was supplied. The notification happens only after fallBackDo returns, so it is skipped if
 * fallBackDo throws.
 */
package cn.zenbedex.oem.device;

final class CallbackTask implements Runnable {

    private byte[] bytes;
    private FraudManager.Completion completion;
    private FraudManager fraudManager;

    CallbackTask(FraudManager fraudManager, byte[] bytes, FraudManager.Completion completion) {
        this.fraudManager = fraudManager;
        this.bytes = bytes;
        this.completion = completion;
    }

    @Override
    public void run() {
        fraudManager.fallBackDo(bytes);
        FraudManager.Completion completion = this.completion;
        if (completion != null) {
            completion.onComplete();
        }
    }
}
