/*
 * Response envelope with a success flag, a string code, a message and a PaiLiangData payload.
 * Values are set through setters and read back unchanged. getSuccess and isSuccess both return the
 * same success field.
 */
package app.response;

public class ApiResponse {
    private boolean success;
    private String code;
    private String message;
    private PaiLiangData data;

    public String getCode() {
        return code;
    }

    public PaiLiangData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return this.success;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(PaiLiangData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
