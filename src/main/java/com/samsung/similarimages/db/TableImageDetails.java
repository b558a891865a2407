/*
 * Holds the name, CREATE statement and column names of the Image_Details table, which
 * SimilarImageOpenHelper creates and SimilarImageDatabaseHelper queries through these constants.
 */
package com.samsung.similarimages.db;

/**
 * This is DB table name for Images matched and table columns names.
 */
public class TableImageDetails {


    /**
     * Used in the CREATE statement below and in every query. That statement makes image_id UNIQUE,
     * giving at most one row per image, and adds sixteen region color columns and an image_data
     * blob.
     */
    public static final String TABLE_MATCHED_IMAGES = "Image_Details";

    // Create table for matched images with its respected value
    public static final String QUERY_CREATE_IMAGE_DETAIL_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_MATCHED_IMAGES + " (image_id INTEGER UNIQUE" + ", _data TEXT, image_type INTEGER" +
            ", image_size INTEGER, width INTEGER, height INTEGER, " + "orientation INTEGER, region1_color INTEGER" +
            ", region2_color INTEGER, region3_color INTEGER, region4_color INTEGER, " +
            "region5_color INTEGER, region6_color INTEGER, region7_color INTEGER, " +
            "region8_color INTEGER, region9_color INTEGER, region10_color INTEGER, " +
            "region11_color INTEGER, region12_color INTEGER, region13_color INTEGER, " +
            "region14_color INTEGER, region15_color INTEGER, region16_color INTEGER, " +
            "grp_id INTEGER, image_data BLOB )";

    /**
     * Attributes of table
     **/
    public static final String ATTRIBUTE_IMAGE_ID = "image_id";

    /**
     * Read into the model as its file name by getImgObjFromCursor.
     */
    public static final String ATTRIBUTE_IMAGE_DATA = "_data";

    public static final String ATTRIBUTE_IMAGE_TYPE = "image_type";

    public static final String ATTRIBUTE_IMAGE_SIZE = "image_size";

    public static final String ATTRIBUTE_IMAGE_WIDTH = "width";

    public static final String ATTRIBUTE_IMAGE_HEIGHT = "height";

    public static final String ATTRIBUTE_IMAGE_ORIENTATION = "orientation";

    /**
     * 0 marks an ungrouped image; rows that share a nonzero value form one group of similar
     * images.
     */
    public static final String ATTRIBUTE_GROUP_ID = "grp_id";
}
