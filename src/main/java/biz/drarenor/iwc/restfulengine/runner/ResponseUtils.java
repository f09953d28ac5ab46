/*
 * Builds a TLS socket factory that trusts a single CA, and decodes HTTP response bodies into
 * strings. The CA source is static state that must be set beforehand: a non-blank caFilePath wins,
 * otherwise caAssetName is opened from the app assets. decodeResponse picks gzip or plain UTF-8
 * decoding from the request's Accept-Encoding header. Both decoding paths buffer the whole body.
 */
package biz.drarenor.iwc.restfulengine.runner;

import android.content.Context;
import android.util.Log;

import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Response 解碼功能
 */
public class ResponseUtils {
    /**
     * Shared by every caller in the process. loadSslContext uses it only when caFilePath is null
     * or blank, so it must be set before that call in that case.
     */
    private static String caAssetName;
    private static String caFilePath;

    public static void setCaAssetName(String assetName) {
        caAssetName = assetName;
    }

    public static void setCaFilePath(String path) {
        caFilePath = path;
    }

    /**
     * 建立an SSLContext object using our bundled CA
     */
    public static SSLContext loadSslContext(Context context) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // Load CAs from an InputStream
        CertificateFactory cf = CertificateFactory.getInstance("X.509");

        Certificate ca;
        InputStream caInput;
        // A path made only of spaces counts as unset and falls back to the asset.
        if (caFilePath == null || caFilePath.trim().length() == 0 ) {
            caInput = context.getAssets().open(caAssetName);
            caInput = new BufferedInputStream(caInput);
        } else {//read certificate from file path
            caInput = new FileInputStream(caFilePath);
            caInput = new BufferedInputStream(caInput);
        }
        try {
            // Only the first certificate in the stream is read, and the stream is closed even if
            // parsing fails.
            ca = cf.generateCertificate(caInput);
            Log.d("CA", "ca=" + ((X509Certificate) ca).getSubjectDN());
        } finally {
            caInput.close();
        }

        // Create a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with null initializes an empty store, so the CA can be added under the alias
        // "ca".
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);

        // Create an SSLContext that uses our TrustManager
        SSLContext context2 = SSLContext.getInstance("TLS");
        // Only trust managers are supplied, so servers must present chains ending at this one CA,
        // and no client key is offered.
        context2.init(null, tmf.getTrustManagers(), null);
        return context2;
    }

    /**
     * Builds a fresh SSLContext on each call, which rereads the certificate each time.
     */
    public static SSLSocketFactory createSslSocketFactory(Context context) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        SSLContext sslContext = loadSslContext(context);
        return sslContext.getSocketFactory();
    }

    /**
     * decode http response
     * string case:utf8  string
     * gzip case : decompress gzip and decode utf8 string
     *
     * @param serviceRequest 服務請求物件,用來檢查是否為gzip解碼
     * @param responseData   要解碼的資料
     * @return 解碼後的字串
     */
    public static String decodeResponse(ServiceRequest serviceRequest, InputStream responseData) throws IOException {
        // The decision rests on the request headers, not the response. Only an Accept-Encoding
        // value equal to "gzip", ignoring case, selects the gzip path.
        if (ResponseUtils.isGzipEncoded(serviceRequest.getHeaders())) {

            return readGzipText(responseData);
        } else {
            return readUtf8Lines(responseData);
        }
    }






    /**
     * Lines are concatenated without separators, so decompressed "a\nb" yields "ab". The reader
     * uses the platform default charset, not UTF-8.
     */
    private static String readGzipText(InputStream fromResponse) throws IOException {
        byte[] bytes = readAllBytes(fromResponse);

        ByteArrayInputStream bios = null;
        GZIPInputStream unZip = null;
        InputStreamReader isr = null;
        BufferedReader br = null;


        String result = "";
        try {

            bios = new ByteArrayInputStream(bytes);
            unZip = new GZIPInputStream(bios);
            isr = new InputStreamReader(unZip);
            br = new BufferedReader(isr);

            String unzipLine;
            while ((unzipLine = br.readLine()) != null) {
                result += unzipLine;

            }

        } catch (IOException ex) {
            // not gzip data, return the raw string
            if (ex!=null && ex.getMessage()!=null && ex.getMessage().indexOf("unknown format")>=0) {
                result = new String(bytes);
            } else {
                result = "";
            }
        } finally {
            //close
            try {
                if (isr != null)
                    isr.close();
                if (br != null)
                    br.close();
                if (unZip != null)
                    unZip.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    public static String decodeResponse(ServiceRequest serviceRequest, byte[] bytes) throws IOException {
        return decodeResponse(serviceRequest, new ByteArrayInputStream(bytes));
    }

    /**
     * Reads to end of stream in 16 KiB chunks and leaves the input open.
     */
    private static byte[] readAllBytes(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int in = 0;
        while ((in = input.read(buffer, 0, buffer.length)) != -1) {
            output.write(buffer,0,in);
        }
        output.flush();
        return output.toByteArray();
    }
    /**
     * Every line gets a trailing "\n", so "a\r\nb" becomes "a\nb\n". An IOException is printed,
     * and the text read so far is returned.
     */
    private static String readUtf8Lines(InputStream in) {
        StringBuffer result = new StringBuffer();
        try {
            Charset charset = Charset.forName("UTF8");
            InputStreamReader isr = new InputStreamReader(in, charset);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null)
                result.append(line).append("\n");

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result.toString();
    }


    private static boolean isGzipEncoded(Map<String, String> headers) {
        // The headers map must be non-null. A combined value such as "gzip, deflate" does not
        // match, so it takes the UTF-8 path.
        return headers.containsKey("Accept-Encoding") && headers.get("Accept-Encoding") != null && headers.get("Accept-Encoding").equalsIgnoreCase("gzip");
    }
}
