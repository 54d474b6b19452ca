/*
 * Process-wide event bus built on RxJava subjects. Each register() call gets its own serialized
 * PublishSubject, which is added to the list for that tag. unregister() drops that subject, and
 * drops the tag once its list is empty. Only values posted after a subscription arrive; nothing is
 * replayed.
 */
package com.brinelia.cms.net;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Events by tag: post(tag, value) reaches every observable registered under that tag. The class
 * passed to register only types the observable; values are not filtered by it.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Map<Object, List<Subject<Object>>> subjects = new HashMap<>();

    public static RxBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> register(Object tag, Class<T> clazz) {
        List<Subject<Object>> list = subjects.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subjects.put(tag, list);
        }
        // toSerialized lets post() be called from several threads at once while onNext still runs
        // one value at a time.
        Subject<Object> subject = PublishSubject.create().toSerialized();
        list.add(subject);
        return (Observable<T>) subject;
    }

    public synchronized void unregister(Object tag, Observable<?> observable) {
        List<Subject<Object>> list = subjects.get(tag);
        if (list != null) {
            // Removes the subject returned by register() for this tag. Any other observable
            // changes nothing.
            list.remove(observable);
            if (list.isEmpty()) {
                subjects.remove(tag);
            }
        }
    }

    public void post(Object tag, Object content) {
        List<Subject<Object>> list;
        synchronized (this) {
            // Only the map lookup is locked. The CopyOnWriteArrayList lets the loop continue while
            // another thread registers or unregisters.
            list = subjects.get(tag);
        }
        if (list != null) {
            for (Subject<Object> subject : list) {
                subject.onNext(content);
            }
        }
    }
}
