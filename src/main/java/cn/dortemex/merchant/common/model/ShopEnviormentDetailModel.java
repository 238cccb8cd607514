/*
 * Holds one checklist item with an int ItemID, a name and a boolean Flag. ShopEnviormentListModel
 * keeps a list of these items.
 */
package cn.dortemex.merchant.common.model;

/**
 * 技师环境明细model
 */

public class ShopEnviormentDetailModel
{
    /**
     * ItemID : 1
     * ItemName : 店内装修整洁
     * Flag : false
     */

    private String ItemName;
    /**
     * Flag defaults to false, so an item whose Flag is never set reads false.
     */
    private boolean Flag;
    private int ItemID;

    public String getItemName()
    {
        return ItemName;
    }

    public void setItemName(String ItemName)
    {
        this.ItemName = ItemName;
    }

    public boolean isFlag()
    {
        return Flag;
    }

    public void setFlag(boolean Flag)
    {
        this.Flag = Flag;
    }

    public int getItemID()
    {
        return ItemID;
    }

    public void setItemID(int ItemID)
    {
        this.ItemID = ItemID;
    }
}
