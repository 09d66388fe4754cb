/*
 * Warehouse roles; CreateIndentRequest sends one as trip_type, which Gson writes as the constant
 * name.
 */
package in.soldania.glshipper.datas;

public enum WareHouseType {
    LOADING,
    UNLOADING,
    CONSIGNER,
    CONSIGNEE,
    SOURCE_AND_DESTINATION
}
