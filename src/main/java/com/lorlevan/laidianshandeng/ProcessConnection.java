/*
 * Defines a Binder interface with one remote call that returns a string. A caller sends a parcel
 * headed by DESCRIPTOR with the code TRANSACTION_getName. Stub.onTransact checks that header, runs
 * the subclass's getName in its own process and writes the no-exception marker and then the
 * string.
 */
package com.lorlevan.laidianshandeng;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The link between the keep-alive services, in the form aidl gives an interface with one
 * method, String getName().
 */
public interface ProcessConnection extends IInterface {

    String getName() throws RemoteException;

    abstract class Stub extends Binder implements ProcessConnection {
        private static final String DESCRIPTOR = "com.lorlevan.laidianshandeng.ProcessConnection";
        /**
         * The first user-defined transaction code; a caller must send exactly this value, as
         * onTransact routes on it.
         */
        static final int TRANSACTION_getName = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface with that string in
            // the same process returns this object itself.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION asks which interface this binder serves; the reply holds
                // only the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getName:
                    // Rejects a parcel whose header names another interface, so the caller must
                    // write DESCRIPTOR first with writeInterfaceToken.
                    data.enforceInterface(DESCRIPTOR);
                    String result = getName();
                    // The no-exception marker goes before the result, the order in which a reader
                    // calls readException and then readString.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
            }
            // Any other code falls through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
