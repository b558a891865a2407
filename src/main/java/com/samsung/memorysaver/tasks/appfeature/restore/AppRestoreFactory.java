package com.samsung.memorysaver.tasks.appfeature.restore;

import com.samsung.memorysaver.tasks.appfeature.restore.impl.AppRestoreImpl;

/**
 * <p>
 * AppRestoreImplのインスタンスを取得 AppRestoreオブジェクト
 * </p>
 * 
 */
public class AppRestoreFactory {
    /**
     * AppRestoreオブジェクトを取得
     * 
     * @param type
     *            種別（現在は未使用）
     * @return AppRestoreImplのインスタンス
     */
    public static AppRestore getInstance(int type) {
        // The type argument is ignored, and each call builds a fresh instance rather than
        // returning a shared one.
        return new AppRestoreImpl();
    }
}
