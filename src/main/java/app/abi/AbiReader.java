/*
 * Reads the bundled asset abi.txt and returns its lines joined with no separator, so line breaks
 * are dropped; any failure opening or reading it yields "all" instead.
 */
package app.abi;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AbiReader {
    public static String getAbi(Context context) {
        try (InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open("abi.txt"));
             BufferedReader reader = new BufferedReader(inputReader)) {
            // An empty asset returns "" rather than "all".
            String result = "";
            String line = "";
            while( (line = reader.readLine()) != null){
                result += line;
            }
            return result;
        } catch(Exception e){
            e.printStackTrace();
        }
        return "all";
    }


}
