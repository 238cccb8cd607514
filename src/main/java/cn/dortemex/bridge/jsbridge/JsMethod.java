/*
 * Builds JavaScript function source from a subclass's name and body, either as a named function
 * declaration or as an assignment to a property of this.
 */
package cn.DorteMex.bridge.jsbridge;

/**
 * Js 方法生成器
 */
abstract class JsMethod {

    public abstract String methodName();

    protected abstract String getBody();

    protected boolean isFunctionDeclaration() {
        return true;
    }

    public final String getMethod() {
        StringBuilder stringBuilder = new StringBuilder();
        if (isFunctionDeclaration()) {
            stringBuilder.append("function " + methodName());
        } else {
            // No space follows function here, so the body must begin with the parameter list.
            stringBuilder.append("this." + methodName() + "=function" );
        }
        String body = getBody();
        // Adds a semicolon only when the trimmed body lacks one; body "(){x()}" becomes
        // "(){x()};".
        stringBuilder.append(body.trim().endsWith(";") ? body : (body + ";"));
        return stringBuilder.toString();
    }

}
