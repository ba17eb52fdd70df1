/*
 * Stand-in backend (our own code, not a library's): one request to the stand-in server, with its
 * values read the ways the app sends them.
 *
 * The app's calls put their values in a query map (payload[key] on the base API, flat keys
 * elsewhere), in a PAYLOAD header holding JSON (the hip new API), in a JSON body (a plain object,
 * often with a "payload" object inside) or in a multipart body (parts named like the query keys).
 * value(key) looks for key in all of those places, with and without the payload[...] wrapping.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

final class Req {

    /** A part of a multipart body. */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern DISPOSITION_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern DISPOSITION_FILE = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    final String method;
    /** The path without the host prefix, e.g. "me/pause-state" for /gateway/me/pause-state. */
    final String path;
    /** The first path segment, which names the backend: api, ondemand, hipnew, unified, gateway... */
    final String host;
    final Map<String, List<String>> query = new LinkedHashMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();
    final List<Part> parts = new ArrayList<>();
    final Map<String, String> form = new LinkedHashMap<>();
    /** The JSON body, or null. */
    final JsonElement json;
    /** The PAYLOAD header as JSON, or null. */
    final JsonObject payloadHeader;
    final byte[] body;

    Req(RecordedRequest request) {
        method = request.getMethod();
        HttpUrl url = request.getRequestUrl();
        List<String> segments = new ArrayList<>(url.pathSegments());
        if (!segments.isEmpty() && segments.get(segments.size() - 1).isEmpty()) {
            segments.remove(segments.size() - 1);
        }
        host = segments.isEmpty() ? "" : segments.get(0);
        path = segments.size() <= 1 ? "" : String.join("/", segments.subList(1, segments.size()));
        for (String name : url.queryParameterNames()) {
            query.put(name, url.queryParameterValues(name));
        }
        for (String name : request.getHeaders().names()) {
            headers.put(name.toLowerCase(), request.getHeader(name));
        }
        body = request.getBody().readByteArray();

        String contentType = request.getHeader("Content-Type");
        MediaType mediaType = contentType == null ? null : MediaType.parse(contentType);
        JsonElement parsedJson = null;
        if (mediaType != null && "multipart".equals(mediaType.type())) {
            readParts(mediaType);
        } else if (mediaType != null && "x-www-form-urlencoded".equals(mediaType.subtype())) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        } else if (body.length > 0) {
            try {
                parsedJson = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException notJson) {
                parsedJson = null;
            }
        }
        json = parsedJson;

        JsonObject header = null;
        String payload = headers.get("payload");
        if (payload != null) {
            try {
                JsonElement element = JsonParser.parseString(payload);
                header = element.isJsonObject() ? element.getAsJsonObject() : null;
            } catch (RuntimeException notJson) {
                header = null;
            }
        }
        payloadHeader = header;
    }

    private void readParts(MediaType mediaType) {
        String boundary = mediaType.parameter("boundary");
        if (boundary == null) {
            return;
        }
        try (MultipartReader reader = new MultipartReader(new Buffer().write(body), boundary)) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = part.headers().get("Content-Disposition");
                String name = null;
                String fileName = null;
                if (disposition != null) {
                    Matcher m = DISPOSITION_NAME.matcher(disposition);
                    if (m.find()) {
                        name = m.group(1);
                    }
                    Matcher f = DISPOSITION_FILE.matcher(disposition);
                    if (f.find()) {
                        fileName = f.group(1);
                    }
                }
                parts.add(new Part(name, fileName, part.headers().get("Content-Type"), part.body().readByteArray()));
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("unreadable multipart body", e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    /** The query parameter "function" of the base API. */
    String function() {
        String f = first(query.get("function"));
        if (f == null) {
            f = value("function");
        }
        return f;
    }

    /**
     * The value sent under key, whichever way it was sent: as key or payload[key], in the query,
     * the form or multipart body, the JSON body (at its top or in its "payload" object) or the
     * PAYLOAD header. Null when absent.
     */
    String value(String key) {
        String wrapped = "payload[" + key + "]";
        String v = first(query.get(wrapped));
        if (v == null) v = first(query.get(key));
        if (v == null) v = form.containsKey(wrapped) ? form.get(wrapped) : form.get(key);
        if (v == null) {
            for (Part p : parts) {
                if (p.fileName == null && (wrapped.equals(p.name) || key.equals(p.name))) {
                    v = p.text();
                    break;
                }
            }
        }
        if (v == null && json != null && json.isJsonObject()) {
            JsonObject o = json.getAsJsonObject();
            v = text(o.get(key));
            if (v == null && o.has("payload") && o.get("payload").isJsonObject()) {
                v = text(o.getAsJsonObject("payload").get(key));
            }
        }
        if (v == null && payloadHeader != null) {
            v = text(payloadHeader.get(key));
        }
        return v;
    }

    /** All values sent under key (a repeated query parameter such as include-pages[]). */
    List<String> values(String key) {
        List<String> v = query.get(key);
        return v == null ? Collections.<String>emptyList() : v;
    }

    long longValue(String key, long fallback) {
        String v = value(key);
        if (v == null || v.trim().isEmpty()) {
            return fallback;
        }
        try {
            return (long) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    boolean flag(String key) {
        String v = value(key);
        return v != null && ("1".equals(v.trim()) || "true".equalsIgnoreCase(v.trim()));
    }

    /** The files of a multipart body whose part name is name (or starts with name + "["). */
    List<Part> files(String name) {
        List<Part> files = new ArrayList<>();
        for (Part p : parts) {
            if (p.fileName != null && p.name != null && (p.name.equals(name) || p.name.startsWith(name + "["))) {
                files.add(p);
            }
        }
        return files;
    }

    /** The text parts whose name is name or name[] or name[n], in order. */
    List<String> partValues(String name) {
        List<String> values = new ArrayList<>();
        for (Part p : parts) {
            if (p.fileName == null && p.name != null && (p.name.equals(name) || p.name.startsWith(name + "["))) {
                values.add(p.text());
            }
        }
        return values;
    }

    String header(String name) {
        return headers.get(name.toLowerCase());
    }

    JsonObject jsonObject() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    private static String first(List<String> values) {
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    @Override
    public String toString() {
        return method + " /" + host + "/" + path + " " + query.keySet();
    }
}
