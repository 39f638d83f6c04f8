// Stands in for the HMS update class that p (src/main/java/com/huawei/hms/update/e/p.java) hands messages 101-103 to; they do nothing.
package com.huawei.hms.update.e;

import android.os.Bundle;

class o {

    // message 101
    static void access$7200(o target, Bundle bundle) {
    }

    // message 102
    static void access$7300(o target, Bundle bundle) {
    }

    // message 103
    static void access$7400(o target, Bundle bundle) {
    }
}
