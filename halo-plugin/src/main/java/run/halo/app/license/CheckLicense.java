/*
 * Decides whether a product is licensed by fetching its license token from the registered
 * LicenseManager, splitting it into base64 data, signature and certificate parts, and checking the
 * signature with the certificate's public key. hasLicensed handles the lookup, parsing and
 * signature check, while createCertificate first proves that the embedded certificate chains to
 * the built-in root through a PKIX path build and validation. Missing manager, blank or malformed
 * tokens and every caught security exception all log and return false.
 */
package run.halo.app.license;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An enum with no constants cannot be instantiated, so it serves as a holder for static methods
 * only.
 */
public enum CheckLicense {
    ;

    private static final Logger log = LoggerFactory.getLogger(CheckLicense.class);

    /**
     * PEM-encoded X.509 root certificate that createCertificate uses as the sole trust anchor for
     * certificates carried inside license tokens.
     */
    private static final String ROOT_CERT = """
        -----BEGIN CERTIFICATE-----
        MIIF7TCCA9WgAwIBAgIJANHhVlHMJZiHMA0GCSqGSIb3DQEBDAUAMIGSMQswCQYD
        VQQGEwJDTjESMBAGA1UECBMJR3Vhbmdkb25nMREwDwYDVQQHEwhTaGVuemhlbjEu
        MCwGA1UEChMlTGluZ3hpYSAoU2hlbnpoZW4pIFNvZnR3YXJlIENvLiwgTHRkLjEY
        MBYGA1UECxMPTGluZ1hpYVNvZnR3YXJlMRIwEAYDVQQDEwlMaW5nWGlhQ0EwIBcN
        MjQwMjE5MDMyNDQwWhgPMjEyNDAxMjYwMzI0NDBaMIGSMQswCQYDVQQGEwJDTjES
        MBAGA1UECBMJR3Vhbmdkb25nMREwDwYDVQQHEwhTaGVuemhlbjEuMCwGA1UEChMl
        TGluZ3hpYSAoU2hlbnpoZW4pIFNvZnR3YXJlIENvLiwgTHRkLjEYMBYGA1UECxMP
        TGluZ1hpYVNvZnR3YXJlMRIwEAYDVQQDEwlMaW5nWGlhQ0EwggIiMA0GCSqGSIb3
        DQEBAQUAA4ICDwAwggIKAoICAQCz7O1hh3wzg+qnEGRTj8IT2QKln01RrdII3qjV
        g5jCgT1sbH/PSBJbKCk335Feycp11bF7+ot5MP4yaFiZrbJidRrI3O2y6paV50n5
        GMWP14mtiYMYyG6IUUCxlaYJpj3Ma891CsBnP3aPQTxmqQ0kZBBgmyCh0Z2eGC54
        lrK4IRbkNtnIe5k3K96h3d8D5zfkQJ63heYzpFW3LZpH/zz2mE9XkmTzqnfd9w36
        SFmDU172BbkRFuOVMe4A0VK8B+T8fmhgUeDtcIp1PLELCeuKvzwNFnSjJio1NQqM
        rQejO2Rc1anQoM+jJLhVyW3OIciOlQHRe+XuL4OYeF3KWUZ1RrPbOdH2VjIxbWwF
        hRbcmXgqU24NMGfzLm9uqSmUYH/VOl+kdeF8NLlgAyyJBP3b1gELl4k8J422gTzs
        FsM5ADVSbTICBVxjRyiPYkFxe/96TAl1BD9G/46l6zorLCeCoMa1vG+V6Gh52z2V
        Np9rF+LhWGe+5vNWiG8zO8r5GEz5t0z7s4sI85AE8h3Abl1ekqSr5FJeywOvi95L
        0xjjfVZ2UUgZVWVsYkdDGh4+5ElvuvkkA4mUZMylSacBdId+VaeU59Cn3Zfc+lWU
        WaUD1L6ue7BtOspCmC/bE9NiisnlR4d/k8wD1PgDytxFCHGqoKrvYtaQ4EzNZ0Ea
        Jt2EQQIDAQABo0IwQDAdBgNVHQ4EFgQUBiLVtht/p6FePmKEm9RJwywR1SgwDgYD
        VR0PAQH/BAQDAgIEMA8GA1UdEwEB/wQFMAMBAf8wDQYJKoZIhvcNAQEMBQADggIB
        AFE8yyKiqnWhIQMDX4Gy66sQj9QC/l/Pr5kkIISRvsUmrpt4Go0+5Yn6KyHYBBcP
        UgEH0CcaShOivKzn0hdsCYHuiXKgrbDeRSn+4+NvS/do3GOf14v3+pDUSahyvWwD
        BVhBTl0wue0n6T6tLnmWZNlD3IRgC1+E9sKoRSd5YkVqFDF+9u9khdDcZkYXFbKn
        KXa19H+qpuILD/GHxzVuCsrSQgGKqCMsfO044gry8UUnL7b+hiw2DHf7vf0CmOSF
        Gmsoan6TBKaGLsog1Feu0fvABOZgo9lcD2XYDNlUR4Iutr8qOiuHrui80wCj2OQP
        KRXO6kneUOD3MrRUAif7r+QIAJzLFuz4JQ9nbCPmuzlRLTVlT4qgwIspl4bCoTUn
        c7hutnJz5HYvJcU1WnnNNdv3Nms76GdQy62SGLdgetJNz53L4tG5dmDhTvuOBe2p
        uMi6wrdLwkH1eHzYz7stkN1sEO9/CUXshkY7BfVfa8wFlKemKQcZb7vOf99sFybC
        UnX7NZy1kCE1uVhZNW2hDsTV0vMj8KnT4SQysqkoueNlndHPRJM3I64+Bm5IF5ZN
        5uloJAvnD+t7Lxkv5LUa+btoqCSs4WCoY/5sq9ZkAWTmcRDWBjNv8A0OUMxI2I0r
        fc+jspdsZUBjYdsopgINnmGzfwzI4Oeod3woTJUjMD/K
        -----END CERTIFICATE-----""";

