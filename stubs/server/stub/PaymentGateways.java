package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stub.DealerBackend.obj;

/**
 * Stand-in for the card payment gateways the app calls (Merchantware/Cayan SOAP services, Preferred Payments, eCrypt),
 * served by DealerBackend for their hosts (stubs/hosts). It declines every payment and card; only a test's own call
 * (DealerBackend.approvePayments) makes it approve. It never charges or stores a card.
 */
final class PaymentGateways {

    boolean approve;
    private int transaction;

    static boolean serves(String host) {
        return host.endsWith("merchantware.net") || host.endsWith("preferredpayments.com") || host.endsWith("ecrypt.com");
    }

    /** The gateway's answer: a SOAP result for the Merchantware services, JSON for the others. */
    Object handle(String path, String body) {
        transaction++;
        String status = approve ? "APPROVED" : "DECLINED";
        String message = approve ? "" : "Declined by the card issuer";
        if (body.trim().startsWith("<")) {
            Matcher operation = Pattern.compile("<(?:soap12?:|s:)?Body[^>]*>\\s*<(?:\\w+:)?(\\w+)").matcher(body);
            String op = operation.find() ? operation.group(1) : "Sale";
            Matcher amount = Pattern.compile("<(?:\\w+:)?[aA]mount>([^<]*)<").matcher(body);
            String result = "<Amount>" + (amount.find() ? amount.group(1) : "0.00") + "</Amount><ApprovalStatus>" + status + "</ApprovalStatus>"
                    + "<AuthorizationCode>" + (approve ? "A" + transaction : "") + "</AuthorizationCode><AvsResponse></AvsResponse><Cardholder></Cardholder>"
                    + "<CardNumber></CardNumber><CardType></CardType><CvResponse></CvResponse><EntryMode>KEYED</EntryMode>"
                    + "<ErrorMessage>" + message + "</ErrorMessage><ExtraData></ExtraData><InvoiceNumber></InvoiceNumber>"
                    + "<Token>" + (approve ? "T" + transaction : "") + "</Token><TransactionDate></TransactionDate><TransactionType>SALE</TransactionType>"
                    + "<TransportKey>" + (approve ? "K" + transaction : "") + "</TransportKey><ValidationKey></ValidationKey>"
                    + "<Messages>" + message + "</Messages>";
            return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<" + op + "Response><" + op + "Result>" + result + "</" + op + "Result></" + op + "Response></soap:Body></soap:Envelope>";
        }
        if (path.endsWith("/tokens"))
            return obj("token", "tok_" + transaction, "request_id", "req_" + transaction);
        if (path.endsWith("/customers"))
            return obj("customer", obj("id", "cus_" + transaction));
        if (path.contains("/terminals"))
            return obj("terminals", new JsonArray());
        if (path.endsWith("/wallet") && approve)
            return obj("wallet", obj("id", "wal_" + transaction));
        JsonArray errors = new JsonArray();
        if (!approve)
            errors.add(obj("message", message));
        JsonObject reply = obj("response_code", status, "response_text", approve ? "Approved" : message, "auth_code", approve ? "A" + transaction : "",
                "avs", "", "cvv", "", "metadata", obj("credit_card_number", "", "credit_card_network", ""), "transaction_id", "txn_" + transaction);
        reply.add("errors", errors);
        return reply;
    }
}
