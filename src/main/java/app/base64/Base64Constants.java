/*
 * Holds the standard Base64 alphabet and the '=' padding character as package-visible statics.
 */
package app.base64;

class Base64Constants {
    static String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    static char PAD_CHAR = '=';
}
