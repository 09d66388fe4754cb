/*
 * Enumerates two indent types; declaration order fixes each constant's ordinal().
 */
package in.soldania.glshipper.datas;

public enum ImsIndentType {
    TRUCK,
    QUANTITY
}
