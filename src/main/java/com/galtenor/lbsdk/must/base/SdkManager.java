/*
 * Keeps the app's set of jar modules under its data directory up to date. It swaps newly
 * downloaded jars into the sdk root, restores or moves expansion (obb) files when a new game
 * package is pending, and later adds the placed jars to the app class loader. One shared instance
 * is built from the first Context passed in, and it fixes the sdk root once, with a "newver/"
 * subfolder when running inside the VM. init should run in each process before load, since it
 * moves the files that load reads. The main process handles jars, obb files and components, while
 * ":lbcore" only refreshes the VM jar.
 */
package com.galtenor.lbsdk.must.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.galtenor.lbsdk.must.PluginManagerWrapper;
import com.galtenor.lbsdk.must.PreferencesHelper;
import com.galtenor.lbsdk.must.utils.HackUtil;
import com.galtenor.lbsdk.must.utils.Utils;
import com.galtenor.lbsdk.must.utils.Xlog;

import java.io.File;
import java.io.Serializable;
import java.util.zip.ZipFile;

public class SdkManager implements Serializable {
    public static final String NEWVER_SDK_DIR = "newver/";
    public static final String MUST_JAR = "lbmust.jar";
    public static final String VM_JAR = "lbvmrt.jar";
    public static final String MAIN_JAR = "lbsdk.jar";
    public static final String UI_JAR = "lbui.jar";
    public static final String BGSERVICE_CALSS_NAME = "com.galtenor.lbsdk.main.BGService";
    private static final String TAG = "LBSMC";
    private Context mContext;
    private static SdkManager instance;
    private String dataroot;
    private String sdkroot;
    private boolean isVM;
    private PluginManagerWrapper pmw;

    private SdkManager(Context mContext) {
        this.mContext = mContext;
        this.dataroot = mContext.getApplicationInfo().dataDir;
        // The root always ends with a slash, so later string joins such as sdkroot + "new/" need
        // no separator; with dataDir "/data/data/pkg" on the VM it is
        // "/data/data/pkg/.lebiansdk/newver/", otherwise "/data/data/pkg/.lebiansdk/".
        this.sdkroot = dataroot + "/.lebiansdk/" + (Utils.runningOnVm(mContext) ? NEWVER_SDK_DIR : "");
        isVM = Utils.runningOnVm(mContext);
        pmw = PluginManagerWrapper.getInstance(mContext);
    }

    /**
     * The check and construction share the class lock, so concurrent first calls create one
     * instance; only the first caller's Context is kept, and later contexts are ignored.
     */
    public static SdkManager getInstance(Context context) {
        synchronized (SdkManager.class) {
            if (instance == null) {
                instance = new SdkManager(context);
            }
        }
        return instance;
    }

