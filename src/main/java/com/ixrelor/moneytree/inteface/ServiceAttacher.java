package com.ixrelor.moneytree.inteface;

import android.app.Service;

/**
 * Implemented by a service's binder so a bound client can reach the service.
 */
public interface ServiceAttacher {

    Service getService();
}
