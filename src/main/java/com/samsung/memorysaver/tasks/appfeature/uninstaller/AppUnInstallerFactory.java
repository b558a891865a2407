/*
 * Each call builds a new AppUnInstallerImpl to serve as the AppUnInstaller, and the flag argument
 * is ignored.
 */
package com.samsung.memorysaver.tasks.appfeature.uninstaller;

import com.samsung.memorysaver.tasks.appfeature.uninstaller.impl.AppUnInstallerImpl;

public class AppUnInstallerFactory {

    public static AppUnInstaller getInstance(int flag) {
        return new AppUnInstallerImpl();
    }

}
