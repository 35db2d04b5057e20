package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stub.DealerBackend.obj;

/**
 * Stand-in for the card payment gateways the app calls (Merchantware/Cayan SOAP services, Preferred Payments, eCrypt),
 * served by DealerBackend for their hosts (stubs/hosts). It declines every payment and card; only a test's own call
 * (DealerBackend.approvePayments) makes it approve. It never charges or stores a card; an approved answer names the card
 * the app sent (for a token, the card it was issued for) masked as a gateway returns it, all but the last four digits; a
 * Merchantware answer also names the cardholder the app sent.
 */
final class PaymentGateways {

    boolean approve;
    private int transaction;
    /** The masked card number of each token issued. */
    private final Map<String, String> tokens = new HashMap<>();

    static boolean serves(String host) {
        return host.endsWith("merchantware.net") || host.endsWith("preferredpayments.com") || host.endsWith("ecrypt.com");
    }

    /** The gateway's answer: a SOAP result for the Merchantware services, JSON for the others. */
    Object handle(String path, String body) {
        transaction++;
        String status = approve ? "APPROVED" : "DECLINED";
        String message = approve ? "" : "Declined by the card issuer";
        if (body.trim().startsWith("<")) {
            Matcher operation = Pattern.compile("<(?:soap(?:12)?:|s:)?Body[^>]*>\\s*<(?:\\w+:)?(\\w+)").matcher(body);
            String op = operation.find() ? operation.group(1) : "Sale";
            Matcher amount = Pattern.compile("<(?:\\w+:)?[aA]mount>([^<]*)<").matcher(body);
            Matcher card = Pattern.compile("<(?:\\w+:)?[cC]ardNumber>([^<]*)<").matcher(body);
            Matcher holder = Pattern.compile("<(?:\\w+:)?[cC]ard[hH]older>([^<]*)<").matcher(body);
            String result = "<Amount>" + (amount.find() ? amount.group(1) : "0.00") + "</Amount><ApprovalStatus>" + status + "</ApprovalStatus>"
                    + "<AuthorizationCode>" + (approve ? "A" + transaction : "") + "</AuthorizationCode><AvsResponse></AvsResponse><Cardholder>"
                    + (approve && holder.find() ? holder.group(1) : "") + "</Cardholder>"
                    + "<CardNumber>" + (approve && card.find() ? masked(card.group(1)) : "") + "</CardNumber><CardType></CardType><CvResponse></CvResponse><EntryMode>KEYED</EntryMode>"
                    + "<ErrorMessage>" + message + "</ErrorMessage><ExtraData></ExtraData><InvoiceNumber></InvoiceNumber>"
                    + "<Token>" + (approve ? "T" + transaction : "") + "</Token><TransactionDate></TransactionDate><TransactionType>SALE</TransactionType>"
                    + "<TransportKey>" + (approve ? "K" + transaction : "") + "</TransportKey><ValidationKey>" + (approve ? "V" + transaction : "") + "</ValidationKey>"
                    + "<VaultToken>" + (approve ? "VT" + transaction : "") + "</VaultToken><Messages>" + message + "</Messages>";
            return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<" + op + "Response><" + op + "Result>" + result + "</" + op + "Result></" + op + "Response></soap:Body></soap:Envelope>";
        }
        JsonObject request = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        if (path.endsWith("/tokens")) {
            if (request.has("credit_card"))
                tokens.put("tok_" + transaction, masked(Store.str(request.getAsJsonObject("credit_card"), "account_number")));
            return obj("token", "tok_" + transaction, "request_id", "req_" + transaction);
        }
        if (path.endsWith("/customers"))
            return obj("customer", obj("id", "cus_" + transaction));
        if (path.contains("/terminals"))
            return obj("terminals", new JsonArray());
        if (path.endsWith("/wallet") && approve)
            return obj("wallet", obj("id", "wal_" + transaction));
        JsonArray errors = new JsonArray();
        if (!approve)
            errors.add(obj("message", message));
        String card = approve && request.has("payment") ? tokens.getOrDefault(Store.str(request.getAsJsonObject("payment"), "token"), "") : "";
        JsonObject reply = obj("response_code", status, "response_text", approve ? "Approved" : message, "auth_code", approve ? "A" + transaction : "",
                "avs", "", "cvv", "", "metadata", obj("credit_card_number", card, "credit_card_network", ""), "transaction_id", "txn_" + transaction);
        reply.add("errors", errors);
        return reply;
    }

    /** A card number as a gateway answers it: every digit but the last four masked. */
    private static String masked(String number) {
        String digits = number.replaceAll("\\D", "");
        return digits.length() < 4 ? "" : "*".repeat(digits.length() - 4) + digits.substring(digits.length() - 4);
    }
}
