/*
 * Declares a five-method Binder interface along with the code that carries its calls across
 * processes. A client gets an instance through asInterface. Each proxy method writes an interface
 * token and any string argument, then sends a fixed transaction code. onTransact switches on that
 * same code, checks the token, runs the method, and writes a no-exception header followed by the
 * result. Both sides must keep the codes and the read/write order identical.
 */
package remote.service;

public interface RemoteService extends android.os.IInterface {
   String getSession() throws android.os.RemoteException;
   String getConfig(String key) throws android.os.RemoteException;
   boolean isEnabled() throws android.os.RemoteException;
   String getToken() throws android.os.RemoteException;
   String getSessionById(String sessionId) throws android.os.RemoteException;

   /**
    * Implementations subclass this stub and supply the five methods; as a Binder, an instance can
    * be reached from other processes through onTransact.
    */
   abstract class RemoteServiceStub extends android.os.Binder implements remote.service.RemoteService {
      static {
         decodeString("", 22);
      }

      /**
       * Supplies no fallback implementation, so a proxy call whose transact reports false goes on
       * to read the reply.
       */
      public static remote.service.RemoteService getDefaultImpl() {
         return null;
      }

      // Decodes an obfuscated string: character pairs form bytes, then each byte is chained with the previous one.
      private static String decodeString(String encoded, int seed) {
         // Any exception while decoding is printed and swallowed, so callers get a String back
         // instead of an exception.
         try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
               int pos = index << 1;
               int high = "".indexOf(chars[pos]) << 4;
               bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
            }
            byte key = (byte) (seed ^ 0x5d);
            byte current = (byte) (bytes[0] ^ 0x6c);
            bytes[0] = current;
            // Each byte is combined with the already decoded previous byte, so decoding must run
            // strictly left to right, and changing one input byte alters every byte after it.
            for (int index = 1; index < length; index++) {
               current = (byte) (current ^ bytes[index] ^ key);
               bytes[index] = current;
            }
            return new String(bytes, "");
         } catch (Exception e) {
            e.printStackTrace();
            return "";
         }
      }

      public static remote.service.RemoteService asInterface(android.os.IBinder obj) {
         // A null binder yields null rather than a proxy, so callers must check the result.
         if ((obj == null)) {
            return null;
         }
         // An object that the binder returns here and that implements RemoteService is used
         // directly, with no marshalling; any other result, including null, leads to a proxy over
         // the binder.
         android.os.IInterface iin = obj.queryLocalInterface(decodeString("", 24));
         if (((iin != null) && (iin instanceof remote.service.RemoteService))) {
            return ((remote.service.RemoteService) iin);
         }
         return new remote.service.RemoteService.RemoteServiceStub.RemoteServiceProxy(obj);
      }


      @Override
      public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
         java.lang.String descriptor = decodeString("", 112);
         switch (code) {
            // The standard interface query is answered with the descriptor and needs no token
            // check.
            case INTERFACE_TRANSACTION: {
               reply.writeString(descriptor);
               return true;
            }
            case 1: {
               // enforceInterface reads the token the caller wrote first and throws if it does not
               // match, so it must come before any argument is read.
               data.enforceInterface(descriptor);
               boolean _result = this.isEnabled();
               // The header goes before the result because the proxy calls readException before
               // reading the value; leaving it out would shift every later read.
               reply.writeNoException();
               // Booleans travel as an int; the proxy turns any nonzero value back into true, so 1
               // gives true and 0 gives false.
               reply.writeInt(((_result) ? (1) : (0)));
               return true;
            }
            case 2: {
               data.enforceInterface(descriptor);
               java.lang.String _arg0;
               // The string argument comes straight after the token, the order in which getConfig
               // on the proxy writes them.
               _arg0 = data.readString();
               java.lang.String _result = this.getConfig(_arg0);
               reply.writeNoException();
               reply.writeString(_result);
               return true;
            }
            case 3: {
               data.enforceInterface(descriptor);
               java.lang.String _result = this.getSession();
               reply.writeNoException();
               reply.writeString(_result);
               return true;
            }
            case 4: {
               data.enforceInterface(descriptor);
               java.lang.String _result = this.getToken();
               reply.writeNoException();
               reply.writeString(_result);
               return true;
            }
            case 5: {
               data.enforceInterface(descriptor);
               java.lang.String _arg0;
               _arg0 = data.readString();
               java.lang.String _result = this.getSessionById(_arg0);
               reply.writeNoException();
               reply.writeString(_result);
               return true;
            }
         }
         // Any other code goes to Binder's default handling, which serves system codes and returns
         // false for the rest.
         return super.onTransact(code, data, reply, flags);
      }

      static final class RemoteServiceProxy implements remote.service.RemoteService {
         private android.os.IBinder mRemote;

         RemoteServiceProxy(android.os.IBinder remote) {
            mRemote = remote;
         }

         // Same scheme as the stub's decoder, with different key constants.
         private static String decodeProxyString(String encoded, int seed) {
            try {
               int length = encoded.length() / 2;
               char[] chars = encoded.toCharArray();
               byte[] bytes = new byte[length];
               for (int index = 0; index < length; index++) {
                  int pos = index << 1;
                  int high = "".indexOf(chars[pos]) << 4;
                  bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
               }
               byte key = (byte) (seed ^ 0x64);
               byte current = (byte) (bytes[0] ^ 0x1a);
               bytes[0] = current;
               for (int index = 1; index < length; index++) {
                  current = (byte) (current ^ bytes[index] ^ key);
                  bytes[index] = current;
               }
               return new String(bytes, "");
            } catch (Exception e) {
               e.printStackTrace();
               return "";
            }
         }

         @Override
         public final android.os.IBinder asBinder() {
            return mRemote;
         }

         @Override
         public final java.lang.String getSession() throws android.os.RemoteException {
            // Both Parcels come from the shared pool and are recycled in the finally block on
            // every exit, including the fallback return and a thrown RemoteException.
            android.os.Parcel _data = android.os.Parcel.obtain();
            android.os.Parcel _reply = android.os.Parcel.obtain();
            java.lang.String _result;
            try {
               _data.writeInterfaceToken(decodeProxyString("", 72));
               // Code 3 must match the getSession case in onTransact, and flags 0 makes this a
               // two-way call that blocks until the reply is filled.
               boolean _status = mRemote.transact(3, _data, _reply, 0);
               if (!_status && getDefaultImpl() != null) {
                  return getDefaultImpl().getSession();
               }
               // readException rethrows any exception the stub wrote in place of the no-exception
               // header, before the result is read.
               _reply.readException();
               _result = _reply.readString();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
            return _result;
         }

         @Override
         public final boolean isEnabled() throws android.os.RemoteException {
            android.os.Parcel _data = android.os.Parcel.obtain();
            android.os.Parcel _reply = android.os.Parcel.obtain();
            boolean _result;
            try {
               _data.writeInterfaceToken(decodeProxyString("", 54));
               boolean _status = mRemote.transact(1, _data, _reply, 0);
               if (!_status && getDefaultImpl() != null) {
                  return getDefaultImpl().isEnabled();
               }
               _reply.readException();
               _result = (0 != _reply.readInt());
            } finally {
               _reply.recycle();
               _data.recycle();
            }
            return _result;
         }

         @Override
         public final java.lang.String getConfig(java.lang.String key) throws android.os.RemoteException {
            android.os.Parcel _data = android.os.Parcel.obtain();
            android.os.Parcel _reply = android.os.Parcel.obtain();
            java.lang.String _result;
            try {
               _data.writeInterfaceToken(decodeProxyString("", 57));
               // The key goes after the interface token, matching the order in which onTransact
               // reads them for code 2.
               _data.writeString(key);
               boolean _status = mRemote.transact(2, _data, _reply, 0);
               if (!_status && getDefaultImpl() != null) {
                  return getDefaultImpl().getConfig(key);
               }
               _reply.readException();
               _result = _reply.readString();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
            return _result;
         }

         @Override
         public final java.lang.String getToken() throws android.os.RemoteException {
            android.os.Parcel _data = android.os.Parcel.obtain();
            android.os.Parcel _reply = android.os.Parcel.obtain();
            java.lang.String _result;
            try {
               _data.writeInterfaceToken(decodeProxyString("", 124));
               boolean _status = mRemote.transact(4, _data, _reply, 0);
               if (!_status && getDefaultImpl() != null) {
                  return getDefaultImpl().getToken();
               }
               _reply.readException();
               _result = _reply.readString();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
            return _result;
         }

         @Override
         public final java.lang.String getSessionById(java.lang.String sessionId) throws android.os.RemoteException {
            android.os.Parcel _data = android.os.Parcel.obtain();
            android.os.Parcel _reply = android.os.Parcel.obtain();
            java.lang.String _result;
            try {
               _data.writeInterfaceToken(decodeProxyString("", 50));
               _data.writeString(sessionId);
               // Code 5 pairs with the getSessionById case, which reads the session id right after
               // the token.
               boolean _status = mRemote.transact(5, _data, _reply, 0);
               if (!_status && getDefaultImpl() != null) {
                  return getDefaultImpl().getSessionById(sessionId);
               }
               _reply.readException();
               _result = _reply.readString();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
            return _result;
         }
      }
   }
}
