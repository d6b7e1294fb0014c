package com.fenvorix.app.tally;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's side of the process name: on a device /proc/<pid>/cmdline of the app's main process
 * holds its package name; Robolectric runs the app inside the JVM, with no such process of its own.
 */
@Implements(className = "com.fenvorix.app.tally.utils.AppUtilsKt", isInAndroidSdk = false)
public class ShadowProcessName {
    @Implementation
    public static String getProcessNameByProcFile() {
        return RuntimeEnvironment.getApplication().getPackageName();
    }
}
