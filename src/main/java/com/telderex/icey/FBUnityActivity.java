/*
 * Hosts the Unity game in a full-screen activity and connects it to the TapTap helper. onCreate
 * passes the activity, the key string resource and itself as listener to TapTapUtil.init, which
 * posts the helper setup to the main looper. A licence result from TapTap comes back through
 * onLicenseCallback and opens an AlertDialogHelper dialog, whose buttons call back into
 * onOptClick, onDownloadClick or onCloseClick. onDestroy releases the helper before the activity
 * goes.
 */
package com.telderex.icey;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;

import com.elririo.AlertDialogHelper;
import com.xd.taptapSDK.TapTapSDKListener;
import com.xd.taptapSDK.TapTapUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FBUnityActivity extends UnityPlayerActivity implements android.support.v4.a.a.a_2,
       TapTapSDKListener, AlertDialogHelper.DialogCallback {

   protected AssetManager assets ;
   
   public void hideSystemUi()
   {
       int flags = 1799;  
       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
           flags = 5894;  
       }  
       this.getWindow().getDecorView().setSystemUiVisibility(flags);  
   }

   protected void onCreate(Bundle savedInstanceState)
   {
       super.onCreate(savedInstanceState);
       assets = getAssets();
       hideSystemUi();
       // The helper is set up later, on the main looper, so openTapTap and downloadTapTap do
       // nothing until that posted setup has run.
       TapTapUtil.init(this, getString(R.string.taptap_public_key), this);
   }
   protected void onDestroy()
   {
       // TapTapUtil.destroy does nothing if the posted setup from init has not run yet.
       TapTapUtil.destroy();
       super.onDestroy();  
   }

   public void onResume() { super.onResume(); }

   public void onPause() { super.onPause(); }

   public void onStart() { super.onStart(); }

   public void onStop() { super.onStop(); }

   public void onRestart() { super.onRestart(); }

   public void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
   }

   // The licence codes are the dialog's types; a code outside 0..2 shows nothing.
   public void onLicenseCallback(int result) {
       new AlertDialogHelper.Builder().setContext(this).setCallback(this).setType(result).build().show();
   }

   public void onOptClick() { TapTapUtil.openTapTap(); }

   public void onDownloadClick() { TapTapUtil.downloadTapTap(); }

   // Closing the licence dialog leaves the game.
   public void onCloseClick() { finish(); }
   
   @Override
   public void onRequestPermissionsResult(int requestCode,
                                          String[] permissions, int[] grantResults) {
       // The tracker is looked up by name at run time. A missing class or method, or an exception
       // thrown inside the tracker, is swallowed, and super is still called.
       try{
           Class trackerClass = Class.forName("com.zenlelix.tyrantdb.TyrantdbGameTracker");
           Method onRequestPermissionsResult = trackerClass.getMethod("onRequestPermissionsResult", int.class, String[].class, int[].class);
           onRequestPermissionsResult.invoke(null, requestCode, permissions, grantResults);
       } catch (ClassNotFoundException e) {
       } catch (NoSuchMethodException e) {
       } catch (IllegalAccessException e) {
       } catch (IllegalArgumentException e) {
       } catch (InvocationTargetException e) {
       }
       super.onRequestPermissionsResult(requestCode, permissions, grantResults);
   }
   
}
