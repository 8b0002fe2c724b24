package Q0;

/**
 * An exception carrying one int in the public field errorCode.
 */
public final class GooglePlayServicesNotAvailableException extends Exception
{
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(final int errorCode) {
        this.errorCode = errorCode;
    }
}
