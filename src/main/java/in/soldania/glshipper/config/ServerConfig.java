/*
 * Holds the primary and backup server base URLs; both are public non-final statics, so they can be
 * reassigned at runtime.
 */
package in.soldania.glshipper.config;

public class ServerConfig {
    public static String baseUrl="https://api.shipper.example";
    public static String backupBaseUrl="https://api.shipper.example";
}
