// Stand-in for StructConfigParameters of the IDTech uniMag card-reader SDK, which no package
// registry serves. It is a stand-in with only what the app's sources use: the type of a reader
// profile that InvoicePaymentFragment keeps and hands back to uniMagReader.connectWithProfile.
package IDTech.MSR.XMLManager;

public class StructConfigParameters {
}
