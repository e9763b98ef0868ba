package com.gaa.extern.iap;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Stand-in for the ONE store IAP SDK (not served by any registry here): the in-app purchase
 * service of the ONE store app, as the SDK's purchase client calls it once bound. Nothing here binds
 * to a ONE store service, so no implementation is ever handed out: the client stays unconnected
 * and finds no purchase.
 */
public interface IGlobalInAppService {

    /** Whether in-app purchases are supported for the package; 0 when they are. */
    int s0(Bundle extraParams, String packageName) throws RemoteException;
}
