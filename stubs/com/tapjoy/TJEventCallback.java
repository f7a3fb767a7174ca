// Stand-in for Tapjoy's event callback interface (an ad service).
package com.tapjoy;

public interface TJEventCallback {
    void sendEventCompleted(TJEvent event, boolean isSuccess);

    void sendEventFail(TJEvent event, TJError error);

    void contentIsReady(TJEvent event, int numberOfPieces);

    void contentDidShow(TJEvent event);

    void contentDidDisappear(TJEvent event);

    void didRequestAction(TJEvent event, TJEventRequest request);
}
