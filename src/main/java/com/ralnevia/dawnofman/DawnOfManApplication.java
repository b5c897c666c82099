/*
 * Application class; isPaidVersion reports whether the package name ends with "paid", ignoring
 * case.
 */
package com.ralnevia.dawnofman;

import android.app.Application;

public class DawnOfManApplication extends Application {

    public boolean isPaidVersion() {
        return (getPackageName().toLowerCase().endsWith("paid"));
    }
}
