package unnamed;

import com.google.android.gms.internal.ads.zzbbx;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.zzf;
import com.google.firebase.events.Event;
import com.google.firebase.events.Publisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentsTest {

    @Test
    public void componentRuntimeResolvesCachesAndDrainsEvents() {
        ComponentRegistrar registrar = () -> Collections.singletonList(Component.of(7, Number.class));
        zzf runtime = new zzf(Runnable::run, Collections.singletonList(registrar),
                Component.of("text", CharSequence.class, Comparable.class));
        assertEquals("text", runtime.get(CharSequence.class));
        assertEquals("text", runtime.get(Comparable.class));
        assertEquals(7, runtime.get(Number.class));
        assertSame(runtime.eventBus, runtime.get(Publisher.class));
        assertNull(runtime.get(Map.class));

        int[] made = {0};
        LazyProvider<Object> lazy = new LazyProvider<>(container -> ++made[0], null);
        assertSame(lazy.get(), lazy.get());
        assertEquals(1, made[0]);

        Event event = new Event();
        runtime.eventBus.publish(event);
        assertEquals(event, runtime.eventBus.pendingEvents.peek());
        runtime.zza(true);
        assertNull(runtime.eventBus.pendingEvents);
        runtime.eventBus.publish(event);

        try {
            new zzf(Runnable::run, Collections.emptyList(),
                    Component.of("a", CharSequence.class), Component.of("b", CharSequence.class));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void listenerQueueHoldsUntilFlush() {
        List<String> ran = new ArrayList<>();
        ListenerQueue queue = new ListenerQueue();
        queue.runWhenReady(() -> ran.add("a"), Runnable::run);
        assertTrue(ran.isEmpty());
        queue.flush();
        queue.runWhenReady(() -> ran.add("b"), Runnable::run);
        queue.flush();
        assertEquals(List.of("a", "b"), ran);
    }

    @Test
    public void suppressorKeepsListsPerThrowableAndRejectsBadInput() {
        ThrowableSuppressor suppressor = new ThrowableSuppressor();
        Throwable t = new Exception(), other = new Exception(), s1 = new Error(), s2 = new Error();
        suppressor.addSuppressed(t, s1);
        suppressor.addSuppressed(other, s1);
        suppressor.addSuppressed(t, s2);
        assertEquals(List.of(s1, s2), suppressor.suppressions.map.get(new WeakKey(t, null)));
        assertEquals(List.of(s1), suppressor.suppressions.map.get(new WeakKey(other, null)));
        try {
            suppressor.addSuppressed(t, t);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            suppressor.addSuppressed(t, null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void intFlagEntryIteratorAndArrayCopier() {
        IntFlag flag = new IntFlag(null, "flag", 0);
        assertEquals(5, flag.f(5));
        assertEquals(7, flag.f(7L));
        assertEquals(42, flag.f("42"));
        assertNull(flag.f("x"));
        assertNull(flag.f(1.5));
        assertEquals("Invalid int value for flag: 1.5", ShadowLog.getLogsForTag("PhenotypeFlag").get(1).msg);

        Map<String, Object> map = new LinkedHashMap<>();
        zzbbx lazy = new zzbbx() {};
        map.put("lazy", lazy);
        map.put("plain", "v");
        Iterator it = new EntryIterator<>(map.entrySet().iterator());
        Map.Entry<String, Object> first = (Map.Entry<String, Object>) it.next();
        assertTrue(first instanceof EntryWrapper);
        assertEquals("lazy", first.getKey());
        assertSame(lazy, first.setValue("new"));
        assertEquals("new", map.get("lazy"));
        assertFalse(it.next() instanceof EntryWrapper);
        it.remove();
        assertFalse(it.hasNext());
        assertEquals(Collections.singleton("lazy"), map.keySet());

        assertArrayEquals(new byte[]{2, 3, 4}, new ArrayCopier(null).copyRange(new byte[]{1, 2, 3, 4, 5}, 1, 3));
    }
}
