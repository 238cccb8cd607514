// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.mpos.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Binder interface of the card-payment service app. Commands go through MyService instead. */
public interface IUmsMposService extends IInterface {
    String DESCRIPTOR = "com.chinaums.mpos.service.IUmsMposService";

    abstract class Stub extends Binder implements IUmsMposService {

        public static IUmsMposService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IUmsMposService) {
                return (IUmsMposService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    class Proxy implements IUmsMposService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
    }
}
