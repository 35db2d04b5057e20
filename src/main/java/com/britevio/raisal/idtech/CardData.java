/*
 * Parses the reader bytes once, in the constructor, into fields that the getters return. parse
 * steps forward past the masked tracks to the start of the encrypted data, then steps back from
 * the end past the trailer to find where that data ends, and cuts the span between them into
 * tracks. A failed check stops it, and any field not yet set keeps its empty-string default.
 */
package com.britevio.raisal.idtech;

/**
 * Card data as a uniMag reader delivers it. An encrypting reader sends the ID TECH enhanced
 * encrypted MSR format: STX (0x02), a two-byte length, the card encode type, the track status, the
 * three track lengths, the clear/masked and the encrypted/hash "data sent" status bytes, the masked
 * tracks, the encrypted tracks, an optional session ID and track hashes, the KSN (10 bytes), then
 * LRC, checksum and ETX (0x03). The encrypted tracks and the KSN are kept as upper-case hex, the form
 * the payment gateway takes them in; data in any other form leaves them empty.
 */
public class CardData {
    private final byte[] data;
    private String encryptedSection = "";
    private String encryptedTrack1 = "";
    private String encryptedTrack2 = "";
    private String encryptedTrack3 = "";
    private String ksn = "";

    public CardData(byte[] data) {
        this.data = data;
        parse();
    }

    private void parse() {
        // Anything shorter than 13 bytes, the 10 header and status bytes plus the 3 trailer bytes,
        // or not framed by STX and ETX, is left unparsed.
        if (data == null || data.length < 13 || data[0] != 0x02 || data[data.length - 1] != 0x03) {
            return;
        }
        int[] trackLength = {data[5] & 0xFF, data[6] & 0xFF, data[7] & 0xFF};
        int clearSent = data[8] & 0xFF;
        int encryptedSent = data[9] & 0xFF;
        // Masked tracks start right after the status bytes, at offset 10, and appear only for the
        // bits set in clearSent. For example, lengths 37, 0, 0 with clearSent 1 put start at 47.
        int start = 10;
        for (int i = 0; i < 3; i++) {
            if ((clearSent & (1 << i)) != 0) {
                start += trackLength[i];
            }
        }
        // From the end: ETX, checksum and LRC, then the KSN (bit 7), the three track hashes of 20
        // bytes (bits 3 to 5) and the session ID of 8 bytes (bit 6) that follow the encrypted tracks.
        int end = data.length - 3;
        if ((encryptedSent & 0x80) != 0) {
            ksn = hex(end - 10, end);
            end -= 10;
        }
        for (int bit = 0x08; bit <= 0x20; bit <<= 1) {
            if ((encryptedSent & bit) != 0) {
                end -= 20;
            }
        }
        if ((encryptedSent & 0x40) != 0) {
            end -= 8;
        }
        // A frame whose trailer fields overlap the masked tracks has no encrypted span, so every
        // track stays empty.
        if (start > end) {
            return;
        }
        encryptedSection = hex(start, end);
        // Each encrypted track is padded to the cipher block: 8 bytes for TDES, 16 for AES.
        int block = encryptedLength(trackLength, encryptedSent, 8) == end - start ? 8 : 16;
        String[] tracks = new String[3];
        int pos = start;
        for (int i = 0; i < 3; i++) {
            tracks[i] = "";
            if ((encryptedSent & (1 << i)) != 0) {
                // For example, a 37-byte track takes padded(37, 8) = 40 bytes when block is 8, and
                // padded(37, 16) = 48 bytes when block is 16.
                int length = padded(trackLength[i], block);
                // If the span is too short for the tracks the status byte promises, parsing stops
                // here and none of the three track fields is set.
                if (pos + length > end) {
                    return;
                }
                tracks[i] = hex(pos, pos + length);
                pos += length;
            }
        }
        encryptedTrack1 = tracks[0];
        encryptedTrack2 = tracks[1];
        encryptedTrack3 = tracks[2];
    }

    private static int encryptedLength(int[] trackLength, int encryptedSent, int block) {
        int length = 0;
        for (int i = 0; i < 3; i++) {
            if ((encryptedSent & (1 << i)) != 0) {
                length += padded(trackLength[i], block);
            }
        }
        return length;
    }

    /**
     * Rounds up to whole blocks: 0 stays 0, and a length that is already a multiple of block is
     * unchanged.
     */
    private static int padded(int length, int block) {
        return (length + block - 1) / block * block;
    }

    private String hex(int from, int to) {
        byte[] part = new byte[to - from];
        System.arraycopy(data, from, part, 0, part.length);
        return byteToString(part);
    }

    /**
     * The bytes as upper-case hex, two digits each.
     */
    public String byteToString(byte[] bytes) {
        String digits = "0123456789ABCDEF";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking after the shift keeps negative bytes right. 0xA5 is -91, -91 >> 4 is -6, and
            // -6 & 0x0F is 10, giving A; the low digit is 5, so the byte becomes A5.
            sb.append(digits.charAt((b >> 4) & 0x0F)).append(digits.charAt(b & 0x0F));
        }
        return sb.toString();
    }

    /**
     * All of the card data as hex.
     */
    public String getStringData() {
        return data == null ? "" : byteToString(data);
    }

    public String getEncryptedSection() {
        return encryptedSection;
    }

    public String getEncryptedTrack1() {
        return encryptedTrack1;
    }

    public String getEncryptedTrack2() {
        return encryptedTrack2;
    }

    public String getEncryptedTrack3() {
        return encryptedTrack3;
    }

    public String getKSN() {
        return ksn;
    }
}
