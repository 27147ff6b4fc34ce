package com.telderex.icey;

import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FBUnityActivity extends a implements android.support.v4.a.a.a_2 {

   protected AssetManager assets ;
   
   public void hideSystemUi()
   {
       int flags = 1799;  
       // API 19 and above use a different flag set.
       if(Build.VERSION.SDK_INT >= 19) {  
           flags = 5894;  
       }  
       // Touches the decor view, so call on the UI thread.
       this.getWindow().getDecorView().setSystemUiVisibility(flags);  
   }

   protected void onCreate(Bundle savedInstanceState)
   {
       super.onCreate(savedInstanceState);
       assets = getAssets();
       hideSystemUi();
   }
   protected void onDestroy()
   {
       super.onDestroy();  
   }
   
   @Override
   public void onRequestPermissionsResult(int requestCode,
                                          String[] permissions, int[] grantResults) {
       try{
           // Forwards the result by reflection to a static TyrantdbGameTracker method when that
           // class exists. The listed lookup and call failures are ignored so the super call below
           // still runs.
           Class venusClass = Class.forName("com.zenlelix.tyrantdb.TyrantdbGameTracker");
           Method onRequestPermissionsResult = venusClass.getMethod("onRequestPermissionsResult", int.class, String[].class, int[].class);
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
