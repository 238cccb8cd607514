/*
 * Groups a code, a name, an integer version and a list of SubBlock entries, each with a plain
 * getter and setter. Setters keep whatever reference they are given, so a list passed to
 * setFunctionList is shared with the caller and later edits to it show through getFunctionList.
 */
package cn.dortemex.merchant.common.model;

import java.util.List;

public class Block {

    private String BlockCode;
    private String BlockName;
    private int Version;

    /**
     * Null until setFunctionList is called; callers iterating it must check for that.
     */
    private List<SubBlock> FunctionList;

    public String getBlockCode() {
        return BlockCode;
    }

    public void setBlockCode(String BlockCode) {
        this.BlockCode = BlockCode;
    }

    public String getBlockName() {
        return BlockName;
    }

    public void setBlockName(String BlockName) {
        this.BlockName = BlockName;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int Version) {
        this.Version = Version;
    }

    public List<SubBlock> getFunctionList() {
        return FunctionList;
    }

    public void setFunctionList(List<SubBlock> FunctionList) {
        this.FunctionList = FunctionList;
    }

}
