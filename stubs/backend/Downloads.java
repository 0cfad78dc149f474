/*
 * Stand-in for https://downloads.example, where the phone fetches the app's descriptor before pushing it
 * to a nearby phone (bluetooth/FileNavigator). It serves /DalreRio_MIDP.jad (the .jad shipped with the
 * main code) through the server's paths over TLS, with a key and a certificate for downloads.example made
 * here at start, behind a small CONNECT proxy that the phone reaches through https.proxyHost/https.proxyPort.
 * The certificate goes into a trust store file the phone's JVM is given as javax.net.ssl.trustStore.
 * Settings: downloads.proxyPort (default: a free port), downloads.trustStore (default: a temporary file).
 */
package backend;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Date;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Downloads {

    public static final String HOST = "downloads.example";
    public static final String TRUST_STORE_PASSWORD = "changeit";

    /** The CONNECT proxy's port on 127.0.0.1 and the trust store holding downloads.example's certificate. */
    public final int proxyPort;
    public final File trustStore;

    public Downloads(BackendServer server) {
        server.on("DalreRio_MIDP.jad", r -> BackendServer.readAll(Downloads.class.getResourceAsStream("/DalreRio_MIDP.jad")));
        try {
            String path = System.getProperty("downloads.trustStore");
            trustStore = path != null ? new File(path) : File.createTempFile("downloads", ".p12");
            if (path == null) {
                trustStore.deleteOnExit();
            }
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            https.createContext("/", server);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            ServerSocket proxy = new ServerSocket(Integer.getInteger("downloads.proxyPort", 0), 50,
                    java.net.InetAddress.getByName("127.0.0.1"));
            proxyPort = proxy.getLocalPort();
            daemon(() -> {
                while (true) {
                    Socket s = proxy.accept();
                    daemon(() -> tunnel(s, https.getAddress().getPort()));
                }
            });
            System.out.println("https://" + HOST + " through CONNECT proxy 127.0.0.1:" + proxyPort
                    + ", trust store " + trustStore + " (password " + TRUST_STORE_PASSWORD + ")");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    interface Job {
        void run() throws Exception;
    }

    static void daemon(Job job) {
        Thread t = new Thread(() -> {
            try {
                job.run();
            } catch (Exception e) {
                // the connection ended
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** Answers one CONNECT (to any host: downloads.example is the only one) by joining the TLS endpoint. */
    static void tunnel(Socket client, int httpsPort) throws IOException {
        InputStream in = client.getInputStream();
        StringBuilder head = new StringBuilder();
        while (!head.toString().endsWith("\r\n\r\n")) {
            int c = in.read();
            if (c < 0) {
                client.close();
                return;
            }
            head.append((char) c);
        }
        if (!head.toString().startsWith("CONNECT ")) {
            client.getOutputStream().write("HTTP/1.1 405 Only CONNECT\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
            client.close();
            return;
        }
        // Unlike a standard CONNECT proxy, which opens a connection to the host and port named in
        // the request line, this one ignores that target and always joins the local HTTPS server
        // on httpsPort.
        Socket endpoint = new Socket("127.0.0.1", httpsPort);
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
        daemon(() -> pipe(endpoint.getInputStream(), client.getOutputStream(), client, endpoint));
        pipe(in, endpoint.getOutputStream(), client, endpoint);
    }

    static void pipe(InputStream in, OutputStream out, Socket a, Socket b) throws IOException {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } finally {
            a.close();
            b.close();
        }
    }

    /** A new key and self-signed certificate for downloads.example; the certificate also goes to the trust store. */
    SSLContext tls() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(256);
        KeyPair kp = g.generateKeyPair();
        X500Name name = new X500Name("CN=" + HOST);
        AlgorithmIdentifier alg = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);
        V3TBSCertificateGenerator t = new V3TBSCertificateGenerator();
        long now = System.currentTimeMillis();
        t.setSerialNumber(new ASN1Integer(now));
        t.setSignature(alg);
        t.setIssuer(name);
        t.setSubject(name);
        t.setStartDate(new Time(new Date(now - 3600000L)));
        t.setEndDate(new Time(new Date(now + 365 * 86400000L)));
        t.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(kp.getPublic().getEncoded()));
        t.setExtensions(new Extensions(new Extension(Extension.subjectAlternativeName, false,
                new DEROctetString(new GeneralNames(new GeneralName(GeneralName.dNSName, HOST))))));
        TBSCertificate tbs = t.generateTBSCertificate();
        Signature sig = Signature.getInstance("SHA256withECDSA");
        sig.initSign(kp.getPrivate());
        sig.update(tbs.getEncoded("DER"));
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(tbs);
        v.add(alg);
        v.add(new DERBitString(sig.sign()));
        Certificate cert = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(new DERSequence(v).getEncoded("DER")));

        char[] pw = TRUST_STORE_PASSWORD.toCharArray();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry(HOST, cert);
        if (trustStore.getParentFile() != null) {
            trustStore.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(trustStore);
        trust.store(out, pw);
        out.close();

        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry(HOST, kp.getPrivate(), pw, new Certificate[]{cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
