// Stand-in for bare-bones-digest (com.albroco:bare-bones-digest, not served): HTTP digest
// authentication (RFC 2617, MD5 with qop "auth" or none) from a 401 response's WWW-Authenticate header.
package com.albroco.barebonesdigest;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DigestAuthentication {
    private static final Pattern PARAM = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))");
    private final Map<String, String> challenge;
    private String username;
    private String password;
    private int nonceCount;

    private DigestAuthentication(Map<String, String> challenge) {
        this.challenge = challenge;
    }

    public static DigestAuthentication fromResponse(HttpURLConnection connection) {
        Map<String, List<String>> headers = connection.getHeaderFields();
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (!"WWW-Authenticate".equalsIgnoreCase(header.getKey())) continue;
            for (String value : header.getValue()) {
                if (value.regionMatches(true, 0, "Digest ", 0, 7)) {
                    Map<String, String> params = new HashMap<>();
                    Matcher m = PARAM.matcher(value.substring(7));
                    while (m.find()) params.put(m.group(1).toLowerCase(), m.group(2) != null ? m.group(2) : m.group(3));
                    return new DigestAuthentication(params);
                }
            }
        }
        return new DigestAuthentication(null);
    }

    public DigestAuthentication username(String username) {
        this.username = username;
        return this;
    }

    public DigestAuthentication password(String password) {
        this.password = password;
        return this;
    }

    /** True for an MD5 digest challenge with a nonce, and qop absent or offering "auth". */
    public boolean canRespond() {
        // Only plain MD5 is accepted, so an MD5-sess or SHA-256 challenge gets false here, though
        // bare-bones-digest can answer those too.
        if (challenge == null || challenge.get("nonce") == null) return false;
        String algorithm = challenge.get("algorithm");
        String qop = challenge.get("qop");
        return (algorithm == null || algorithm.equalsIgnoreCase("MD5"))
                && (qop == null || qop.matches("(.*,\\s*)?auth(\\s*,.*)?"));
    }

    public synchronized String getAuthorizationForRequest(String method, String uri) {
        String realm = challenge.get("realm") == null ? "" : challenge.get("realm");
        String nonce = challenge.get("nonce");
        String ha1 = md5(username + ":" + realm + ":" + password);
        String ha2 = md5(method + ":" + uri);
        StringBuilder header = new StringBuilder("Digest username=\"").append(username)
                .append("\", realm=\"").append(realm).append("\", nonce=\"").append(nonce)
                .append("\", uri=\"").append(uri).append("\"");
        String response;
        if (challenge.get("qop") != null) {
            String nc = String.format("%08x", ++nonceCount);
            String cnonce = String.format("%016x", new SecureRandom().nextLong());
            response = md5(ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":auth:" + ha2);
            header.append(", qop=auth, nc=").append(nc).append(", cnonce=\"").append(cnonce).append("\"");
        } else {
            response = md5(ha1 + ":" + nonce + ":" + ha2);
        }
        header.append(", response=\"").append(response).append("\"");
        if (challenge.get("opaque") != null) header.append(", opaque=\"").append(challenge.get("opaque")).append("\"");
        return header.toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
