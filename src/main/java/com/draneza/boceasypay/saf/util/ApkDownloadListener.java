/*
 * Handles the result of an APK download started through ApkUpdater. On success, it checks that the
 * downloaded archive has the same package name and signatures as the installed app, then hands the
 * file to the system installer. On failure, it shows a toast. When ApkUpdater.forceUpdate is set,
 * it also kills the process and exits.
 */
package com.draneza.boceasypay.saf.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.draneza.boceasypay.R;

import java.io.File;
import java.util.Arrays;

/**
 * 下载结果响应器
 */
public class ApkDownloadListener implements ResultCallback {

    final ApkUpdater updateManager;

    public ApkDownloadListener(ApkUpdater updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void onFailure() {
        // A forced update that fails ends the process right after the toast, so the app does not
        // keep running.
        if (ApkUpdater.forceUpdate) {
            Toast.makeText(updateManager.context, "由于网络原因，新版本下载失败,请稍后再试!", Toast.LENGTH_LONG).show();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.gc();
            System.exit(0);
        } else {
            Toast.makeText(updateManager.context, "由于网络原因，新版本下载失败,请稍后再试!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSuccess() {
        // The path is the external storage root followed by the APK_DIR and DOWNLOAD_NAME string
        // resources, joined by plain concatenation.
        String apkPath = Environment.getExternalStorageDirectory()
                + updateManager.context.getResources().getString(R.string.APK_DIR)
                + updateManager.context.getResources().getString(R.string.DOWNLOAD_NAME);
        // A signature or package mismatch is handled exactly like a failed download, so under
        // forced update it also terminates the process.
        if (!matchesInstalledSignature(apkPath)) {
            onFailure();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        updateManager.context.startActivity(intent);
    }

    private boolean matchesInstalledSignature(String apkPath) {
        PackageManager pm = updateManager.context.getPackageManager();
        String packageName = updateManager.context.getPackageName();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        // Rejects archives that cannot be parsed, that carry no signatures, or that declare a
        // different package name.
        if (archive == null || archive.signatures == null || !packageName.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element and in order, so
            // both the count and the order must match.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
