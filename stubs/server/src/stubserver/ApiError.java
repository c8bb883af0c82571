// Stand-in for the app's backend (not available): a business error of the stub server, sent as HTTP
// status + YnError JSON.
package stubserver;

final class ApiError extends RuntimeException {
    final int status;
    final String code;
    final int isUseMsg;

    ApiError(int status, String code, String msg) {
        this(status, code, msg, 0);
    }

    ApiError(int status, String code, String msg, int isUseMsg) {
        super(msg);
        this.status = status;
        this.code = code;
        this.isUseMsg = isUseMsg;
    }

    static ApiError bad(String code, String msg) {
        return new ApiError(400, code, msg);
    }
}
