package cn.DorteMex.ew.manage;

import kf.g_2;

class NoOpBooleanConsumer implements g_2<Boolean> {
    final FileSizeVerifyCallback verifyCallback;

    NoOpBooleanConsumer(FileSizeVerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {

    }
}