    /***
     * Moves new sdk jars into place and prepares the current process.
     */
    public void init(String curProcess) {
        // With no process name, nothing is moved or prepared.
        if (curProcess == null) {
            return;
        }

        if (curProcess.equals(mContext.getApplicationInfo().processName)) {
            // Inside the VM only the UI and main jars are swapped; VM jar, obb, install and
            // component handling run on the host side only.
            if (isVM) {
                transfer(UI_JAR);
                transfer(MAIN_JAR);
            } else {
                VersionManager vm = VersionManager.getInstance();
                vm.setContext(mContext);

                // While the "reinstalled" flag is set, the earlier update state is undone: the
                // original obb comes back from backup, a pending obb built for the installed
                // version is promoted, old plugins are removed, and several preference groups are
                // cleared.
                if (PreferencesHelper.getBoolean(mContext, "lebian_module_base", "reinstalled", false)) {
                    GameDetail gd = null;
                    /**
                     * restore origin obb from backup
                     */
                    vm.deleteBackup();
                    File srcObbFile = new File(BaseUtil.getOriginObbPath(mContext));
                    File backFile = new File(srcObbFile.getParentFile(), BaseUtil.getOriginObbBakName(mContext));
                    if (backFile.exists()) {
                        Log.d(TAG, "use backup obb " + backFile);
                        backFile.renameTo(srcObbFile);
                    }
                    try {
                        if (!BaseUtil.isSmallPkg(mContext)) {
                            //move :next obb to making path:obb
                            String hVer = BaseUtil.getInstance(mContext).getVerCodeFromApk(mContext.getPackageResourcePath(), true) + "";
                            gd = vm.parseLocalConfig(PreferencesHelper.getString(mContext, "lebian_module_extractinfo",
                                    "next", null));
                            if (gd != null
                                    && gd.expanSavePath != null
                                    && new File(gd.expanSavePath).exists()
                                    && gd.expanSavePath.contains("." + hVer + ".")) {
                                // The part from the last "/main." is kept and put under the obb
                                // directory, so "/x/main.120.pkg.obb" becomes getObbPath() +
                                // "/main.120.pkg.obb"; a path without "/main." is left alone.
                                int si = gd.expanSavePath.lastIndexOf("/main.");
                                if (si != -1) {
                                    String suff = gd.expanSavePath.substring(si, gd.expanSavePath.length());
                                    String target = BaseUtil.getObbPath(mContext) + suff;
                                    File src = new File(gd.expanSavePath);
                                    File dest = new File(target);
                                    dest.getParentFile().mkdirs();
                                    boolean mvRet = src.renameTo(dest);

                                    // renameTo returns false, for example across mount points. The
                                    // prompt activity is then asked to copy the file and game
                                    // processes are killed, ending init early; if the top activity
                                    // is unknown or already a prompt or NextChapter screen, init
                                    // goes on without the obb.
                                    if (!mvRet) {
                                        //cach move exception.
                                        String top = BaseUtil.getTopActivity(mContext);
                                        Xlog.d(TAG, "init: rename fail" + top);
                                        if (top != null && !top.contains("NextChapter") && !top.contains("com.galtenor.open.PromptActivity")) {
                                            Intent it = new Intent("com.galtenor.open.action.startPromptActivity");
                                            it.putExtra("dialogtype", 8);
                                            it.putExtra("copyObb", true);
                                            it.putExtra("targetPath", dest.getAbsolutePath());
                                            it.putExtra("originPath", src.getAbsolutePath());
                                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            it.setPackage(mContext.getPackageName());
                                            mContext.startActivity(it);
                                            BaseUtil.killGameProcesses(mContext);
                                            return;
                                        }
                                    } else {
                                        // After a successful move, every other obb file except the
                                        // new one is removed.
                                        BaseUtil.cleanOtherObb(mContext, dest.getName());
                                    }
                                }
                            }
                        }
                        /***
                         * clean old plugin
                         */
                        File g = new File(dataroot, "gameplugins");
                        // Deleting the plugins is followed by killing ":lbcore", but only when the
                        // plugin directory existed.
                        if (g.exists()) {
                            BaseUtil.deleteDir(g);
                            BaseUtil.getInstance(mContext).killProcessByName(":lbcore", true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    PreferencesHelper.clear(mContext, "lebian_module_userinfo");
                    PreferencesHelper.clear(mContext, "lebian_module_overlayinfo");
                    PreferencesHelper.clear(mContext, "lebian_module_gameinfo");
                    PreferencesHelper.clear(mContext, "lebian_module_crash");
                    PreferencesHelper.clear(mContext, "lebian_module_extractinfo");
                    // The flag is cleared after the reset, so the whole branch runs once per set
                    // flag.
                    PreferencesHelper.putBoolean(mContext, "lebian_module_base", "reinstalled",
                            false);
                }

                // Jars are swapped only when the top activity is known and is not a NextChapter
                // screen; a null top skips all three.
                String top = BaseUtil.getTopActivity(mContext);
                if (top != null && !top.contains("NextChapter")) {
                    transfer(UI_JAR);
                    transfer(MAIN_JAR);
                    // Because of short-circuiting, ":lbcore" is killed only when a new VM jar was
                    // placed; the 500 ms pause follows only a successful kill.
                    if (transfer(VM_JAR) && BaseUtil.getInstance(mContext).killProcessByName(":lbcore", true)) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                vm.enableNext();
                GameDetail d = vm.getCurrentDetail();
                // This case means a downloaded package is pending: it is not marked installed and
                // its saved apk is on disk.
                if (d != null && !d.isInstall && d.savePath != null && (new File(d.savePath).exists())) {
                    // The tag file is named after the saved apk's modification time in ms (say
                    // "12345"); if it is absent, the newver directory belongs to another download
                    // and is wiped.
                    File tagFile = new File(sdkroot + NEWVER_SDK_DIR, new File(d.savePath).lastModified() + "");
                    if (!tagFile.exists()) {
                        Xlog.d(TAG, "newver changed");
                        BaseUtil.deleteDir(new File(sdkroot + NEWVER_SDK_DIR));
                    }
                    // A missing package record for this app triggers an install of the saved apk
                    // through the version manager.
                    if (pmw.getPackageInfo(0, mContext.getPackageName(), 0) == null) {
                        Xlog.d(TAG, "not properly installed");
                        vm.installPackage(d.cfgPath, d.savePath);
                    }
                    if (!BaseUtil.isSmallPkg(mContext) && d.expanSavePath != null && (new File(d.expanSavePath).exists())) {
                        int si = d.expanSavePath.lastIndexOf("/main.");
                        if (si != -1) {
                            String suff = d.expanSavePath.substring(si, d.expanSavePath.length());
                            String target = BaseUtil.getObbPath(mContext) + suff;
                            File src = new File(d.expanSavePath);
                            File dest = new File(target);
                            dest.getParentFile().mkdirs();
                            /**
                             * backup origin obb
                             */
                            File backFile = new File(dest.getParentFile(),
                                    BaseUtil.getOriginObbBakName(mContext));
                            // The backup is taken once, and only when the target is the original
                            // obb path, so the branch above can restore it after a reinstall.
                            if (!backFile.exists() && dest.equals(new File(BaseUtil.getOriginObbPath(mContext)))) {
                                dest.renameTo(backFile);
                                Log.d(TAG, "backup first obb");
                            }

                            boolean mvRet = src.renameTo(dest);
                            // The same copy-through-prompt fallback as in the reinstall branch,
                            // using the top activity read before the jar swap.
                            if (!mvRet) {

                                //cach move exception.
                                Xlog.d(TAG, "try rename fail top: " + top);
                                if (top != null && !top.contains("NextChapter") && !top.contains("com.galtenor.open.PromptActivity")) {
                                    Intent it = new Intent("com.galtenor.open.action.startPromptActivity");
                                    it.putExtra("dialogtype", 8);
                                    it.putExtra("copyObb", true);
                                    it.putExtra("targetPath", dest.getAbsolutePath());
                                    it.putExtra("originPath", src.getAbsolutePath());
                                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    it.setPackage(mContext.getPackageName());
                                    mContext.startActivity(it);
                                    BaseUtil.killGameProcesses(mContext);
                                    return;
                                }
                            } else {
                                BaseUtil.cleanOtherObb(mContext, dest.getName());
                            }
                        }
                    }
                }
                // The component flag is 2 when a pending package exists, else 0.
                int flag = 0;
                if (d != null && !d.isInstall && d.savePath != null && (new File(d.savePath).exists())) {
                    flag = 2;
                }
                BaseUtil.getInstance(mContext).handleComponents(flag);
            }
        } else if (curProcess != null && curProcess.endsWith(":lbcore")) {
            // The apk's modification time serves as an install tag; if the sdk root lacks a file
            // of that name, the plugins belong to another install and are deleted.
            long apkTag = new File(mContext.getPackageResourcePath()).lastModified();
            File tagIns = new File(sdkroot, apkTag + "");
            if (!tagIns.exists()) {
                Xlog.d(TAG, "tagIns mismatch");
                File g = new File(dataroot, "gameplugins");
                if (g.exists()) {
                    BaseUtil.deleteDir(g);
                }
            }
            transfer(VM_JAR);
        }
    }

    /**
     * Replaces the jar in the sdk root with a newly downloaded one, if present.
     * Returns whether a new jar was found.
     */
    protected boolean transfer(String jar) {
        // Each jar maps to a download subfolder, and any other name, such as MUST_JAR, maps to
        // "must"; so VM_JAR is looked for at sdkroot + "new/vm/lbvmrt.jar".
        String srcPath = "";
        if (jar.equals(MAIN_JAR)) {
            srcPath = "main";
        } else if (jar.equals(VM_JAR)) {
            srcPath = "vm";
        } else if (jar.equals(UI_JAR)) {
            srcPath = "ui";
        } else srcPath = "must";
        File newf = new File(sdkroot + "new/" + srcPath, jar);
        int newVM = 0;
        boolean mv = true;
        // On the host, with no downloaded VM jar, the copy in newver is used only if its version
        // code beats the current jar's. It is copied rather than moved (mv false), so the newver
        // copy stays.
        if (!isVM) {
            if (jar.equals(VM_JAR)) {// VM
                if (!newf.exists()) {
                    File newver = new File(sdkroot + NEWVER_SDK_DIR, VM_JAR);
                    File old = new File(sdkroot, VM_JAR);
                    if (newver.exists() && old.exists()) {
                        BaseUtil util = BaseUtil.getInstance(mContext);
                        int verNew = util.getVerCodeFromApk(newver.getPath(), true);
                        int verOld = util.getVerCodeFromApk(old.getPath(), true);
                        if (verNew > verOld) {
                            newf = newver;
                            newVM = verNew;
                            mv = false;
                        }
                    }
                }
            }
        }

        if (newf.exists()) {
            // A new UI jar first clears cached pictures in the internal and, if mounted, external
            // "lebian" folders, then extracts drawables from the new jar into the internal one.
            if (jar.equals(UI_JAR)) {
                String dataroot = mContext.getApplicationInfo().dataDir;
                File lFileDr = new File(dataroot + "/lebian/");
                BaseUtil.deletePicturesInDir(lFileDr);
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File extFileDr = new File(Environment.getExternalStorageDirectory().toString() + "/Android/data/" + mContext.getPackageName() + "/files/lebian/");
                    BaseUtil.deletePicturesInDir(extFileDr);
                }
                /**
                 * unzip lebian resources
                 */
                BaseUtil.resolveDrawable(newf.getAbsolutePath(), dataroot + "/lebian/");
            }

            try {
                // Opening the candidate as a zip checks it is a readable archive before anything
                // is deleted; a bad file throws here and the old jar stays.
                ZipFile zf = new ZipFile(newf);
                zf.close();
                File oldFile = new File(sdkroot, jar);
                /**
                 * delete the src jar, its .dex file or extracted odex/vdex files,
                 * and its lib dir
                 */
                if (oldFile.exists()) {
                    oldFile.delete();
                    // For "lbsdk.jar" this looks for "lbsdk.dex" beside it; when that is absent,
                    // odex/vdex files are searched under the "oat" folder.
                    File pnf = new File(oldFile.getPath().substring(0, oldFile.getPath().lastIndexOf('.')) + ".dex");
                    if (pnf.exists()) {
                        Xlog.d(TAG, "remove " + pnf.getPath());
                        pnf.delete();
                    } else {//found extract file.
                        File odexDir = new File(oldFile.getParentFile(), "oat");
                        if (odexDir.exists() && odexDir.isDirectory()) {
                            deleteDex(odexDir, jar);
                        }
                    }
                    // The lib dir that load uses: for example, "lbsdk.jar" gives sdkroot + "liblbsdk".
                    String libTarget = sdkroot + "lib" + jar.substring(0, jar.indexOf('.'));
                    BaseUtil.deleteDir(new File(libTarget));
                }
                // A downloaded jar is renamed into place and its whole download folder removed; a
                // newver jar is copied, and its version code is stored under "newvm".
                if (mv) {
                    File destFile = new File(sdkroot, jar);
                    newf.renameTo(destFile);
                    BaseUtil.deleteDir(new File(sdkroot + "new/" + srcPath + "/"));
                } else {//NEWVER_DIR
                    File destFile = new File(sdkroot, jar);
                    BaseUtil.getInstance(mContext).copyFile(newf, destFile);
                    PreferencesHelper.putInt(mContext, "lebian_module_base", "newvm", newVM);
                }
                // True means a candidate jar was found; the catch below also falls through to a
                // true result.
                return true;
            } catch (Exception e) {
                // Only a downloaded candidate is discarded on failure, together with its
                // preference key, which is "new" + jar name, prefixed with "v2" in the VM, such as
                // "v2newlbsdk.jar".
                if (mv) {
                    newf.delete();
                    String vm = isVM ? "v2" : "";
                    PreferencesHelper.remove(mContext, "lebian_module_base", vm + "new" + jar);
                }
                e.printStackTrace();
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Recursively deletes the .odex and .vdex files of the given jar.
     */
    private void deleteDex(File dir, String jar) {
        // For "lbvmrt.jar" the targets are "lbvmrt.odex" and "lbvmrt.vdex", matched by name in any
        // subfolder.
        String od = jar.substring(0, jar.lastIndexOf('.')) + ".odex";
        String vd = jar.substring(0, jar.lastIndexOf('.')) + ".vdex";
        File[] tar = dir.listFiles();
        if (tar != null) {
            int max = 0;
            for (File file : tar) {
                if (file.isDirectory()) {
                    deleteDex(file, jar);
                } else if (file.getName().equals(od) || file.getName().equals(vd)) {
                    Xlog.d(TAG, "remove " + file.getPath());
                    file.delete();
                    // The counter is local to each call, so the scan of one folder stops after two
                    // matches, while each subfolder keeps its own count.
                    if (++max == 2) {
                        return;
                    }
                }
            }
        }
    }


    /***
     * Adds an sdk jar to the class loader.
     */
    public void load(String name, String curProcess) {
        File jarFile = new File(sdkroot, name);
        Xlog.d(TAG, "load:name= " + name + ",proc=" + curProcess + ", jarFile=" + jarFile.getAbsolutePath());
        if (jarFile.exists()) {
            // The native lib folder mirrors the one transfer deletes; "lbsdk.jar" gives
            // "<root>/liblbsdk". A missing jar is skipped silently.
            String libTarget = jarFile.getParent() + "/lib" + name.substring(0, name.indexOf('.'));
            HackUtil.addJarToClassLoaderList(
                    jarFile.getPath(),
                    jarFile.getParent(),
                    libTarget,
                    mContext.getClassLoader(),
                    false,
                    false
            );
        }
    }

    public boolean sdkExists() {
        boolean flag;
        // The VM jar is required only while the global "USE_REGENG" setting is true, which is the
        // default.
        if (GlobalSettingsHelper.getGlobalBoolean(mContext, "USE_REGENG", true)) {
            flag = mainExists() && mustExists() && uiExists() && vmExists();
        } else {
            flag = mainExists() && mustExists() && uiExists();
        }
        return flag;
    }

    private boolean mustExists() {
        return new File(sdkroot, MUST_JAR).exists();
    }

    private boolean mainExists() {
        return new File(sdkroot, MAIN_JAR).exists();
    }


    private boolean vmExists() {
        return new File(sdkroot, VM_JAR).exists();
    }

    private boolean uiExists() {
        return new File(sdkroot, UI_JAR).exists();
    }

    public void startBg(Bundle b) {
        // Nothing starts unless every required jar is in the sdk root.
        if (sdkExists()) {
            Xlog.d(TAG, "start dns");
            try {
                Intent intent = new Intent("com.galtenor.open.action.gameverchk");
                intent.setComponent(new ComponentName(mContext, BGSERVICE_CALSS_NAME));
                if (b != null) {
                    // A given bundle replaces all extras on the intent, and any error while
                    // starting the service is only logged.
                    intent.replaceExtras(b);
                }
                intent.setPackage(mContext.getPackageName());
                BaseUtil.startService(intent, mContext);
            } catch (Exception e) {
                Xlog.d(TAG, "startBg e=" + e);
            }
        }
    }
}
