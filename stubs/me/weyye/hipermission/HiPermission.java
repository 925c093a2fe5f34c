package me.weyye.hipermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the HiPermission library, which no registry serves. It shows no dialog: it checks
 * each permission on the device, calls onGuarantee for each granted and onDeny for each refused,
 * then onFinish when all are granted, onClose otherwise.
 */
public class HiPermission {
    private final Context context;
    private List<PermissionItem> items = new ArrayList<>();

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission title(String title) {
        return this;
    }

    public HiPermission msg(String msg) {
        return this;
    }

    public HiPermission permissions(List<PermissionItem> items) {
        this.items = items;
        return this;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        boolean allGranted = true;
        for (int i = 0; i < items.size(); i++) {
            String permission = items.get(i).permission;
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                callback.onGuarantee(permission, i);
            } else {
                allGranted = false;
                callback.onDeny(permission, i);
            }
        }
        if (allGranted) {
            callback.onFinish();
        } else {
            callback.onClose();
        }
    }

    public void checkSinglePermission(String permission, PermissionCallback callback) {
        items = Collections.singletonList(new PermissionItem(permission, permission, 0));
        checkMutiPermission(callback);
    }
}
