package com.xd.taptapSDK;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.c.a.a.f;

public class TapTapUtil {

    /** Debug tag */
    private static final String TAG = "MainActivity";

    /**
     * TapTap里面有一个对象，该对象对于检测安装和拉起TapTap提供了各种方法，我们接入的时候会和这个对象打交道
     */
    private static f mTabIabHelper = null;

    /**
     * 这个是TapTap对于我们游戏APP的授权公钥。我们要检测TapTap是否给我们授权了，就一定要知道我们自己的公钥
     */
    private static String PUBLIC_KEY = null;

    /**
     * 拉起TapTap需要一个当前的Activity，所以这里保存一下
     */
    private static Activity mainActive = null;

    private static TapTapSDKListener tapTapListener;

    /**
     * TapTap的支付接口
     */
    private static f.b purchaseCallback = new f.b() {
        @Override
        public boolean onInventoryCallback(int ret) {
            switch (ret) {
                case 0:
                    // 判断库存是否存在
                    // Checks whether the item is in the inventory
                    if (mTabIabHelper.b().a("1")) {

                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * TapTap里面返回一些内容用的回调
     */
    private static f.c licenseCallback = new f.c() {

        // 在主线程中把TapTap的授权结果转发给监听者
        // Forwards TapTap's license result to the listener on the main thread
        @Override
        public boolean onLicenseCallback(final int result) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // Reads tapTapListener when the post runs, not when the result arrived, so a
                    // listener set in between receives it.
                    tapTapListener.onLicenseCallback(result);
                }
            });

            return false;
        }

    };


    /**
     * Activity, key and listener are held in static fields; a second call replaces them and posts
     * the setup again.
     */
    public static void init(final Activity activity , String key , TapTapSDKListener listener) {

        mainActive = activity;
        PUBLIC_KEY = key ;

        tapTapListener = listener ;

        // Setup is posted to the main looper, so it runs later even when init is called on the
        // main thread. Until then mTabIabHelper stays null and openTapTap, destroy and
        // downloadTapTap do nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 初始化 TabIabHelper
                // Initialize TabIabHelper
                mTabIabHelper = f.a(mainActive);
                mTabIabHelper.a(true);
                // 初始化 授权回调函数
                // Initialize authorized callback function
                mTabIabHelper.a(licenseCallback);
                // 初始化 支付回调函数
                // Initialize payment callback function
                mTabIabHelper.a(purchaseCallback);
                // 初始化 公钥
                // Initialize public key
                mTabIabHelper.a(PUBLIC_KEY);

            }
        });

    }

    /**
     * 判断SDK是否初始化
     * 必须保证init的执行比调用openTapTap快
     */
    private static boolean sdkInitCheck() {
        // mainActive is set as soon as init is called, but mTabIabHelper only once the posted
        // setup has run; both are required.
        return (mainActive != null && mTabIabHelper != null);
    }


    public static void openTapTap() {
        if (sdkInitCheck()) {
            // 拉起TapTap
            // Opens TapTap
            mTabIabHelper.b(mainActive);
        }
    }

    public static void destroy() {
        if (sdkInitCheck()) {
            // 最好在生命周期函数onDestroy方法中也加上该接口
            // Add destroy method to onDestory() in the lifecycle
            f.a(mainActive).c();
            mTabIabHelper = null;
            mainActive = null;
        }
    }

    public static void downloadTapTap() {
        if (sdkInitCheck()) {
            mTabIabHelper.d();
        }
    }

    /**
     * 可以使用该接口查询是否安装
     * You can use this method to check if TapTap installed
     */
    private void testOpenTapTap() {
        if (sdkInitCheck()) {
            // 同打开TapTap接口
            // Same as method openTapTap
            int ret = mTabIabHelper.b(mainActive);
            // 1 logs one message; 0, -1 and -2 log another with the code; other values log
            // nothing.
            switch (ret) {
                case 1:
                    // 已经安装
                    // Installed
                    Log.e(TAG, "\u5df2\u7ecf\u5b89\u88c5");
                    break;
                case 0:
                case -1:
                case -2:
                    // 未安装或者未安装最新版本
                    // Uninstalled or not installed the newest version
                    Log.e(TAG, "\u672a\u5b89\u88c5 \u6216\u8005\u672a\u5b89\u88c5\u6700\u65b0\u7248\u672c " + ret);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Instance method, but it replaces the shared static listener used by every license callback.
     */
    public void setListener( TapTapSDKListener listener){
        tapTapListener = listener ;
    }
}
