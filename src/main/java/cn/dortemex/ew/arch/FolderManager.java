/*
 * Groups eight directory path strings into one object that a FolderManager.Builder assembles, with
 * builder() copying every path across through the plain setters. The fields have package access
 * and no getters, so same-package code reads them directly. Paths stay plain strings: nothing here
 * checks, normalises or creates a directory, and any path left unset stays null.
 */
package cn.DorteMex.ew.arch;

public class FolderManager {
    String cacheDir;
    String ewDir;
    String downLoadDir;
    String downLoadWebDir;
    String assetsWebDir;
    String popupGameWebDir;
    String rnDir;
    String webDir;

    public void setAssetsWebDir(String assetsWebDir) {
        this.assetsWebDir = assetsWebDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setDownLoadDir(String downLoadDir) {
        this.downLoadDir = downLoadDir;
    }

    public void setDownLoadWebDir(String downLoadWebDir) {
        this.downLoadWebDir = downLoadWebDir;
    }

    public void setEwDir(String ewDir) {
        this.ewDir = ewDir;
    }

    public void setPopupGameWebDir(String popupGameWebDir) {
        this.popupGameWebDir = popupGameWebDir;
    }

    public void setRnDir(String rnDir) {
        this.rnDir = rnDir;
    }

    public void setWebDir(String webDir) {
        this.webDir = webDir;
    }

    /**
     * The builder's fields are private, unlike the outer class's, so values only move across
     * through builder(); each setter returns this for chaining.
     */
    public static final class Builder {
        private String cacheDir;
        private String ewDir;
        private String downLoadDir;
        private String downLoadWebDir;
        private String assetsWebDir;
        private String popupGameWebDir;
        private String rnDir;
        private String webDir;

        /**
         * Each call returns a new FolderManager holding the builder's current paths, so changing
         * the builder afterwards does not alter a FolderManager already built.
         */
        public FolderManager builder() {
            FolderManager folderManager = new FolderManager();
            folderManager.setCacheDir(cacheDir);
            folderManager.setEwDir(ewDir);
            folderManager.setDownLoadDir(downLoadDir);
            folderManager.setDownLoadWebDir(downLoadWebDir);
            folderManager.setAssetsWebDir(assetsWebDir);
            folderManager.setPopupGameWebDir(popupGameWebDir);
            folderManager.setRnDir(rnDir);
            folderManager.setWebDir(webDir);
            return folderManager;
        }

        public Builder setAssetsWebDir(String assetsWebDir) {
            this.assetsWebDir = assetsWebDir;
            return this;
        }

        public Builder setCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder setDownLoadDir(String downLoadDir) {
            this.downLoadDir = downLoadDir;
            return this;
        }

        public Builder setDownLoadWebDir(String downLoadWebDir) {
            this.downLoadWebDir = downLoadWebDir;
            return this;
        }

        public Builder setEwDir(String ewDir) {
            this.ewDir = ewDir;
            return this;
        }

        public Builder setPopupGameWebDir(String popupGameWebDir) {
            this.popupGameWebDir = popupGameWebDir;
            return this;
        }

        public Builder setRnDir(String rnDir) {
            this.rnDir = rnDir;
            return this;
        }

        public Builder setWebDir(String webDir) {
            this.webDir = webDir;
            return this;
        }
    }
}
