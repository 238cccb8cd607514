/*
 * Wraps the list of OptionItem choices for manual input; the list is stored and returned by
 * reference and stays null until it is set.
 */
package app.inspection;

import java.util.ArrayList;

public class ManualInputInfo {
    private ArrayList<OptionItem> inputOptionList;

    public ArrayList<OptionItem> getInputOptionList() {
        return inputOptionList;
    }

    public void setInputOptionList(ArrayList<OptionItem> inputOptionList) {
        this.inputOptionList = inputOptionList;
    }
}
