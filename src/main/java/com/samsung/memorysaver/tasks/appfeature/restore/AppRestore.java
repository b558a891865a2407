package com.samsung.memorysaver.tasks.appfeature.restore;

import android.content.Context;
import android.os.Handler;

/**
 * <p>
 * 起動アプリパッケージ復元　
 * </p>
 */
public interface AppRestore {
    /**
     * Interface fields are implicitly public, static and final, so these key strings are shared
     * constants that any implementing or calling class sees by the same value. Renaming the
     * literal text breaks any code that looks entries up by it.
     */
    static final String KEYPACKAGE = "keypackage";
    /**
     * Key under which the APK backup root directory is passed, kept separate from the package-name
     * key so the two values never overwrite each other.
     */
    static final String KEY_APKDIR = "keyapkDir";

    /**
     * 起動アプリパッケージ名からバックアップのフォルダ名を取得
     * 
     * @param packageName
     *            起動アプリパッケージ名
     * @return バックアップのフォルダ名
     */
    public String getBackupName(String packageName);

    /**
     * 起動アプリをバックアップから復元
     * 
     * @param ctx
     *            アプリコンテキスト
     * @param packageName
     *            復元起動アプリパッケージ名
     * @param apkDir
     *            APKバックアップ先ルート
     * @return 復元成功の場合にtrueを返す
     */
    public boolean restore(final Context ctx, String packageName, final String apkDir);

    /**
     * 指定起動アプリをバックアップから復元
     * 
     * @param ctx
     *            アプリコンテキスト
     * @param packageNames
     *            復元起動アプリパッケージ名リスト
     * @param apkDir
     *            APKバックアップ先ルート
     * @return 復元成功の場合にtrueを返す
     */
    public boolean restore(final Context ctx, String[] packageNames, final String apkDir);

    /**
     * 指定起動アプリをバックアップから復元
     * 
     * @param ctx
     *            アプリコンテキスト
     * @param packageNames
     *            復元起動アプリパッケージ名リスト
     * @param apkDir
     *            APKバックアップ先ルート
     * @param handler
     *            Handlerオブジェクト
     */
    public void restoreWithResult(Context ctx, String[] packageNames, String apkDir, Handler handler);

}
