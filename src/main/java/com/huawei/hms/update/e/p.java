/*
 * Unpacks a Bundle from each message's obj and hands it, with the held o instance, to one of three
 * static o methods, chosen by what code 101, 102 or 103; other codes do nothing.
 */
package com.huawei.hms.update.e;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class p extends Handler {
    final o a;

    p(o outer) {
        this.a = outer;
    }

    @Override
    public void handleMessage(Message message) {
        // The cast runs before the switch, so the obj of any message sent here must be a Bundle.
        Bundle bundle = (Bundle) message.obj;
        switch (message.what) {
            case 101:
                o.access$7200(this.a, bundle);
                return;
            case 102:
                o.access$7300(this.a, bundle);
                return;
            case 103:
                o.access$7400(this.a, bundle);
                return;
            default:
                return;
        }
    }
}
