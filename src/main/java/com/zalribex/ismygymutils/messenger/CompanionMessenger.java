/*
 * Contract for finding connected companion nodes and sending string messages tagged with a path.
 */
package com.zalribex.ismygymutils.messenger;

import java.util.List;
import java.util.function.Function;

public interface CompanionMessenger {

    void findNode(Function<List<String>, Void> callback);

    void sendMessage(String path, String data);
}
