/*
 * Reads a string from a remote service over Binder. readServiceInfo checks the thread and a
 * permission, then binds to a service whose action and package come from encoded strings. It
 * blocks until the binder arrives, asks the service for a flag and, only when that flag is false,
 * asks for a name. BlockingServiceConnection hands the binder from the connection callback to the
 * waiting thread through a one-slot queue, and ServiceProxy writes the raw transactions. Every
 * string literal goes through decrypt, and failures end in an empty or fixed result rather than an
 * exception.
 */
package cn.zenbedex.oem.device.collector;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import cn.zenbedex.oem.bridge.packageinfo.PermissionChecker2;

public final class ServiceInfoReader {

    // The decoded values are not kept
    static {
        decrypt("5c4c4203094840484b490b0f4f4a565d464d0a094a5e1d0f45571d074d414b5a5d4f4f4c571c07475a51575c4f4d02274865525357465d5a5a47496e6d777657445f4a46", 39);
        decrypt("0f323232323232322f2f3232322f2f3232322f2f3232322f2f3232323232323232323232", 85);
    }

    /**
     * Returns an empty string on a null context, on the main thread or on any failure. It returns
     * a fixed decoded string when the permission is missing or the flag call returns true, and
     * otherwise the service's name reply. It may block until the service connects.
     */
    public static String readServiceInfo(Context context) {
        String result = "";

        // Binder connection callbacks are delivered on the main thread, so waiting for the binder
        // there would never return; the call is refused instead.
        if (context == null || Looper.getMainLooper() == Looper.myLooper()) {
            return result;
        }

        // Without the permission no bind is attempted, and a decoded marker string is returned
        // instead of an empty one.
        if (!PermissionChecker2.hasPermission(context, decrypt("5c7a74353f7e767e7d7f3d39797c606b707b3c3f7c682b28636169726c766c70773619736d607b", 17))) {
            return decrypt("0f3f3f3f3f3f3f3f22223f3f3f22223f3f3f22223f3f3f22223f3f3f3f3f3f3f3f3f3f3f", 88);
        }

        BlockingServiceConnection connection = new BlockingServiceConnection();

        try {
            Intent intent = new Intent(decrypt("5c6c6223296860686b692b2f6f6a767d666d2a296a7e3d2f65773d276d616b7a7d6f6f6c773c3d7677647f6a662b1d67757366", 7));

            // Setting the package makes the intent explicit, which bindService requires on recent
            // Android versions.
            intent.setPackage(decrypt("5c67692822636b636062202464617d766d6621226175", 12));

            // If binding fails, nothing is queried and result stays empty; unbindService still
            // runs in the finally block.
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {

                // Blocks until onServiceConnected puts the binder in the queue.
                ServiceProxy proxy = new ServiceProxy(connection.awaitBinder());

                // A failed flag transaction returns false, so it also leads on to the name query.
                if (!proxy.requestFlag(true)) {
                    result = proxy.queryName();
                } else {
                    result = decrypt("0f1414141414141409091414140909141414090914141409091414141414141414141414", 115);
                }

            }

        } catch (Throwable e) {

        } finally {
            try {
                // Runs even when bindService returned false or threw; any exception from unbinding
                // is swallowed so the method still returns result.
                context.unbindService(connection);
            } catch (Throwable e) {
            }
        }
        return result;
    }

    /**
     * Bridges the asynchronous connection callback and the caller's blocking wait.
     */
    private static final class BlockingServiceConnection implements ServiceConnection {
        /**
         * With a capacity of one, the first binder fills the slot, and a second put would block
         * until take empties it.
         */
        private LinkedBlockingQueue queue = new LinkedBlockingQueue(1);
        /**
         * Set on the first awaitBinder call, so the queue is taken at most once and later calls
         * return null without waiting.
         */
        private boolean consumed = false;

        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                queue.put(iBinder);
            } catch (Exception e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
        }

