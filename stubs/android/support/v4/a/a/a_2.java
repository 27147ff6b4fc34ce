// Stand-in for the support library's permission-result callback, under its shrunk name.
package android.support.v4.a.a;

public interface a_2 {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
