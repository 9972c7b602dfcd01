/*
 * Builds an application/x-www-form-urlencoded request body of name=value pairs joined by '&'.
 * Builder.add percent-encodes raw text and addEncoded keeps existing escapes; both go through
 * encodeComponent with ENCODE_SET and ASCII-only output. The body holds the two escaped lists and
 * writes them verbatim. writeOrCountBytes serves both contentLength, which renders into a scratch
 * buffer to measure it, and writeTo, which renders into the sink. The decode helpers reverse the
 * escaping for the getDecoded accessors.
 */
package com.lanbevo.lanrelor.httpclient.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;

/**
 *         重写okhttp的FormBody， 上传后台数据采用{name=abc&password=%2B%2B%2B}的形式
 */
public class RubikFormBody extends RequestBody {
    //编码格式
    private static MediaType CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
    /**
     * Starts as the shared form content type; setContentType replaces it for this instance only,
     * which changes what contentType reports but not how pairs are encoded.
     */
    private MediaType contentType = CONTENT_TYPE;
    /**
     * encodedNames and encodedValues are parallel lists: index i of each forms one pair, and both
     * hold already-escaped text.
     */
    private final List<String> encodedNames;
    private final List<String> encodedValues;

    private RubikFormBody(List<String> encodedNames, List<String> encodedValues) {
        this.encodedNames = Util.immutableList(encodedNames);
        this.encodedValues = Util.immutableList(encodedValues);
    }

    public int size() {
        return this.encodedNames.size();
    }

    public String getEncodedName(int index) {
        return (String) this.encodedNames.get(index);
    }

    /**
     * Decoding treats '+' as a space, which fits add, since add escapes a literal plus as %2B.
     */
    public String getDecodedName(int index) {
        return decodeComponent(this.getEncodedName(index), true);
    }

    public String getEncodedValue(int index) {
        return (String) this.encodedValues.get(index);
    }

    public String getDecodedValue(int index) {
        return decodeComponent(this.getEncodedValue(index), true);
    }

    @Override
    public MediaType contentType() {
        return this.contentType;
    }

    public void setContentType(MediaType mediaType) {
        this.contentType = mediaType;
    }

    @Override
    public long contentLength() {
        // Renders the whole body into a throwaway buffer just to measure it, so each call costs a
        // full encoding pass.
        return this.writeOrCountBytes((BufferedSink) null, true);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The returned count is 0 in this mode and is ignored; the bytes go straight into the
        // sink's buffer.
        this.writeOrCountBytes(sink, false);
    }

    private long writeOrCountBytes(BufferedSink sink, boolean countBytes) {
        long byteCount = 0L;
        Buffer buffer;
        if (countBytes) {
            buffer = new Buffer();
        } else {
            buffer = sink.buffer();
        }

        // Writes '&' (38) before every pair except the first, and '=' (61) between name and value;
        // for example, pairs (a,1) and (b,2) give a=1&b=2, which is 7 bytes.
        for (int i = 0; i < this.encodedNames.size(); ++i) {
            if (i > 0) {
                buffer.writeByte(38);
            }

            buffer.writeUtf8((String) this.encodedNames.get(i));
            buffer.writeByte(61);
            buffer.writeUtf8((String) this.encodedValues.get(i));
        }

        if (countBytes) {
            byteCount = buffer.size();
            buffer.clear();
        }

        return byteCount;
    }

    static String decodeComponent(String s, boolean plusIsSpace) {
        return decodeComponentRange(s, 0, s.length(), plusIsSpace);
    }

    /**
     * Decodes each element, keeps null elements as null, and returns an unmodifiable list.
     */
    private List<String> decodeList(List<String> list, boolean plusIsSpace) {
        List<String> strings = new ArrayList(list.size());
        Iterator<String> iterator = list.iterator();

        while (iterator.hasNext()) {
            String s = (String) iterator.next();
            strings.add(s != null ? decodeComponent(s, plusIsSpace) : null);
        }

        return Collections.unmodifiableList(strings);
    }

    static String decodeComponentRange(String s, int pos, int limit, boolean plusIsSpace) {
        // If the range holds no '%' (37), and no '+' (43) when plusIsSpace is set, the substring
        // is returned without a buffer; otherwise the untouched prefix is copied and decodeInto
        // handles the rest.
        for (int i = pos; i < limit; ++i) {
            char c = s.charAt(i);
            if (c == 37 || c == 43 && plusIsSpace) {
                Buffer out = new Buffer();
                out.writeUtf8(s, pos, i);
                decodeInto(out, s, i, limit, plusIsSpace);
                return out.readUtf8();
            }
        }

        return s.substring(pos, limit);
    }

    static void decodeInto(Buffer out, String s, int pos, int limit, boolean plusIsSpace) {
        int i = pos;

        while (i < limit) {
            int codePoint = s.codePointAt(i);
            // A '%' decodes only when two more characters exist in the range and both are hex
            // digits; for example, "a%2Bb+c" becomes "a+b c", while "%zz" or a trailing "%4" is
            // copied literally.
            if (codePoint == 37 && i + 2 < limit) {
                int d1 = hexDigitValue(s.charAt(i + 1));
                int d2 = hexDigitValue(s.charAt(i + 2));
                if (d1 != -1 && d2 != -1) {
                    // Joins the two digits into one byte, e.g. %2B gives (2<<4)+11 = 43;
                    // multi-byte UTF-8 escapes are rebuilt one byte at a time and read back as
                    // text by the caller.
                    out.writeByte((d1 << 4) + d2);
                    i += 2;
                    i += Character.charCount(codePoint);
                    continue;
                }
            } else if (codePoint == 43 && plusIsSpace) {
                out.writeByte(32);
                ++i;
                continue;
            }

            out.writeUtf8CodePoint(codePoint);
            i += Character.charCount(codePoint);
        }

    }

