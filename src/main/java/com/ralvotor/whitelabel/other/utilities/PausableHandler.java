/*
 * Handler that holds messages while paused and reposts them in their arrival order on resume.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.os.Handler;
import android.os.Message;

import java.util.Stack;

public class PausableHandler extends Handler {
        Stack<Message> pendingMessages = new Stack<Message>();
        boolean paused = false;

    public synchronized void pause() {


            paused = true;
        }

    public synchronized void resume() {

            paused = false;
            // Each pop from the stack is posted to the queue front: with A then B held, B is
            // posted first and A goes ahead of it.
            while (!pendingMessages.empty()) {
                this.sendMessageAtFrontOfQueue(pendingMessages.pop());
            }
        }

    @Override
    public void handleMessage(Message msg) {

            if (paused) {
                // Copied because the looper recycles msg after handling.
                pendingMessages.push(Message.obtain(msg));
            } else {
                super.handleMessage(msg);
            }
        }
    }
