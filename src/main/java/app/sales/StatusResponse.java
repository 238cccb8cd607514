package app.sales;

/**
 * Response holding a success flag, a string code, a message and a CarStyleInfos payload.
 */
public class StatusResponse {
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    private boolean success;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private String code;

    public CarStyleInfos getData() {
        return data;
    }

    public void setData(CarStyleInfos data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the same field as isSuccess, so the two getters always agree.
     */
    public boolean getSuccess() {
        return this.success;
    }

    /**
     * Null until setData is called. Reading the inner list therefore needs a null check at both
     * levels.
     */
    private CarStyleInfos data;

    private String message;
}
