/*
 * Declares the single check that each permission checker implements.
 */
package app.permission;

public interface PermissionChecker2 {

    /**
     * 检查权限是否正常，如果是系统直接拒绝系统权限访问，无法接收用户的“拒绝不再提醒”的选择等问题的情况下，
     * 在用户设置拒绝访问的情况下，返回false，其他情况下返回true。
     */
    boolean checkPermission();
}
