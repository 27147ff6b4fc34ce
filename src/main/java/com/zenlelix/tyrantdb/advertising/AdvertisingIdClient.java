/*
 * Reads the device advertising id by binding to the Play services advertising-id service and
 * calling its binder through hand-written Parcel transactions. getAdvertisingIdInfo binds, then
 * blocks the calling background thread until onServiceConnected hands the binder over a one-slot
 * queue. It then issues two transactions, one for the id string and one for the limit-tracking
 * flag. Once bindService has returned, a finally block releases the binding. A timeout, a refused
 * bind, or a security or remote failure ends in a null result.
 */
package com.zenlelix.tyrantdb.advertising;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 谷歌广告id辅助类
 * Helper for getting the advertising id.
 */
public class AdvertisingIdClient {

    /**
     * Each instance serves one bind. The binder arrives in onServiceConnected and is taken by a
     * worker thread waiting in waitForBinder.
     */
    private static final class AdServiceConnection implements ServiceConnection {

        /**
         * Capacity 1, since only one binder is expected per connection.
         */
        final private LinkedBlockingQueue<IBinder> binderQueue;
        boolean connected;

        public AdServiceConnection() {
            this.connected = false;
            this.binderQueue = new LinkedBlockingQueue<IBinder>(1);
        }

        /**
         * waitForBinder. 等待Android Google Api 的binder连接调用成功。
         * 在异步线程使用
         *
         * @return binder
         */
        public IBinder waitForBinder() {
            synchronized (this) {
                // The flag allows only one wait per connection; a second call throws
                // IllegalStateException.
                if (this.connected) throw new IllegalStateException();
                this.connected = true;
            }
            IBinder binder = null;
            try {
                // Waits at most 10 seconds. A timeout or interrupt yields null, which the caller
                // treats as failure.
                binder = binderQueue.poll(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return binder;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // do nothing
        }

    }

    /**
     * Advertising id从连接获取后返回
     * The class returned from getAdvertisingIdInfo().
     */
    public final static class AdInfo {

        private final String id;
        private final boolean limitTracking;

        AdInfo(String id, boolean lat) {
            this.id = id;
            this.limitTracking = lat;
        }

        public String getId() {
            return this.id;
        }


    }

    private final static class AdvertisingIdBinder implements IInterface {

        private IBinder remote;

        public AdvertisingIdBinder(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        public String getAdvertisingId() throws RemoteException {
            Parcel data = Parcel.obtain(); //data 的写出
            Parcel reply = Parcel.obtain();//返回Parcel的读取，接收call方法所返回的值
            String id;
            try {
                // The interface token must match the one the remote side checks before it
                // unmarshals the call.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");

                // FIRST_CALL_TRANSACTION selects the id call. readException rethrows any exception
                // the service wrote to the reply before the string is read.
                remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                // Parcels come from a pool and are returned here even when transact or
                // readException throws.
                reply.recycle();
                data.recycle();
            }
            return id;
        }

        public boolean isLimitAdTrackingEnabled(boolean paramBoolean) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean limitAdTracking;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The boolean argument travels as an int, 1 for true and 0 for false. The reply
                // int is read back the same way, with any non-zero value meaning true.
                data.writeInt(paramBoolean ? 1 : 0);
                remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                reply.readException();
                limitAdTracking = 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return limitAdTracking;
        }
    }

    /**
     * 得到google play store 广告id
     * Get the advertising id info. 不能在主线程流中调用.
     *
     * @param context Context  上下文对象
     * @return An AdInfo object containing the information, or null if it could not be obtained
     * @throws IllegalStateException        if called from the main thread
     */

    public static AdInfo getAdvertisingIdInfo(Context context) {
        // waitForBinder can block for up to 10 seconds, so a call from the main thread is refused.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        AdInfo adInfo = null;
        AdServiceConnection connection = new AdServiceConnection();
        // Targets the Play services package explicitly. bindService returns false when the service
        // cannot be found, and then null is returned. When it throws SecurityException, nothing
        // was registered, so nothing is unbound.
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        boolean bindReturned = false;
        try {
            boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            // Set only after bindService returns, so unbindService in finally runs only for a
            // connection that was handed to the system.
            bindReturned = true;
            if (bound) {
                IBinder binder = connection.waitForBinder();
                // A timed-out wait returns null here, and the finally block still unbinds.
                if (binder == null) return null;
                AdvertisingIdBinder idBinder = new AdvertisingIdBinder(binder);
                // The id is read before the flag, and a RemoteException from either call leaves
                // adInfo null.
                adInfo = new AdInfo(idBinder.getAdvertisingId(), idBinder.isLimitAdTrackingEnabled(true));
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            if (bindReturned) context.unbindService(connection);
        }
        return adInfo;
    }

}
