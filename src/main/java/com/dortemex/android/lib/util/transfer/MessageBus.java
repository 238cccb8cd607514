/*
 * Routes messages through RxJava subjects kept per subscriber object and per key, in static maps
 * shared by every caller. register creates or returns the PublishSubject for a pair. post looks
 * that subject up and emits data to it, while end or post with isFinished completes it.
 * registerMsgBus attaches an ActionCallback to the subject and keeps the Disposable in a
 * per-subscriber CompositeDisposable, so unregisterMsgBusAll can dispose all of that subscriber's
 * callbacks together.
 */
package com.dortemex.android.lib.util.transfer;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageBus {
    /**
     * Maps each subscriber object to its subjects keyed by message key; unregister drops an inner
     * map once it becomes empty.
     */
    private static final ConcurrentHashMap<Object, ConcurrentHashMap<Object, Subject>> subjectsByKey = new ConcurrentHashMap<>();
    /**
     * Maps each subscriber object to the CompositeDisposable holding its registerMsgBus
     * subscriptions, created on its first registerMsgBus call.
     */
    private static final ConcurrentHashMap<Object, CompositeDisposable> disposablesByKey = new ConcurrentHashMap<>();

    private MessageBus() {
    }

    /**
     * Skips a null callback, so a registration without a callback still consumes messages quietly.
     */
    private static void invokeAction(ActionCallback acb, Object args) throws Exception {
        if (acb != null) {
            acb.doAction(args);
        }
    }

    /**
     * Uses the same null check and call as invokeAction, for registrations after a subscriber's
     * first.
     */
    private static void invokeActionOnce(ActionCallback acb, Object args) throws Exception {
        if (acb != null) {
            acb.doAction(args);
        }
    }

    /**
     * The maps are static, so state is shared whichever instance is used; the holder creates the
     * single instance on the first getInstance call.
     */
    public static MessageBus getInstance() {
        return SingletonHolder.getInstance();
    }

    private static class SingletonHolder {
        private static final MessageBus instance = new MessageBus();

        static MessageBus getInstance() {
            return instance;
        }
    }

    /**
     * Completes the subject for this key, so its observers get onComplete; the subject stays in
     * the map and ignores later posts until unregistered. A null key or an unknown subscriber does
     * nothing.
     */
    public void end(@NonNull Object subscriber, Object key) {
        ConcurrentHashMap<Object, Subject> subjects = subjectsByKey.get(subscriber);
        if (subjects != null && !subjects.isEmpty()) {
            for (Map.Entry<Object, Subject> entry : subjects.entrySet()) {
                if (key != null && key.equals(entry.getKey())) {
                    subjects.get(key).onComplete();
                }
            }
        }
    }

    /**
     * Reaches only observers subscribed at that moment, because PublishSubject does not replay;
     * nothing happens if register was never called for the pair.
     */
    public void post(@NonNull Object subscriber, Object key, @NonNull Object data) {
        ConcurrentHashMap<Object, Subject> subjects = subjectsByKey.get(subscriber);
        if (subjects != null && !subjects.isEmpty()) {
            for (Map.Entry<Object, Subject> entry : subjects.entrySet()) {
                if (key != null && key.equals(entry.getKey())) {
                    subjects.get(key).onNext(data);
                }
            }
        }
    }

    public <T> Observable<T> register(@NonNull Object subscriber, @NonNull Object key) {
        ConcurrentHashMap<Object, ConcurrentHashMap<Object, Subject>> concurrentHashMap = subjectsByKey;
        // ConcurrentHashMap rejects null keys, so a null subscriber or key throws
        // NullPointerException.
        ConcurrentHashMap<Object, Subject> subjects = concurrentHashMap.get(subscriber);
        if (subjects == null) {
            subjects = new ConcurrentHashMap<>();
            concurrentHashMap.put(subscriber, subjects);
        }
        // Repeated register calls share one subject, so every observer of that pair receives each
        // post.
        if (subjects.containsKey(key)) {
            return subjects.get(key);
        }
        PublishSubject<T> subject = PublishSubject.create();
        subjects.put(key, subject);
        return subject;
    }

    public void registerMsgBus(@NonNull Object subscriber, @NonNull Object key, final ActionCallback acb) {
        // The first registration for a subscriber creates its composite; later ones add to the
        // stored one.
        if (disposablesByKey.get(subscriber) == null) {
            CompositeDisposable compositeDisposable = new CompositeDisposable();
            disposablesByKey.put(subscriber, compositeDisposable);
            // No error consumer is given, so an exception from the callback ends that subscription
            // and goes to RxJava's global error handler.
            compositeDisposable.add(register(subscriber, key).subscribe(new Consumer<Object>() {
                @Override // io.reactivex.functions.Consumer
                public void accept(Object args) throws Exception {
                    MessageBus.invokeAction(acb, args);
                }
            }));
            return;
        }
        disposablesByKey.get(subscriber).add(register(subscriber, key).subscribe(new Consumer<Object>() {
            @Override // io.reactivex.functions.Consumer
            public void accept(Object args) throws Exception {
                MessageBus.invokeActionOnce(acb, args);
            }
        }));
    }

    /**
     * Removes the subject without onComplete or disposing observers; they just stop receiving
     * posts. Removing the last key drops the subscriber entry.
     */
    public void unregister(@NonNull Object subscriber, @NonNull Object key) {
        ConcurrentHashMap<Object, ConcurrentHashMap<Object, Subject>> concurrentHashMap = subjectsByKey;
        ConcurrentHashMap<Object, Subject> subjects = concurrentHashMap.get(subscriber);
        if (subjects != null) {
            subjects.remove(key);
            if (subjects.isEmpty()) {
                concurrentHashMap.remove(subscriber);
            }
        }
    }

    public void unregisterAll(@NonNull Object subscriber) {
        ConcurrentHashMap<Object, ConcurrentHashMap<Object, Subject>> concurrentHashMap = subjectsByKey;
        ConcurrentHashMap<Object, Subject> subjects = concurrentHashMap.get(subscriber);
        if (subjects != null) {
            // Clearing always empties the map, so the subscriber entry is removed as well.
            subjects.clear();
            if (subjects.isEmpty()) {
                concurrentHashMap.remove(subscriber);
            }
        }
    }

    public void unregisterMsgBus(@NonNull Object subscriber, @NonNull Object key) {
        // end must run first, because it finds the subject through the map entry that unregister
        // then removes.
        end(subscriber, key);
        unregister(subscriber, key);
    }

    /**
     * clear() disposes the tracked subscriptions, then the composite is dropped so a later
     * registerMsgBus call creates a new one.
     */
    public void unregisterMsgBusAll(@NonNull Object subscriber) {
        // Skips clear when there is no composite or it is already disposed.
        if (!(disposablesByKey.get(subscriber) == null || disposablesByKey.get(subscriber).isDisposed())) {
            disposablesByKey.get(subscriber).clear();
        }
        disposablesByKey.remove(subscriber);
        // Subjects are dropped without onComplete; the callbacks added through registerMsgBus were
        // already disposed above.
        unregisterAll(subscriber);
    }

    /**
     * Example: post(s, "k", d, true) emits d and then completes the subject, so a later post to
     * "k" reaches nobody until unregister and register create a new subject.
     */
    public void post(@NonNull Object subscriber, Object key, @NonNull Object data, boolean isFinished) {
        ConcurrentHashMap<Object, Subject> subjects = subjectsByKey.get(subscriber);
        if (subjects != null && !subjects.isEmpty()) {
            for (Map.Entry<Object, Subject> entry : subjects.entrySet()) {
                if (key != null && key.equals(entry.getKey())) {
                    subjects.get(key).onNext(data);
                    if (isFinished) {
                        subjects.get(key).onComplete();
                    }
                }
            }
        }
    }
}
