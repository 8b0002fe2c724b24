package Q0;

import java.util.Arrays;

/**
 * A certificate's bytes; two are equal when their bytes are.
 */
public class CertData
{
    final byte[] bytes;

    CertData(final byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof CertData && Arrays.equals(this.bytes, ((CertData)o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.bytes);
    }
}
