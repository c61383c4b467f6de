/*
 * Hands out IDs 1, 2, 3 and onward for the process; the atomic counter gives concurrent callers
 * distinct values.
 */
package com.lordeto.rider.firebase_service;

import java.util.concurrent.atomic.AtomicInteger;

class NotificationID {
    private final static AtomicInteger counter = new AtomicInteger(0);

    static int getID() {
        return counter.incrementAndGet();
    }
}
