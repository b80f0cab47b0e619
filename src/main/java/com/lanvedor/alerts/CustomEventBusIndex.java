/*
 * A prebuilt EventBus subscriber index that maps each subscriber class to its handler metadata, so
 * handlers are found from this table rather than by scanning the class. The static block fills the
 * map once at class load, and getSubscriberInfo only reads it afterwards. Both entries route
 * FindUpdateService.RequestStatus events to onCheckVersionUpdateStatus on the main thread.
 */
package com.lanvedor.alerts;

import com.lanvedor.alerts.fragments.HomeFragment;
import com.lanvedor.alerts.services.FindUpdateService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class CustomEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag also checks superclasses for subscribers. This handler has priority 1 and
        // is not sticky, while MainActivity's three-argument form takes the library defaults.
        putIndex(new SimpleSubscriberInfo(HomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCheckVersionUpdateStatus", FindUpdateService.RequestStatus.class, ThreadMode.MAIN, 1, false),
        }));

        putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCheckVersionUpdateStatus", FindUpdateService.RequestStatus.class, ThreadMode.MAIN),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        // The map is keyed by subscriber class, so registering the same class twice keeps only the
        // later entry.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Classes missing from the index yield null.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
