/*
 * Response envelope carrying a code, a message, a success flag and a ManufactureYears payload, all
 * filled through setters. getSuccess and isSuccess both read the same field, so either accessor
 * style can be used.
 */
package app.vehicle;

public class ApiResponse {
    private String code;
    private ManufactureYears data;
    private String message;
    private boolean success;

    public String getCode() {
        return code;
    }

    public ManufactureYears getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(ManufactureYears data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
