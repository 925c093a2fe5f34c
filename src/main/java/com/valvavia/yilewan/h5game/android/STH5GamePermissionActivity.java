/*
 * A start screen that asks for READ_PHONE_STATE through a HiPermission dialog as soon as onCreate
 * has set the layout. Both onClose and onFinish start WebActivityV2 and then finish this activity,
 * so the game opens whether the permission was granted or the dialog was closed. onDeny only
 * records the denial in permissionDeny, and onGuarantee only logs.
 */
package com.valvavia.yilewan.h5game.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.utils.android.library.log.LOG;
import com.yilewan.wzsgh5.R;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

/**
 * 请求权限的Activity
 */

public class STH5GamePermissionActivity extends Activity {
    private final String TAG = "STH5GamePermissionActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置内容
        setContentView(R.layout.activity_request_permission);

        getPhoneStatePermission();


    }


    // 申请权限是否拒绝
    private boolean permissionDeny = false;

    /**
     * 动态申请设备状态权限
     */
    private void getPhoneStatePermission() {
        LOG.i(TAG, "开始申请权限");
        List<PermissionItem> permissonItems = new ArrayList<PermissionItem>();
        // Only one permission is requested, shown with a phone icon and its own label.
        permissonItems.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE, "状态权限", R.drawable.permission_ic_phone));
        HiPermission.create(this)
                .title("权限申请")
                .permissions(permissonItems)
                .msg("您需要开启设备状态权限才可以继续玩游戏")
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        LOG.i(TAG, "getPhoneStatePermission onClose");
                        toGameActivity();

                        // Finishing after startActivity takes this screen off the back stack, so
                        // Back from the game does not come back here.
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        LOG.i(TAG, "getPhoneStatePermission申onFinish");
                        toGameActivity();

                        finish();
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        permissionDeny = true;
                        LOG.i(TAG, "getPhoneStatePermission申onDeny");
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        LOG.i(TAG, "getPhoneStatePermission申onGuarantee");
                    }
                });
    }

    /**
     * Starts WebActivityV2 with no "data" extra, unlike the launches in MainActivity.
     */
    private void toGameActivity() {
        Intent intent = new Intent();
        intent.setClass(this, WebActivityV2.class);
        startActivity(intent);
    }
}
