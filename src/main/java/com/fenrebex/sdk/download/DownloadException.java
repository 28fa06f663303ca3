/*
 * A checked exception that carries an error code and a sub-code; its one constructor leaves detail
 * and cause unset.
 */
package com.fenrebex.sdk.download;

public final class DownloadException extends Exception {
    int errorCode;
    int subCode;
    String detail;
    Throwable cause;

    public DownloadException(final int errorCode, final int subCode) {
        super();
        this.errorCode = errorCode;
        this.subCode = subCode;
    }
}
