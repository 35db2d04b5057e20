// Stand-in for uniMagReaderToolsMsg of the IDTech uniMag card-reader SDK, which no package
// registry serves. It is a stand-in: the firmware-tool callbacks that InvoicePaymentFragment
// implements; the stand-in tools never call them.
package IDTech.MSR.uniMag.UniMagTools;

public interface uniMagReaderToolsMsg {
    void onReceiveMsgChallengeResult(int result, byte[] response);

    void onReceiveMsgUpdateFirmwareProgress(int percent);

    void onReceiveMsgUpdateFirmwareResult(int result);
}
