/*
 * One row of the similar-images list, which is either a group header or an image, told apart by
 * the header flag. The header constructor sets only the header text, group id and selection, so
 * its image fields keep their defaults (0, null). The image constructor sets everything but the
 * header text, which stays null. The id, group id, header flag and size have no setters and are
 * fixed at construction, while the image fields and the selection can change later.
 */
package com.samsung.similarimages.model;

public class SimilarImageDataModel {
    private long imageId;
    private String data;
    private int imageType;
    /**
     * Per-region color values; only the reference is kept, so the caller's array and this field
     * are the same object.
     */
    private int[] regionColor;
    private int groupId;
    private boolean isSelected;
    /**
     * Decides which constructor's fields are meaningful; callers should read header text only when
     * this is true.
     */
    private boolean mIsHeader;
    private String mHeaderText;
    private long imageSize;
    private int imageWidth;
    private int imageHeight;
    private int imageOrientation;

    /**
     * Header rows carry no image data, so getImageId and getImageSize return 0 and getData returns
     * null for them.
     */
    public SimilarImageDataModel(boolean isHeader, String header, int groupId, boolean isSelected) {
        this.mIsHeader = isHeader;
        this.mHeaderText = header;
        this.groupId = groupId;
        this.isSelected = isSelected;
    }

    /**
     * The header flag is taken as an argument rather than forced to false, so a row built here can
     * still report isHeader() true, with null header text.
     */
    public SimilarImageDataModel(long imageId, String data, int type, int[] color, int groupId, long imageSize, int imageWidth, int imageHeight, int orientation, boolean isHeader, boolean isSelected) {
        this.imageId = imageId;
        this.data = data;
        this.imageType = type;
        this.groupId = groupId;
        this.imageSize = imageSize;
        this.regionColor = color;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageOrientation = orientation;
        this.mIsHeader = isHeader;
        this.isSelected = isSelected;
    }
    public long getImageId() {
        return imageId;
    }

    public String getData() {
        return data;
    }

    public int getImageType() {
        return imageType;
    }

    /**
     * Returns the stored array itself, so writing into it changes this model.
     */
    public int[] getRegionColor() {
        return regionColor;
    }

    public int getGroupId() {
        return groupId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isHeader() {
        return mIsHeader;
    }

    public long getImageSize() {
        return imageSize;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageOrientation() {
        return imageOrientation;
    }

    public String getHeaderText() {
        return mHeaderText;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public void setRegionColor(int[] regionColor) {
        this.regionColor = regionColor;
    }

    /**
     * The only way to toggle selection after construction, e.g. when the user checks or unchecks a
     * row.
     */
    public void setIsSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageOrientation(int imageOrientation) {
        this.imageOrientation = imageOrientation;
    }
}
