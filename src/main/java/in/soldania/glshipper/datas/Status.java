/*
 * Loading and unloading each have report, gate-in, gate-out and tare-weight stages; gross weight
 * exists only for loading.
 */
package in.soldania.glshipper.datas;

public enum Status {
    REPORT_LOADING,
    REPORT_UNLOADING,
    GATE_IN_LOADING,
    GATE_IN_UNLOADING,
    GATE_OUT_LOADING,
    GATE_OUT_UNLOADING,
    TARE_WEIGHT_LOADING,
    TARE_WEIGHT_UNLOADING,
    GROSS_WEIGHT_LOADING
}
