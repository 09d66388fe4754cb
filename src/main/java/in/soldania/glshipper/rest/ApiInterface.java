/*
 * Declares each server endpoint as a Retrofit call, with paths relative to the base URL that
 * ApiClient ends with a slash. The calls cover sign-in and user info, truck counts and search, and
 * trips with their stages, status moves, documents and updates. They also cover indents,
 * truck-to-transporter links, lookup searches, driver OTP and details, tracking, and network
 * providers. Bodies are sent as JSON by the Gson converter, and replies are mapped into the
 * response types; a ResponseBody return leaves the reply unparsed.
 */
package in.soldania.glshipper.rest;

import java.util.List;

import in.soldania.glshipper.datas.request.ConfirmIndentRequest;
import in.soldania.glshipper.datas.request.CreateIndentRequest;
import in.soldania.glshipper.datas.request.CreateTripRequest;
import in.soldania.glshipper.datas.request.DriverOtpRequest;
import in.soldania.glshipper.datas.request.IndentStatusRequest;
import in.soldania.glshipper.datas.request.LogOutRequest;
import in.soldania.glshipper.datas.request.OtpRequest;
import in.soldania.glshipper.datas.request.OtpVerifyRequest;
import in.soldania.glshipper.datas.request.StatusRequest;
import in.soldania.glshipper.datas.request.TruckDetailsRequest;
import in.soldania.glshipper.datas.request.TruckNumberMappingRequest;
import in.soldania.glshipper.datas.request.UnlinkTruckRequest;
import in.soldania.glshipper.datas.request.UpdateLicenseNumberRequest;
import in.soldania.glshipper.datas.request.UpdateTripDriverRequest;
import in.soldania.glshipper.datas.request.UpdateTripRequest;
import in.soldania.glshipper.datas.request.VerifyDriverOtpRequest;
import in.soldania.glshipper.datas.response.CreateTripResponse;
import in.soldania.glshipper.datas.response.CustomerFSMResponse;
import in.soldania.glshipper.datas.response.DepositoryResults;
import in.soldania.glshipper.datas.response.DestinationStagesResponse;
import in.soldania.glshipper.datas.response.DriverDetailsResponse;
import in.soldania.glshipper.datas.response.DriverOtpResponse;
import in.soldania.glshipper.datas.response.ImageDocumentsResponse;
import in.soldania.glshipper.datas.response.Indent;
import in.soldania.glshipper.datas.response.IndentStatusMovementResponse;
import in.soldania.glshipper.datas.response.NetworkProviders;
import in.soldania.glshipper.datas.response.RejectionReasonsResponse;
import in.soldania.glshipper.datas.response.SkuSearchResults;
import in.soldania.glshipper.datas.response.StatusInfo;
import in.soldania.glshipper.datas.response.TrackingResponse;
import in.soldania.glshipper.datas.response.TrackingSubscriptionResponse;
import in.soldania.glshipper.datas.response.TransporterResults;
import in.soldania.glshipper.datas.response.TruckDetailsResponse;
import in.soldania.glshipper.datas.response.TruckTransporterMappingResponse;
import in.soldania.glshipper.datas.response.TruckTypeResults;
import in.soldania.glshipper.datas.response.UpdateTripDriverResponse;
import in.soldania.glshipper.datas.response.UserInfoResponse;
import in.soldania.glshipper.datas.response.UserSessionResponse;
import in.soldania.glshipper.datas.response.VerifyDriverOtpResponse;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The server's calls. Success is HTTP 200; any other code carries {"error": "..."}. The session
 * key goes in a header added by ApiClient, never as a parameter.
 */
public interface ApiInterface {

    /**
     * The reply comes back as a raw ResponseBody, not mapped to any type.
     */
    @POST("auth/otp")
    Call<ResponseBody> requestOtp(@Body OtpRequest request);

    /**
     * Returns the session key that, once stored in the session, ApiClient sends as "Token <key>"
     * in the Authorization header.
     */
    @POST("auth/otp/verify")
    Call<UserSessionResponse> verifyOtp(@Body OtpVerifyRequest request);

    @POST("auth/logout")
    Call<ResponseBody> logout(@Body LogOutRequest request);

    /**
     * HomeActivity calls this on a fresh start, and its result fills the stored session, the
     * settings and the bulk flag.
     */
    @GET("users/me")
    Call<UserInfoResponse> getUserInfo();

    /**
     * A POST with a filter body; the reply is a bare JSON array of per-status counts.
     */
    @POST("trucks/status-counts")
    Call<List<StatusInfo>> getStatusCounts(@Body StatusRequest request);

    /**
     * Returns one page of trucks along with the total page count.
     */
    @POST("trucks/search")
    Call<TruckDetailsResponse> getTruckDetails(@Body TruckDetailsRequest request);

