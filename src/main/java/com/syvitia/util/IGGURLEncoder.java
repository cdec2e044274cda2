/*
 * Percent-encodes a string, leaving letters, digits and -_.~ unescaped and writing spaces as %20.
 */
package com.syvitia.util;

import com.google.api.client.util.escape.PercentEscaper;

public class IGGURLEncoder {
    public static String encode(final String data) {
        return new PercentEscaper("-_.~", false).escape(data);
    }
}
