// Stand-in for uniMagSDKTools of the IDTech uniMag card-reader SDK, which no package registry
// serves. It is a stand-in: with no reader attached there is no firmware to update, so it only
// holds the members InvoicePaymentFragment calls.
package IDTech.MSR.uniMag.UniMagTools;

import android.content.Context;

import IDTech.MSR.uniMag.uniMagReader;

public class uniMagSDKTools {

    public uniMagSDKTools(uniMagReaderToolsMsg listener, Context context) {
    }

    public void setUniMagReader(uniMagReader reader) {
    }

    public Object getSDKToolProxy() {
        return null;
    }
}
