package Q0;

/**
 * The certificate of a package's signature, as GoogleSignatureVerifier.findMatch reads it.
 */
final class ByteCertData extends CertData
{
    ByteCertData(final byte[] bytes) {
        super(bytes);
    }
}
