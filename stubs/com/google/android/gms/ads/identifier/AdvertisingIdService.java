// Stand-in for Google Play services' advertising-id service: a Binder answering its first call
// transaction with an id made once, and the second with limit-ad-tracking off.
package com.google.android.gms.ads.identifier;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;

public class AdvertisingIdService extends Binder {
    private final String id = UUID.randomUUID().toString();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != FIRST_CALL_TRANSACTION && code != FIRST_CALL_TRANSACTION + 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        reply.writeNoException();
        if (code == FIRST_CALL_TRANSACTION) {
            reply.writeString(id);
        } else {
            // The caller's flag is read, and limit-ad-tracking is always off.
            data.readInt();
            reply.writeInt(0);
        }
        return true;
    }
}
