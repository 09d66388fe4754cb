// Stand-in for the app's server: the records it keeps, loaded from seed.json and changed by the calls.
package in.soldania.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Field names map to the JSON keys in snake_case (the server's Gson uses LOWER_CASE_WITH_UNDERSCORES). */
class Model {
    List<User> users;
    List<Customer> customers;
    List<Depository> depositories;
    List<Item> transporters;
    List<Item> skus;
    List<TruckType> truckTypes;
    List<Reason> rejectionReasons;
    List<Provider> networkProviders;
    List<Driver> drivers;
    /** Per direction (LOADING, UNLOADING) the stages a truck goes through, in order. */
    Map<String, List<Stage>> stages;
    JsonObject app;
    JsonObject appConfiguration;
    JsonObject s3Data;
    /** Seed entries: an indent, repeated "count" times; with "truck_status" it also has a trip at that stage. */
    List<JsonObject> fleet;
    List<Indent> indents = new ArrayList<>();
    List<Trip> trips = new ArrayList<>();
    List<TruckTransporter> truckTransporters = new ArrayList<>();

    static class Entity { Long id; }

    static class User extends Entity { String name, contactNumber; Long depositoryId, customer; }

    static class Customer extends Entity { String name, logoColor; List<String> subscriptions; }

    static class Depository extends Entity {
        String name, code, depositoryType, locationName, sublocationName, stateName, address;
        Double latitude, longitude;
    }

    static class Item extends Entity { String code, name; }

    static class TruckType extends Entity { Double tonnage; String truckType, code, bodyType; Integer length; }

    static class Reason extends Entity { String reason; }

    static class Provider extends Entity { String name, code, type; Boolean simTracking; }

    static class Driver extends Entity { String name, contactNumber, licenseNumber; Boolean isVerified; Long customer; }

    static class Stage { String destination, status, destinationDisplayName, doneDisplayName; }

    static class Indent extends Entity {
        String indentNumber, truckNumber, transportType, tripType, status, referenceNumber, expiryDate;
        Long sourceDepositoryId, destinationDepositoryId, transporterId, truckTypeId, tripId;
        List<String> skus;
        Integer etaToReport;
    }

    /** Times are epoch milliseconds. */
    static class Trip extends Entity {
        Long indentId, sourceDepositoryId, destinationDepositoryId, trucktypeId, transporterId, truckTransporter, driverId, customer;
        Long insuranceValidity, permitValidity, pucValidity, loadingStartTime, estimatedLoadingTime;
        String indentNumber, truckNumber, truckStatus, lrNumber, rcNumber, chassisNumber, unit, comment;
        Double tonnage, actualTonnage, tareWeight, grossWeight;
        List<Integer> reasons;
        List<String> doNumber;
        Boolean doNumberIssued;
    }

    /** A truck number taken by a transporter for one trip; ongoing (1) until the trip ends or it is unlinked. */
    static class TruckTransporter extends Entity {
        String truckNumber, driverCarrier, trackingMode;
        Long indent, driver, transporter;
        Integer ongoing;
    }
}
