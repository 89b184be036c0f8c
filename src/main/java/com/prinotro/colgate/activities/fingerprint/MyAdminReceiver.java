package com.prinotro.colgate.activities.fingerprint;

import android.app.admin.DeviceAdminReceiver;

/** Device admin component (policies in res/xml/device_admin.xml). */
public class MyAdminReceiver extends DeviceAdminReceiver {
}
