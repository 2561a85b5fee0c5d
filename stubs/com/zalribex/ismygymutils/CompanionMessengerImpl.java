// Stand-in for the link to a paired watch over the Wear OS data layer, which can't be had here: no node is
// connected unless a caller adds one to CONNECTED_NODES, messages to the node found stay in sentMessages, and
// none comes from the watch.
package com.zalribex.ismygymutils;

import android.content.Context;

import com.zalribex.ismygymutils.messenger.CompanionMessenger;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class CompanionMessengerImpl implements CompanionMessenger {

    public static final List<String> CONNECTED_NODES = new ArrayList<>();

    public final List<String> sentMessages = new ArrayList<>();

    private String node;

    public CompanionMessengerImpl(Context context, BiConsumer<String, String> watchMessageListener) {
    }

    @Override
    public void findNode(Function<List<String>, Void> callback) {
        node = CONNECTED_NODES.isEmpty() ? null : CONNECTED_NODES.get(0);
        callback.apply(CONNECTED_NODES);
    }

    @Override
    public void sendMessage(String path, String data) {
        if (node != null) {
            sentMessages.add(node + path + " " + data);
        }
    }
}
