/*
 * Data classes for suggestion types. SuggestType is a Serializable envelope holding a status code,
 * a message, a success flag and a list of items, and SuggestTypeItem is one selectable type.
 * SuggestActivity parses the items directly from the response value with fastjson, which fills
 * these fields through their setters by property name, and the activity then toggles each item's
 * select flag for display.
 */
package cn.dortemex.merchant.main.feedback;

import java.io.Serializable;
import java.util.List;

public class SuggestType implements Serializable {

    private int code;
    private String message;
    private boolean success;
    private List<SuggestTypeItem> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<SuggestTypeItem> getData() {
        return data;
    }

    public void setData(List<SuggestTypeItem> data) {
        this.data = data;
    }

    public static class SuggestTypeItem {

        /**
         * Server id, sent back as suggestionTypeId when this item is chosen.
         */
        private int id;
        /**
         * Label shown in the suggestion list row.
         */
        private String name;
        private int isDeleted;
        private String createdUser;
        private String createdTime;
        private String updatedUser;
        private String updatedTime;
        /**
         * Set by SuggestActivity: every item is cleared and the tapped one set, and the adapter
         * draws the checked icon from it.
         */
        private boolean select;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(int isDeleted) {
            this.isDeleted = isDeleted;
        }

        public String getCreatedUser() {
            return createdUser;
        }

        public void setCreatedUser(String createdUser) {
            this.createdUser = createdUser;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getUpdatedUser() {
            return updatedUser;
        }

        public void setUpdatedUser(String updatedUser) {
            this.updatedUser = updatedUser;
        }

        public String getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(String updatedTime) {
            this.updatedTime = updatedTime;
        }
    }
}
