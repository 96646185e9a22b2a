// Stand-in for JPush's JPushMessage (cn.jpush.android.api): the outcome of a push operation.
package cn.jpush.android.api;

public class JPushMessage {

    private final int errorCode;

    /** errorCode 0 is success. */
    public JPushMessage(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "JPushMessage{errorCode=" + errorCode + "}";
    }
}
