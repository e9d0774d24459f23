/*
 * Returns an ExpansionPolicy for packages whose name contains ".amzn" and a DefaultExpansionPolicy
 * for all others, and names KDDownloadReceiver as the receiver class.
 */
package com.obvalio;

import android.content.Context;

public class KDDownloadService extends com.google.android.vending.expansion.downloader.a.r {
    @Override
    public com.google.android.vending.expansion.downloader.o a(Context context) {
        if (context.getPackageName().contains (".amzn"))
            return new ExpansionPolicy (context);
        else
            return new DefaultExpansionPolicy (context);
    }
    
    @Override
    public String a() {
        return KDDownloadReceiver.class.getName ();
    }
}
