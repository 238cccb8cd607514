/*
 * Defines a binder interface and the client side that calls it across processes. asInterface turns
 * an IBinder into a RemoteIdInterface. It returns a local implementation directly when one exists
 * in this process and otherwise wraps the binder in Proxy. Proxy.getIdInfo marshals three strings
 * into a Parcel, sends transaction 1 and reads back one string. Each nested class has its own
 * decode with fixed constants. The descriptor used by asInterface and the token Proxy writes are
 * both decoded strings that the receiving side checks.
 */
package cn.zenbedex.oem.bind.service.impl;

/**
 * Remote id interface with its binder stub and proxy.
 */
public interface RemoteIdInterface extends android.os.IInterface {

    /**
     * Abstract binder base that implements the interface. Its static asInterface is the entry
     * point for clients.
     */
    public abstract static class BinderProvider extends android.os.Binder implements RemoteIdInterface {

        /**
         * Casts an IBinder into a RemoteIdInterface, creating a proxy if needed.
         */
        public static RemoteIdInterface asInterface(android.os.IBinder obj) {
            // A null binder maps to null rather than to a proxy.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns non-null only when the binder lives in this process and
            // was attached with this descriptor, which saves an IPC round trip.
            android.os.IInterface iin = obj.queryLocalInterface(decode("015f5110155e4f5e46420d124c4658545e1934556c4658745e", 107));
            if (((iin != null) && (iin instanceof cn.zenbedex.oem.bind.service.impl.RemoteIdInterface))) {
                return ((RemoteIdInterface) iin);
            }
            return new cn.zenbedex.oem.bind.service.impl.RemoteIdInterface.BinderProvider.Proxy(obj);
        }

        static final class Proxy implements cn.zenbedex.oem.bind.service.impl.RemoteIdInterface {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            /**
             * Decodes a hex string whose bytes are chained with XOR.
             */
            private static String decode(String src, int seed) {
                try {
                    int length = src.length() / 2;
                    char[] chars = src.toCharArray();
                    byte[] bytes = new byte[length];
                    for (int index = 0; index < length; index++) {
                        int pos = index << 1;
                        int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                        bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
                    }
                    // Unlike the outer classes' decode, seed is ignored here: the masks 0x3f and
                    // 0x64 are fixed.
                    byte value = (byte) (bytes[0] ^ 0x3f);
                    bytes[0] = value;
                    for (int index = 1; index < length; index++) {
                        value = (byte) (value ^ bytes[index] ^ 0x64);
                        bytes[index] = value;
                    }
                    return new String(bytes, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public final android.os.IBinder asBinder() {
                return remote;
            }


            final String getIdInfo(String partner, String idSource, String linkInfo) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                String result;
                try {
                    // The interface token lets the receiving stub confirm the call is meant for
                    // this interface before it reads any arguments.
                    data.writeInterfaceToken(decode("5c6866272269786971753a257b716f63692e03625b716f4369", 12));
                    // The remote side reads the three strings back in this exact order, so
                    // reordering these writes mixes up the arguments.
                    data.writeString(partner);
                    data.writeString(idSource);
                    data.writeString(linkInfo);
                    // Code 1 selects the method on the remote side. Flags 0 make the call
                    // synchronous, so it blocks until the reply arrives.
                    remote.transact(1, data, reply, 0);
                    // Rethrows any exception the remote implementation wrote into the reply,
                    // before the result is read.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    // Both parcels are recycled in finally, so they return to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }

        /**
         * Decodes a hex string whose bytes are chained with XOR.
         */
        private static String decode(String src, int seed) {
            try {
                int length = src.length() / 2;
                char[] chars = src.toCharArray();
                byte[] bytes = new byte[length];
                for (int index = 0; index < length; index++) {
                    int pos = index << 1;
                    int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                    bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
                }
                // The fixed masks 0x62 and 0x53 differ from Proxy's, so the same hex input decodes
                // differently in the two nested classes.
                byte value = (byte) (bytes[0] ^ 0x62);
                bytes[0] = value;
                for (int index = 1; index < length; index++) {
                    value = (byte) (value ^ bytes[index] ^ 0x53);
                    bytes[index] = value;
                }
                return new String(bytes, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }
}
