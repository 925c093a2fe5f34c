package me.weyye.hipermission;

/**
 * Stand-in for the HiPermission library: the answers of a permission check.
 */
public interface PermissionCallback {
    void onClose();

    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
