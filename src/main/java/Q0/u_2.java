package Q0;

/**
 * The certificate of a package's signature, as j_2.b reads it.
 */
final class u_2 extends t_2
{
    u_2(final byte[] a) {
        super(a);
    }
}