    /**
     * <p>Check if the product was licensed.</p>
     *
     * @param productName target product name.
     */
    public static boolean hasLicensed(String productName) {
        // Licenses holds the manager that DefaultLicenseManager sets after bean initialization and
        // clears on destruction, so null here means the check ran outside that window and is
        // treated as unlicensed instead of failing.
        var licenseManager = Licenses.getLicenseManager();
        if (licenseManager == null) {
            log.debug("License manager was not ready.");
            return false;
        }
        // An empty Optional, meaning no active activation, becomes null and is rejected by the
        // blank check below together with empty or whitespace-only codes.
        var licenseToken = licenseManager.getLicenseCode(productName).orElse(null);
        if (StringUtils.isBlank(licenseToken)) {
            log.debug("License token is blank");
            return false;
        }
        // Expected layout is data-signature-certificate, each in standard Base64, whose alphabet
        // has no '-'. For example "AAA-BBB-CCC" splits into three parts; any parts after the third
        // are ignored.
        var tokens = licenseToken.split("-");
        if (tokens.length < 3) {
            log.error("The format of license token was invalid");
            return false;
        }
        var b64Decoder = Base64.getDecoder();
        var licenseData = b64Decoder.decode(tokens[0]);
        var sign = b64Decoder.decode(tokens[1]);
        var cert = b64Decoder.decode(tokens[2]);
        try {
            // The certificate must chain to ROOT_CERT before its public key is used for
            // verification.
            var certificate = createCertificate(cert);
            var signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(certificate);
            signature.update(licenseData);
            // True only when sign is a SHA-256 RSA signature over the decoded license data made
            // with the key matching the verified certificate.
            return signature.verify(sign);
        } catch (CertificateException | InvalidAlgorithmParameterException
                 | NoSuchAlgorithmException | CertPathBuilderException
                 | CertPathValidatorException | SignatureException
                 | InvalidKeyException e) {
            // All caught certificate, path and signature failures collapse into an unlicensed
            // result.
            log.error("Failed to check license", e);
            return false;
        }
    }

    /**
     * Parses the bytes as X.509, then builds and validates a PKIX path from that leaf to the root;
     * returns the leaf only if both steps succeed, otherwise the checked exception propagates to
     * hasLicensed.
     */
    private static Certificate createCertificate(byte[] cert)
        throws CertificateException, InvalidAlgorithmParameterException,
        NoSuchAlgorithmException, CertPathBuilderException,
        CertPathValidatorException {
        var factory = CertificateFactory.getInstance("X.509");
        var leaf = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(cert));
        var rootCert = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(
            ROOT_CERT.getBytes(StandardCharsets.UTF_8)));

        // Passing null name constraints trusts the root without name restrictions.
        var trustAnchor = new TrustAnchor(rootCert, null);
        var trustAnchors = new HashSet<TrustAnchor>();
        trustAnchors.add(trustAnchor);

        // The selector matches exactly the parsed leaf, so the builder searches for a path ending
        // in that certificate.
        var certSelector = new X509CertSelector();
        certSelector.setCertificate(leaf);
        var params = new PKIXBuilderParameters(trustAnchors, certSelector);

        // Disable CRLs.
        params.setRevocationEnabled(false);
        // Paths are checked as of the leaf's notBefore instant, not the current time, so each
        // certificate only has to be valid at the moment the leaf became valid.
        params.setDate(leaf.getNotBefore());

        // The store holds only the root and the leaf, so a path exists only when the root directly
        // issued the leaf.
        var intermediateCerts =
            Set.of(rootCert, leaf);
        var collectionCertStoreParameters =
            new CollectionCertStoreParameters(intermediateCerts);
        var certStore = CertStore.getInstance("Collection", collectionCertStoreParameters);
        params.addCertStore(certStore);

        var builder = CertPathBuilder.getInstance("PKIX");
        // build throws CertPathBuilderException when no path from the leaf to the trust anchor can
        // be found.
        var result = builder.build(params);
        CertPath certPath = result.getCertPath();
        if (certPath == null) {
            throw new RuntimeException("Certificate was invalid.");
        }
        // Validation reruns the PKIX checks on the built path with the same parameters, so the
        // same date and disabled revocation apply.
        var validator = CertPathValidator.getInstance("PKIX");
        validator.validate(certPath, params);
        return leaf;
    }
}
