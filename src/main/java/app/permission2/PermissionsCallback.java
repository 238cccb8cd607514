/*
 * Reports, per request code, which permissions were allowed or denied.
 */
package app.permission2;

public interface PermissionsCallback {
     void permissionsAllowed(int requestCode, String[] permissions);

     void permissionsDenied(int requestCode, String[] permissions);
}
