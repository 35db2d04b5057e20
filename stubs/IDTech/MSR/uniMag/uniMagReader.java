// Stand-in for uniMagReader of the IDTech uniMag card-reader SDK, which no package registry
// serves. It is a stand-in, not a driver: no reader is ever attached. Each attempt to reach the
// reader (loading the configuration, connecting with a profile, auto config) reports through
// onReceiveMsgTimeout, with the message InvoicePaymentFragment shows as "Can't detect UniMag
// reader", and startSwipeCard refuses. No card data is ever sent.
package IDTech.MSR.uniMag;

import android.content.Context;

import IDTech.MSR.XMLManager.StructConfigParameters;

public class uniMagReader {
    private static final String NO_READER =
            "Timeout error. Can’t detect UniMag reader, please check the device connection";

    private final uniMagReaderMsg listener;

    public uniMagReader(uniMagReaderMsg listener, Context context) {
        this.listener = listener;
    }

    public uniMagReader(uniMagReaderMsg listener, Context context, boolean connectWithCommand) {
        this.listener = listener;
    }

    public void setVerboseLoggingEnable(boolean enable) {
    }

    public void registerListen() {
    }

    public void unregisterListen() {
    }

    public void release() {
    }

    public void setTimeoutOfSwipeCard(int seconds) {
    }

    public void setSDKToolProxy(Object proxy) {
    }

    public void setXMLFileNameWithPath(String path) {
    }

    public void loadingConfigurationXMLFile(boolean update) {
        listener.onReceiveMsgTimeout(NO_READER);
    }

    public void connectWithProfile(StructConfigParameters profile) {
        listener.onReceiveMsgTimeout(NO_READER);
    }

    public void startAutoConfig(String path, boolean update) {
        listener.onReceiveMsgTimeout(NO_READER);
    }

    public void stopAutoConfig() {
    }

    /** There is no reader to swipe on. */
    public boolean startSwipeCard() {
        return false;
    }

    public void stopSwipeCard() {
    }
}
