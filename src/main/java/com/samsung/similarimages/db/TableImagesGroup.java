/*
 * Defines the name and CREATE statement of group_table, which SimilarImageOpenHelper runs when the
 * database is first created, together with the Image_Details table.
 */
package com.samsung.similarimages.db;

/**
 * grp_id is UNIQUE, allowing at most one row per group. Each of the 16 regions has a min and a max
 * color column, 32 in all, next to the single region color columns of Image_Details. The table is
 * kept by onUpgrade, which drops only Image_Details.
 */
public class TableImagesGroup {

    /**
     * This is DB table name for Images Group of matched images and table columns names.
     */
    public static final String GROUP_TABLE_NAME = "group_table";

    /*create group table*/
    public static final String QUERY_CREATE_GROUP_TABLE = "CREATE TABLE IF NOT EXISTS " + GROUP_TABLE_NAME + "" +
            "(grp_id INTEGER UNIQUE," +
            "region1_min_color INTEGER," +
            "region1_max_color INTEGER," +
            "region2_min_color INTEGER," +
            "region2_max_color INTEGER," +
            "region3_min_color INTEGER," +
            "region3_max_color INTEGER," +
            "region4_min_color INTEGER," +
            "region4_max_color INTEGER," +
            "region5_min_color INTEGER," +
            "region5_max_color INTEGER," +
            "region6_min_color INTEGER," +
            "region6_max_color INTEGER," +
            "region7_min_color INTEGER," +
            "region7_max_color INTEGER," +
            "region8_min_color INTEGER," +
            "region8_max_color INTEGER," +
            "region9_min_color INTEGER," +
            "region9_max_color INTEGER," +
            "region10_min_color INTEGER," +
            "region10_max_color INTEGER," +
            "region11_min_color INTEGER," +
            "region11_max_color INTEGER," +
            "region12_min_color INTEGER," +
            "region12_max_color INTEGER," +
            "region13_min_color INTEGER," +
            "region13_max_color INTEGER," +
            "region14_min_color INTEGER," +
            "region14_max_color INTEGER," +
            "region15_min_color INTEGER," +
            "region15_max_color INTEGER," +
            "region16_min_color INTEGER," +
            "region16_max_color INTEGER )";
}
