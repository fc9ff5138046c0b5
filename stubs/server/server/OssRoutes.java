/*
 * Stand-in for the app server's Aliyun paths and for the Aliyun OSS object store they point at.
 * It is a stand-in: on the app server, trade/aliyunsts hands out STS credentials for a bucket (the
 * "bucket" of the request body, which must be one the configs name, else the configured
 * ALI_BUCKET_NAME; new random ones each time, valid for an hour) with the bucket's address, and
 * sike/ocr/idCardOcr answers the card fields the data file holds ("ocr" / "idCard") for an image
 * the store holds (there is no OCR engine).
 * Each bucket is served on its own port of this machine as "localhost:PORT", the way a bucket is
 * reached through its own domain (the app connects to "https://" + host, and the OSS SDK accepts
 * HTTPS only with a host name), over HTTPS with a self-signed certificate for localhost made at
 * start ({@link #certificate()}; a client on this machine must trust it). It keeps the objects the
 * OSS SDK PUTs when signed (OSS header form) with credentials issued for that bucket, and serves
 * them back to anyone by GET, as a public-read bucket does. The data file names a bucket's address
 * as "{oss:BUCKET}".
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V3CertificateGenerator;

import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.security.auth.x500.X500Principal;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class OssRoutes implements AppServer.Routes {

    private static final long STS_SECONDS = 3600;
    private static KeyPair keyPair;
    private static X509Certificate certificate;
    private static final Pattern BUCKET_HOST = Pattern.compile("\\{oss:([^}]+)\\}");
    /** The buckets of each app server. */
    private static final Map<AppServer, Map<String, Store>> STORES = new IdentityHashMap<>();

    @Override
    public MockResponse handle(AppServer server, RecordedRequest request, String path, String body) {
        switch (path) {
            case "trade/aliyunsts":
                String bucket = AppServer.str(AppServer.parse(body), "bucket");
                if (bucket != null && !known(server, bucket)) {
                    return error(404, "NoSuchBucket", "The specified bucket does not exist.");
                }
                return sts(server, bucket != null ? bucket : defaultBucket(server));
            case "sike/ocr/idCardOcr":
                return idCardOcr(server, AppServer.str(AppServer.parse(body), "imageUrl"));
            default:
                return null;
        }
    }

    /** The text with each "{oss:BUCKET}" replaced by that bucket's host:port. */
    static String expand(AppServer server, String text) {
        Matcher m = BUCKET_HOST.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, store(server, m.group(1)).host());
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** The store's certificate (self-signed, for localhost), for clients on this machine to trust. */
    public static synchronized X509Certificate certificate() {
        if (certificate == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                keyPair = generator.generateKeyPair();
                X500Principal name = new X500Principal("CN=localhost");
                X509V3CertificateGenerator builder = new X509V3CertificateGenerator();
                builder.setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()));
                builder.setIssuerDN(name);
                builder.setSubjectDN(name);
                builder.setNotBefore(new Date(System.currentTimeMillis() - 60_000));
                builder.setNotAfter(new Date(System.currentTimeMillis() + 24 * 3600_000L));
                builder.setPublicKey(keyPair.getPublic());
                builder.setSignatureAlgorithm("SHA256withRSA");
                builder.addExtension(Extension.subjectAlternativeName, false,
                        new GeneralNames(new GeneralName(GeneralName.dNSName, "localhost")));
                certificate = builder.generate(keyPair.getPrivate());
            } catch (Exception e) {
                throw new IllegalStateException("cannot make the store's certificate", e);
            }
        }
        return certificate;
    }

    /** The store of a bucket of this app server (started on first use). */
    private static synchronized Store store(AppServer server, String bucket) {
        Map<String, Store> buckets = STORES.get(server);
        if (buckets == null) {
            buckets = new HashMap<>();
            STORES.put(server, buckets);
        }
        Store store = buckets.get(bucket);
        if (store == null) {
            try {
                store = new Store(bucket);
            } catch (Exception e) {
                throw new IllegalStateException("cannot start the object store", e);
            }
            buckets.put(bucket, store);
        }
        return store;
    }

    private static String defaultBucket(AppServer server) {
        for (JsonElement e : server.data().getAsJsonArray("configs")) {
            if ("ALI_BUCKET_NAME".equals(AppServer.str(e.getAsJsonObject(), "code"))) {
                return AppServer.str(e.getAsJsonObject(), "value");
            }
        }
        return "default";
    }

    /** Whether the configs name this bucket. */
    private static boolean known(AppServer server, String bucket) {
        for (JsonElement e : server.data().getAsJsonArray("configs")) {
            String code = AppServer.str(e.getAsJsonObject(), "code");
            if (code != null && code.startsWith("ALI_BUCKET_NAME") && bucket.equals(AppServer.str(e.getAsJsonObject(), "value"))) {
                return true;
            }
        }
        return false;
    }

    /** The STS answer the app reads as AliOssResponse (not in the usual envelope). */
    private static MockResponse sts(AppServer server, String bucket) {
        Store store = store(server, bucket);
        Credential c = new Credential();
        c.accessKeyId = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        c.accessKeySecret = UUID.randomUUID().toString().replace("-", "");
        c.securityToken = Base64.getEncoder().encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
        c.expires = System.currentTimeMillis() + STS_SECONDS * 1000;
        synchronized (OssRoutes.class) {
            store.credentials.put(c.accessKeyId, c);
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", "200");
        o.addProperty("AccessKeyId", c.accessKeyId);
        o.addProperty("AccessKeySecret", c.accessKeySecret);
        o.addProperty("SecurityToken", c.securityToken);
        o.addProperty("Expiration", iso.format(new Date(c.expires)));
        o.addProperty("OssRegion", "oss-local");
        o.addProperty("OssUrl", store.host());
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(o.toString());
    }

    /** The data file's card for an image the store holds; else no card. */
    private static MockResponse idCardOcr(AppServer server, String imageUrl) {
        HttpUrl url = imageUrl == null ? null : HttpUrl.parse(imageUrl);
        byte[] image = null;
        synchronized (OssRoutes.class) {
            for (Store store : STORES.containsKey(server) ? STORES.get(server).values() : Collections.<Store>emptyList()) {
                if (url != null && store.server.getPort() == url.port()) {
                    image = store.objects.get(String.join("/", url.pathSegments()));
                }
            }
        }
        JsonElement card = AppServer.obj(server.data(), "ocr").get("idCard");
        if (image == null || card == null) {
            return AppServer.envelope(AppServer.ERROR, "未识别到身份证", null);
        }
        return AppServer.envelope(AppServer.OK, "识别成功", server.expand(card));
    }

    private static final class Credential {
        String accessKeyId;
        String accessKeySecret;
        String securityToken;
        long expires;
    }

    /** One bucket, served over HTTPS. */
    private static final class Store {
        final String bucket;
        final MockWebServer server = new MockWebServer();
        /** Credentials issued for this bucket, by access key id. */
        final Map<String, Credential> credentials = new HashMap<>();
        /** key -> bytes */
        final Map<String, byte[]> objects = new HashMap<>();

        Store(String bucket) throws Exception {
            this.bucket = bucket;
            certificate();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(null, null);
            char[] password = "oss".toCharArray();
            keyStore.setKeyEntry("oss", keyPair.getPrivate(), password, new Certificate[]{certificate});
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            server.useHttps(context.getSocketFactory(), false);
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return handle(request);
                }
            });
            server.start(InetAddress.getByName("localhost"), 0);
        }

        String host() {
            return "localhost:" + server.getPort();
        }

        MockResponse handle(RecordedRequest request) {
            String key = String.join("/", request.getRequestUrl().pathSegments());
            synchronized (OssRoutes.class) {
                switch (request.getMethod()) {
                    case "PUT": {
                        String refused = refusal(request, "/" + bucket + "/" + key);
                        if (refused != null) {
                            return error(403, "AccessDenied", refused);
                        }
                        byte[] bytes = request.getBody().readByteArray();
                        objects.put(key, bytes);
                        return new MockResponse().setHeader("ETag", "\"" + hex(md5(bytes)).toUpperCase(Locale.US) + "\"")
                                                 .setHeader("x-oss-request-id", requestId());
                    }
                    case "GET": {
                        byte[] bytes = objects.get(key);
                        if (bytes == null) {
                            return error(404, "NoSuchKey", "The specified key does not exist.");
                        }
                        return new MockResponse().setHeader("Content-Type", "application/octet-stream")
                                                 .setHeader("ETag", "\"" + hex(md5(bytes)).toUpperCase(Locale.US) + "\"")
                                                 .setHeader("x-oss-request-id", requestId())
                                                 .setBody(new Buffer().write(bytes));
                    }
                    default:
                        return error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
                }
            }
        }

        /**
         * Why a request is refused, or null: it must carry "Authorization: OSS id:signature" with
         * credentials this server issued and that have not expired, their security token, and the
         * signature of OSS's header form (HMAC-SHA1 over verb, Content-MD5, Content-Type, Date,
         * the x-oss- headers and the resource).
         */
        private String refusal(RecordedRequest request, String resource) {
            String authorization = request.getHeader("Authorization");
            if (authorization == null || !authorization.startsWith("OSS ") || authorization.indexOf(':') < 0) {
                return "no OSS authorization";
            }
            String id = authorization.substring(4, authorization.lastIndexOf(':'));
            Credential c = credentials.get(id);
            if (c == null) {
                return "unknown access key " + id;
            }
            if (c.expires < System.currentTimeMillis()) {
                return "the security token has expired";
            }
            if (!c.securityToken.equals(request.getHeader("x-oss-security-token"))) {
                return "wrong security token";
            }
            Map<String, String> ossHeaders = new TreeMap<>();
            for (String name : request.getHeaders().names()) {
                if (name.toLowerCase(Locale.US).startsWith("x-oss-")) {
                    ossHeaders.put(name.toLowerCase(Locale.US), request.getHeader(name).trim());
                }
            }
            StringBuilder toSign = new StringBuilder();
            toSign.append(request.getMethod()).append('\n')
                  .append(nonNull(request.getHeader("Content-MD5"))).append('\n')
                  .append(nonNull(request.getHeader("Content-Type"))).append('\n')
                  .append(nonNull(request.getHeader("Date"))).append('\n');
            for (Map.Entry<String, String> h : ossHeaders.entrySet()) {
                toSign.append(h.getKey()).append(':').append(h.getValue()).append('\n');
            }
            toSign.append(resource);
            try {
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec(c.accessKeySecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
                String expected = Base64.getEncoder().encodeToString(mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8)));
                return expected.equals(authorization.substring(authorization.lastIndexOf(':') + 1)) ? null
                        : "the request signature does not match";
            } catch (Exception e) {
                return e.toString();
            }
        }
    }

    private static MockResponse error(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message.replace("&", "&amp;").replace("<", "&lt;") + "</Message>\n  <RequestId>" + requestId()
                + "</RequestId>\n  <HostId>localhost</HostId>\n</Error>\n";
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/xml")
                                 .setHeader("x-oss-request-id", requestId()).setBody(xml);
    }

    private static String requestId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static byte[] md5(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
