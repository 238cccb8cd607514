/*
 * Holds a date, a display label for it, and a selection flag for list display.
 */
package app.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateItem {
    //日期中文
    private String dateString;
    //日期 yyyy-MM-dd
    private Date date;
    //是否选中状态
    private boolean select;

    public Date getDate() {
        return date;
    }

    public String getDateString() {
        return dateString;
    }

    /**
     * Builds a new formatter on each call and formats the stored date as yyyy-MM-dd, so setDate
     * must have set a non-null date first.
     */
    public String getFullDateString() {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public boolean isSelect() {
        return select;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
