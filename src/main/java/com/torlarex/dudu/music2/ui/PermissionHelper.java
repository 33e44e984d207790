/*
 * Decides whether the app holds its storage and audio-recording permissions and, when it does not,
 * walks the user through asking for them. requestAudioPermission is the entry point and uses
 * getAudioPermissions for both the check and the request. It first shows an explanatory dialog.
 * Only the dialog's positive button starts the runtime request. If the user denies any permission,
 * a second dialog can open the system settings screen. hasPermissions and hasAudioPermission are
 * separate quick checks, and each looks at a narrower set than the request does.
 */
package com.torlarex.dudu.music2.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torlarex.dudu.music2.common.Logger;
import com.torlarex.dudu.music2.common.ToastManager;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.libs.dududialog.MessageDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

public class PermissionHelper {

    /**
     * The audio request covers Permission.Group.STORAGE and RECORD_AUDIO together, so a user who grants
     * only one still counts as missing permissions.
     */
    public static String[] getAudioPermissions() {
        // Builds a new array on each call, with the storage entries first and RECORD_AUDIO as the
        // last element.
        return mergePermissionArrays(Permission.Group.STORAGE, new String[]{Manifest.permission.RECORD_AUDIO});
    }

    /**
     * Checks Permission.Group.STORAGE alone; RECORD_AUDIO is not part of this check.
     */
    public static boolean hasPermissions(Context context) {
        return AndPermission.hasPermissions(context, Permission.Group.STORAGE);
    }

    /**
     * Concatenates the given arrays in argument order. With no arguments, or a null varargs array,
     * it returns an empty array.
     */
    private static String[] mergePermissionArrays(String[]... permissions) {
        if (permissions == null || permissions.length == 0) {
            return new String[0];
        }

        // The first pass sums the lengths so the result can be allocated once. For inputs of
        // lengths 2 and 1 the result has 3 slots.
        int resultLen = 0;
        for (String[] item : permissions) {
            resultLen += item.length;
        }
        String[] result = new String[resultLen];
        int index = 0;
        for (String[] item : permissions) {
            // index is the running offset. For inputs of lengths 2 and 1, the second array is
            // copied starting at slot 2.
            System.arraycopy(item, 0, result, index, item.length);
            index += item.length;
        }
        return result;
    }


    /**
     * Checks RECORD_AUDIO alone, so a true result says nothing about storage access.
     */
    public static boolean hasAudioPermission(Context context) {
        return AndPermission.hasPermissions(context,Manifest.permission.RECORD_AUDIO);
    }

    /**
     * The permission-change branches do not return a result. When permissions are granted later,
     * the grant callback loads the song list and visualizer. If everything is already held, the
     * method only shows the optional toast and logs. showSuccess controls the toast in both
     * branches.
     */
    public static void requestAudioPermission(Activity activity, boolean showSuccess) {
        Logger.debug(activity, "requestRuntime request permission");

        // The check passes only if every storage and audio permission is held, so a partial grant
        // still shows the explanatory dialog.
        if (!AndPermission.hasPermissions(activity, getAudioPermissions())) {

            MessageDialog messageDialog = new MessageDialog(activity, 3);

            messageDialog.setMessage("DC音乐正在申请:" + TextUtils.join(",", Permission.transformText(activity, getAudioPermissions())) + " 权限");
            messageDialog.setNegativeText("不授权");
            messageDialog.setPositiveText("前往授权");
            // The request starts only after the user accepts the explanatory dialog. This dialog
            // is closed first so it does not remain behind the system prompt.
            messageDialog.setOnPositiveClickListener(d -> {
                d.dismiss();
                try {
                    PermissionRequest request = AndPermission.with(activity)
                            .runtime()
                            .permission(getAudioPermissions());

                    // On a full grant, the player reloads the song list and sets up the
                    // visualizer, because both of these depend on the permissions just granted.
                    request.onGranted(permissions -> {
                        if (showSuccess) {
                            ToastManager.getInstance().show(activity, "所有权限均已获得!", 2);
                        }
                        MusicPlayer.getInstance().loadSongList();
                        MusicPlayer.getInstance().initVisualizer();
                    });
                    request.onDenied(permissions -> {
                        // The follow-up dialog appears only when the denied list has entries. It
                        // names those entries through Permission.transformText.
                        if (permissions.size() > 0) {
                            MessageDialog dialog = new MessageDialog(activity, 3);
                            dialog.setMessage("DC音乐需要:" + TextUtils.join(",", Permission.transformText(activity, permissions)) + " 权限才能正常运行,前往设置界面设置!");
                            dialog.setNegativeText("不授权");
                            dialog.setPositiveText("重新授权");
                            dialog.setOnPositiveClickListener(dd -> {
                                // Opens the app's system settings page under request code 9876.
                                // Any result comes back to the activity with that code.
                                AndPermission.with(activity)
                                        .runtime()
                                        .setting()
                                        .start(9876);
                                dd.dismiss();
                            });
                            dialog.show();
                        }
                    });
                    request.start();

                } catch (Exception e) {
                    // If the permission library throws while the request is being built or
                    // started, the user sees an error toast instead of a crash.
                    e.printStackTrace();
                    ToastManager.getInstance().error("权限申请框架无法加载!");
                }
            });

            messageDialog.show();
        } else {
            // This branch does not reload songs or the visualizer.
            if (showSuccess) {
                ToastManager.getInstance().show(activity, "所有权限均已获得!", 2);
            }
            Logger.debug(PermissionHelper.class, "权限加载成功!!");
        }
    }
}
