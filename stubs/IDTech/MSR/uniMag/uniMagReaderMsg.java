// Stand-in for uniMagReaderMsg of the IDTech uniMag card-reader SDK, which no package registry
// serves. It is a stand-in: the reader callbacks that InvoicePaymentFragment implements. The
// stand-in uniMagReader only ever calls onReceiveMsgTimeout, to say that no reader is attached.
package IDTech.MSR.uniMag;

import IDTech.MSR.XMLManager.StructConfigParameters;

public interface uniMagReaderMsg {
    boolean getUserGrant(int reason, String message);

    void onReceiveMsgAutoConfigProgress(int progress);

    void onReceiveMsgAutoConfigProgress(int progressValue, double finalSpeed, String decodedData);

    void onReceiveMsgAutoConfigCompleted(StructConfigParameters profile);

    void onReceiveMsgCardData(byte flag, byte[] cardData);

    void onReceiveMsgCommandResult(int commandID, byte[] result);

    void onReceiveMsgConnected();

    void onReceiveMsgDisconnected();

    @Deprecated
    void onReceiveMsgSDCardDFailed(String message);

    void onReceiveMsgFailureInfo(int infoID, String infoDescription);

    void onReceiveMsgProcessingCardData();

    void onReceiveMsgTimeout(String timeoutMsg);

    void onReceiveMsgToConnect();

    void onReceiveMsgToSwipeCard();
}
