/*
 * Receives the unzip result on the main thread and ignores it; the stored callback is not read.
 */
package cn.DorteMex.ew.manage;

import io.reactivex.functions.Consumer;

class NoOpBooleanConsumer implements Consumer<Boolean> {
    final FileSizeVerifyCallback verifyCallback;

    NoOpBooleanConsumer(FileSizeVerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {

    }
}
