/*
 * Reports either that permission is held or which permissions the user declined.
 */
package app.permission2;

public interface PermissionResultListener {
    void onHasPermission();

    void onUserCancelPermission(String... deniedPermissions);
}
