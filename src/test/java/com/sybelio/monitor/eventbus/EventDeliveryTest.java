package com.sybelio.monitor.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventDeliveryTest {

    public static class Listener {
        final List<Object> received = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.POSTING)
        public void onDeviceList(RefreshDeviceListEvent event) {
            received.add(event);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCloud(CloudServiceEvent event) {
            received.add(event);
        }

        @Subscribe(sticky = true)
        public void onOpened(CloudServiceOpenSuccessEvent event) {
            received.add(event);
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    private final Listener listener = new Listener();

    @After
    public void unregister() {
        if (EventBus.getDefault().isRegistered(listener)) {
            EventBus.getDefault().unregister(listener);
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void aRegisteredSubscriberGetsEachEventWithItsValues() {
        EventBus.getDefault().register(listener);
        EventBus.getDefault().post(new RefreshDeviceListEvent());
        EventBus.getDefault().post(new CloudServiceEvent("CAM-0001", 1, 7));

        assertEquals(2, listener.received.size());
        assertTrue(((RefreshDeviceListEvent) listener.received.get(0)).ifRequestServer);
        CloudServiceEvent cloud = (CloudServiceEvent) listener.received.get(1);
        assertEquals("CAM-0001", cloud.getUid());
        assertEquals(1, cloud.getRecType());
        assertEquals(7, cloud.getStorageTime());

        EventBus.getDefault().unregister(listener);
        EventBus.getDefault().post(new RefreshDeviceListEvent());
        assertEquals(2, listener.received.size());
    }

    @Test
    public void aStickyEventReachesASubscriberThatRegistersLater() {
        EventBus.getDefault().postSticky(new CloudServiceOpenSuccessEvent());
        EventBus.getDefault().register(listener);

        assertEquals(1, listener.received.size());
        assertTrue(listener.received.get(0) instanceof CloudServiceOpenSuccessEvent);
        assertEquals(null, EventBus.getDefault().getStickyEvent(CloudServiceOpenSuccessEvent.class));
    }
}
