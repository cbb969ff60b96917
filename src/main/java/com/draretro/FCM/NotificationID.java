package com.draretro.FCM;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out notification ids, each one higher than the last, so posted notifications do not replace each other.
 */
public class NotificationID {
    private static final AtomicInteger counter = new AtomicInteger(0);

    public static int getID() {
        return counter.incrementAndGet();
    }
}