    @GET("trips/{id}")
    Call<CreateTripResponse> getTrip(@Path("id") Long tripId);

    /**
     * The trip id fills {id} in the path; warehouse_type is appended as a query parameter and left
     * out when null.
     */
    @GET("trips/{id}/stages")
    Call<CustomerFSMResponse> getTripStages(@Path("id") Long tripId, @Query("warehouse_type") String warehouseType);

    /**
     * A list query repeats its key once per id, so [3, 7] gives depository_ids=3&depository_ids=7.
     */
    @GET("stages")
    Call<DestinationStagesResponse> getDestinationStages(@Query("depository_ids") List<Integer> depositoryIds, @Query("warehouse_type") String warehouseType);

    @POST("trips/{id}/status")
    Call<IndentStatusMovementResponse> updateIndentStatus(@Path("id") Long tripId, @Body IndentStatusRequest request);

    /**
     * A PATCH with a partial request; the DO dialog sends the issued flag and, when there are any,
     * the DO numbers.
     */
    @PATCH("trips/{id}")
    Call<CreateTripResponse> updateTrip(@Path("id") Long tripId, @Body UpdateTripRequest request);

    @POST("trips")
    Call<CreateTripResponse> createTrip(@Body CreateTripRequest request);

    @POST("indents")
    Call<Indent> createIndent(@Body CreateIndentRequest request);

    /**
     * Takes the indent id in the path, not a trip id.
     */
    @POST("indents/{id}/confirm")
    Call<ResponseBody> confirmIndent(@Path("id") Long indentId, @Body ConfirmIndentRequest request);

    @GET("rejection-reasons")
    Call<RejectionReasonsResponse> getRejectionReasons();

    @GET("trips/{id}/documents")
    Call<ImageDocumentsResponse> getTripDocuments(@Path("id") Long tripId);

    @GET("truck-types")
    Call<List<TruckTypeResults>> getTruckTypes();

    @GET("truck-transporters")
    Call<TruckTransporterMappingResponse> getTruckTransporterMapping(@Query("truck_number") String truckNumber);

    @POST("truck-transporters")
    Call<TruckTransporterMappingResponse> mapTruckToTransporter(@Body TruckNumberMappingRequest request);

    /**
     * Unlinking is a POST to its own path, not a DELETE.
     */
    @POST("truck-transporters/unlink")
    Call<ResponseBody> unlinkTruckTransporter(@Body UnlinkTruckRequest request);

    /**
     * The path id is the truck-transporter record's id, not a truck number.
     */
    @PATCH("truck-transporters/{id}")
    Call<UpdateTripDriverResponse> updateTruckTransporter(@Path("id") Long truckTransporterId, @Body UpdateTripDriverRequest request);

    /**
     * A free-text search; these lookup calls return bare JSON arrays.
     */
    @GET("transporters")
    Call<List<TransporterResults>> searchTransporters(@Query("search") String text);

    /**
     * type narrows the depository search and is left out of the URL when null.
     */
    @GET("depositories")
    Call<List<DepositoryResults>> searchDepositories(@Query("search") String text, @Query("type") String type);

    @GET("skus")
    Call<List<SkuSearchResults>> searchSkus(@Query("search") String text);

    /**
     * Pairs with verifyDriverOtp below, which takes the driver id in its path.
     */
    @POST("drivers/otp")
    Call<DriverOtpResponse> sendDriverOtp(@Body DriverOtpRequest request);

    @POST("drivers/{id}/verify-otp")
    Call<VerifyDriverOtpResponse> verifyDriverOtp(@Path("id") Long driverId, @Body VerifyDriverOtpRequest request);

    @GET("drivers/{id}")
    Call<DriverDetailsResponse> getDriverDetails(@Path("id") Long driverId);

    /**
     * A PATCH of one driver record, with a license number update as its body.
     */
    @PATCH("drivers/{id}")
    Call<DriverDetailsResponse> updateDriver(@Path("id") Long driverId, @Body UpdateLicenseNumberRequest request);

    @GET("tracking/subscription")
    Call<TrackingSubscriptionResponse> checkTrackingSubscription(@Query("type") String type);

    /**
     * Any of these three queries that is null is dropped from the URL.
     */
    @GET("tracking/mode")
    Call<TrackingResponse> getTrackingMode(@Query("truck_number") String truckNumber, @Query("contact_number") String contactNumber,
                                           @Query("service_provider_id") Long serviceProviderId);

    /**
     * type is the only filter, and the reply is a bare array.
     */
    @GET("network-providers")
    Call<List<NetworkProviders>> getNetworkProviders(@Query("type") String type);
}
