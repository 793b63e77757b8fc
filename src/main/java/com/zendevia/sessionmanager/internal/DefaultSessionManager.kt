/*
 * Tracks one session ID for the app process and uses the process lifecycle's onStart and onStop to
 * decide when a new ID is needed. Construction creates an ID and an expiry, then registers with
 * ProcessLifecycleOwner. The first onStart reports Created for that starting ID. Each onStop moves
 * the expiry 30 minutes ahead and reports Paused. Any later onStart reports Resumed while the
 * expiry is still ahead; otherwise it makes a new ID and reports Created. Observers are kept in a
 * copy-on-write set, so they can be added or removed while a notification loop runs.
 */
package com.zendevia.sessionmanager.internal

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.zendevia.sessionmanager.SessionManager
import com.zendevia.sessionmanager.SessionObserver
import com.zendevia.sessionmanager.SessionState

import java.util.Calendar
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

internal class DefaultSessionManager(
    private val uuidGenerator: UUIDGenerator
) : SessionManager, DefaultLifecycleObserver {
    private var currentSession: String = uuidGenerator.generate()
    private var expirationTime: Long = newExpirationTime
    private val firstLaunch = AtomicBoolean(true)
    private val sessionObservers: MutableSet<SessionObserver> = CopyOnWriteArraySet()

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override val session: String
        get() = currentSession

    override fun registerSessionObserver(sessionObserver: SessionObserver) {
        sessionObservers.add(sessionObserver)
    }

    override fun deregisterSessionObserver(sessionObserver: SessionObserver) {
        sessionObservers.remove(sessionObserver)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        if (firstLaunch.get()) {
            // App has only just started, it's the first launch
            sessionObservers.forEach {
                it.onSessionStateChanged(SessionState.Created(currentSession))
            }
            firstLaunch.set(false)
            return
        }

        // For example, a stop at 10:00 sets the expiry to 10:30. A start at 10:29 resumes the
        // session, and a start at 10:30 or later creates a new ID.
        if (now >= expirationTime) {
            // The session has expired, roll a new one
            currentSession = uuidGenerator.generate()
            sessionObservers.forEach {
                it.onSessionStateChanged(SessionState.Created(currentSession))
            }
        } else {
            // The session is still valid
            sessionObservers.forEach {
                it.onSessionStateChanged(SessionState.Resumed(currentSession))
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // this signals the next time we return the app - if we are X minutes away, mark it invalid
        expirationTime = newExpirationTime
        sessionObservers.forEach {
            it.onSessionStateChanged(SessionState.Paused(currentSession))
        }
    }

    private companion object {
        /**
         * 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes. newExpirationTime and now are
         * getters, so they read the clock again on every access.
         */
        const val SESSION_EXPIRATION_DURATION_IN_MILLIS = 30 * 60 * 1000

        private val newExpirationTime get() = (now + SESSION_EXPIRATION_DURATION_IN_MILLIS)

        private val now get() = Calendar.getInstance().time.time
    }
}
