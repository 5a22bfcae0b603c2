// Stand-in for FlycoTabLayout's tab entry (com.flyco.tablayout, served by no registry).
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();
}