    static int hexDigitValue(char c) {
        // Maps 0-9 to 0-9 and a-f or A-F to 10-15; any other character gives -1, e.g. 'B' gives
        // 11.
        return c >= 48 && c <= 57 ? c - 48 : (c >= 97 && c <= 102 ? c - 97 + 10 : (c >= 65 && c <= 70 ? c - 65 + 10 : -1));
    }

    static String encodeComponent(String s, String encodeSet, boolean alreadyEncoded, boolean strict, boolean plusIsSpace, boolean asciiOnly) {
        return encodeComponentRange(s, 0, s.length(), encodeSet, alreadyEncoded, strict, plusIsSpace, asciiOnly);
    }

    static String encodeComponentRange(String s, int pos, int limit, String encodeSet, boolean alreadyEncoded, boolean strict, boolean plusIsSpace, boolean asciiOnly) {
        for (int i = pos; i < limit; ) {
            int codePoint = s.codePointAt(i);
            // A code point is kept as-is only if all of these hold: it is printable ASCII (or any
            // non-ASCII when asciiOnly is false), it is not in encodeSet, it is not '%' unless
            // alreadyEncoded allows it (strict also requires a valid escape), and it is not '+'
            // when plusIsSpace is set. The first code point that fails sends the rest to
            // encodeInto.
            if (codePoint >= 32 && codePoint != 127 && (codePoint < 128 || !asciiOnly) && encodeSet.indexOf(codePoint) == -1 && (codePoint != 37 || alreadyEncoded && (!strict || isPercentEncoded(s, i, limit))) && (codePoint != 43 || !plusIsSpace)) {
                i += Character.charCount(codePoint);
            } else {
                Buffer out = new Buffer();
                out.writeUtf8(s, pos, i);
                encodeInto(out, s, i, limit, encodeSet, alreadyEncoded, strict, plusIsSpace, asciiOnly);
                return out.readUtf8();
            }
        }

        return s.substring(pos, limit);
    }

    static void encodeInto(Buffer out, String s, int pos, int limit, String encodeSet, boolean alreadyEncoded, boolean strict, boolean plusIsSpace, boolean asciiOnly) {
        Buffer utf8Buffer = null;

        int codePoint;
        for (int i = pos; i < limit; i += Character.charCount(codePoint)) {
            codePoint = s.codePointAt(i);
            // With alreadyEncoded set, tab, line feed, form feed and carriage return are dropped
            // entirely rather than escaped.
            if (!alreadyEncoded || codePoint != 9 && codePoint != 10 && codePoint != 12 && codePoint != 13) {
                if (codePoint == 43 && plusIsSpace) {
                    // A '+' stays '+' for already-encoded input and becomes %2B otherwise, so a
                    // raw plus is not later read as a space.
                    out.writeUtf8(alreadyEncoded ? "+" : "%2B");
                } else if (codePoint >= 32 && codePoint != 127 && (codePoint < 128 || !asciiOnly) && encodeSet.indexOf(codePoint) == -1 && (codePoint != 37 || alreadyEncoded && (!strict || isPercentEncoded(s, i, limit)))) {
                    out.writeUtf8CodePoint(codePoint);
                } else {
                    if (utf8Buffer == null) {
                        utf8Buffer = new Buffer();
                    }

                    // Escapes every UTF-8 byte of the code point in upper-case hex; for example, a
                    // space gives %20 and U+00E9 gives %C3%A9.
                    utf8Buffer.writeUtf8CodePoint(codePoint);

                    while (!utf8Buffer.exhausted()) {
                        int b = utf8Buffer.readByte() & 255;
                        out.writeByte(37);
                        out.writeByte(HEX_DIGITS[b >> 4 & 15]);
                        out.writeByte(HEX_DIGITS[b & 15]);
                    }
                }
            }
        }

    }

    static boolean isPercentEncoded(String s, int pos, int limit) {
        return pos + 2 < limit && s.charAt(pos) == 37 && hexDigitValue(s.charAt(pos + 1)) != -1 && hexDigitValue(s.charAt(pos + 2)) != -1;
    }

    /**
     * Characters escaped in addition to controls, '%' and non-ASCII; the set includes space, '&',
     * '=' and '/'.
     */
    static final String ENCODE_SET = " \"':;<=>@[]^`{}|/\\?#&!$(),~";
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static final class Builder {
        private final List<String> names = new ArrayList();
        private final List<String> values = new ArrayList();

        public Builder() {
        }

        /**
         * Names and values must be non-null, since encodeComponent calls length on them; for
         * example, "a+b c" becomes "a%2Bb%20c".
         */
        public RubikFormBody.Builder add(String name, String value) {
            this.names.add(RubikFormBody.encodeComponent(name, RubikFormBody.ENCODE_SET, false, false, true, true));
            this.values.add(RubikFormBody.encodeComponent(value, RubikFormBody.ENCODE_SET, false, false, true, true));
            return this;
        }

        /**
         * Keeps '%' and '+' as given, so pre-escaped text such as "a%20b" passes through, while
         * other unsafe characters are still escaped.
         */
        public RubikFormBody.Builder addEncoded(String name, String value) {
            this.names.add(RubikFormBody.encodeComponent(name, RubikFormBody.ENCODE_SET, true, false, true, true));
            this.values.add(RubikFormBody.encodeComponent(value, RubikFormBody.ENCODE_SET, true, false, true, true));
            return this;
        }

        public RubikFormBody build() {
            return new RubikFormBody(this.names, this.values);
        }
    }
}