        /**
         * If take is interrupted, null is returned. ServiceProxy then yields false for the flag
         * and an empty name.
         */
        public final IBinder awaitBinder() {
            if (!consumed) {
                consumed = true;
                try {
                    return (IBinder) queue.take();
                } catch (Exception e) {
                }
            }
            return null;
        }

    }

    /**
     * Thin client that writes one interface token per call and reads a single reply value.
     */
    private final static class ServiceProxy implements IInterface {
        private final IBinder remote;

        public ServiceProxy(IBinder inner) {
            remote = inner;
        }

        @Override
        public final IBinder asBinder() {
            return remote;
        }

        public final String queryName() {

            // A null binder, for example after an interrupted wait, short-circuits to an empty
            // name.
            if (remote == null) {
                return "";
            }
            Parcel Parcel_one = Parcel.obtain();
            Parcel Parcel_two = Parcel.obtain();
            try {

                Parcel_one.writeInterfaceToken(decrypt("3d3937767c3d353d3e3c7e7a3a3f232833387f7c3f2b687a3022687238343e2f283a3a39226972322f2422293a3877523d1027262233282f2f323c1b18020322312a3f33", 115));

                // Transaction code 1 with flags 0, so the call waits for the reply.
                remote.transact(1, Parcel_one, Parcel_two, 0);


                // Rethrows any exception the service wrote into the reply; it is caught below and
                // becomes an empty string.
                Parcel_two.readException();

                return Parcel_two.readString();

            } catch (Throwable throwable) {

            } finally {

                // Both parcels go back to the pool whether the call succeeded or not.
                Parcel_two.recycle();
                Parcel_one.recycle();
            }
            return "";

        }

        /**
         * Sends transaction code 2 carrying the int 1 and reads an int reply, where any nonzero
         * value means true. A null binder throws inside the try and ends as false.
         */
        public final boolean requestFlag(boolean dec) {

            Parcel Parcel_one = Parcel.obtain();

            Parcel Parcel_two = Parcel.obtain();

            try {

                Parcel_one.writeInterfaceToken(decrypt("3d7f71303a7b737b787a383c7c79656e757e393a796d2e3c76642e347e7278696e7c7c7f642f34746962646f7c7e31147b56616064756e6969747a5d5e444564776c7975", 53));
                Parcel_one.writeInt(1);

                remote.transact(2, Parcel_one, Parcel_two, 0);

                Parcel_two.readException();

                return Parcel_two.readInt() != 0;

            } catch (Throwable throwable) {

            } finally {

                Parcel_two.recycle();
                Parcel_one.recycle();

            }

            return false;

        }

        // Same scheme as the outer decrypt, with other constants
        private static String decrypt(String decstr, int key) {
            try {
                int length = decstr.length() / 2;
                byte[] bs = new byte[length];
                char[] chars = decstr.toCharArray();
                for (int i = 0; i < length; i++) {
                    int i2 = i << 1;
                    bs[i] = (byte) (((byte) ("0123456789abcdef".indexOf(chars[i2]) << 4)) | (byte) "0123456789abcdef".indexOf(chars[i2 + 1]));
                }
                // With these constants the mask is key ^ 70; for key 53 this gives 53 ^ 70 = 115.
                byte b = (byte) (key ^ 70);
                byte b2 = (byte) (bs[0] ^ 94);
                bs[0] = b2;
                for (int i3 = 1; i3 < length; i3++) {
                    // Each output byte depends on the one decoded before it, so decoding must run
                    // from the start of the string.
                    b2 = (byte) (b2 ^ bs[i3] ^ b);
                    bs[i3] = b2;
                }
                return new String(bs, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

    }
    /**
     * Turns each pair of lowercase hex digits into one byte, for example "3f" into 0x3f. It XORs
     * the first byte with 63, then XORs each later byte with the previous decoded byte and with
     * key ^ 103, and reads the result as UTF-8. An odd trailing digit is ignored, and an empty
     * input fails at bs[0] and yields an empty string.
     */
    private static String decrypt(String decstr, int key) {
        try {
            int length = decstr.length() / 2;
            byte[] bs = new byte[length];
            char[] chars = decstr.toCharArray();
            for (int i = 0; i < length; i++) {
                int i2 = i << 1;
                bs[i] = (byte) (((byte) ("0123456789abcdef".indexOf(chars[i2]) << 4)) | (byte) "0123456789abcdef".indexOf(chars[i2 + 1]));
            }
            // For key 39 this is 39 ^ 103 = 64.
            byte b = (byte) (key ^ 103);
            byte b2 = (byte) (bs[0] ^ 63);
            bs[0] = b2;
            for (int i3 = 1; i3 < length; i3++) {
                b2 = (byte) (b2 ^ bs[i3] ^ b);
                bs[i3] = b2;
            }
            return new String(bs, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
